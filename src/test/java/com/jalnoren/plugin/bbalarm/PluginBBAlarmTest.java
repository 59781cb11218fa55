/*
 * Checks how the alarm plugin's showHint call, made through the Lua bridge as the game makes it,
 * becomes a started activity. A Main activity is set up before each test so App.get() has a
 * running game. Switches are written to default shared preferences and to the static
 * App.isHintAllowed flag. The next activity started on the application is the hint screen, the
 * system set-alarm screen, or null when a switch blocks the hint.
 */
package com.jalnoren.plugin.bbalarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;

import com.jalnoren.app.App;
import com.jalnoren.audio.AudioManager;
import com.jalnoren.bbmodule.system.jni.LuaCaller;
import com.jalnoren.helper.HintConfig;
import com.jalnoren.plugin.bbalarm.act.HintActivity;
import com.ralbetec.jalnoren.dining.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginBBAlarmTest {

    private Main main;

    @Before
    public void startGame() {
        main = Robolectric.buildActivity(Main.class).setup().get();
    }

    @After
    public void allowHints() {
        // The flag is static and outlives the test, so a test that fails before restoring it would
        // block hints in later tests.
        App.isHintAllowed = true;
    }

    private static void set(String key, boolean value) {
        // commit() writes synchronously, so the plugin sees the new value on the very next call.
        PreferenceManager.getDefaultSharedPreferences(App.get()).edit().putBoolean(key, value).commit();
    }

    private Intent showHint(String type) {
        LuaCaller.callPlugin(PluginBBAlarm.class.getName(), "showHint", type);
        // Returns null when nothing was started, which is how a blocked hint shows up.
        return shadowOf(App.get()).getNextStartedActivity();
    }

    @Test
    public void pageModeOpensTheHintScreen() {
        Intent intent = showHint("3");
        assertEquals(HintActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("tipType"));
    }

    @Test
    public void alarmModeSetsTheAlarmSilentWhenTheSoundIsOff() {
        set(HintConfig.KEY_ALARM_MODE, true);
        Intent alarm = showHint("1");
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        // With sound on, no ringtone extra is set and the alarm app keeps its default.
        assertNull(alarm.getStringExtra(AlarmClock.EXTRA_RINGTONE));

        set(AudioManager.KEY_SOUND_ON, false);
        alarm = showHint("1");
        assertEquals(AlarmClock.VALUE_RINGTONE_SILENT, alarm.getStringExtra(AlarmClock.EXTRA_RINGTONE));
    }

    @Test
    public void stopsAtTheFirstSwitchThatIsOff() {
        set(HintConfig.KEY_TYPE4_ENABLED, false);
        // Turning off type 4 blocks only tip 4; tip 2 still shows on the next line.
        assertNull(showHint("4"));
        assertNotNull(showHint("2"));

        set(HintConfig.KEY_DEFAULT_ENABLED, false);
        // Each switch is turned back on before the next is tried, so each null comes from one
        // switch alone.
        assertNull(showHint("2"));
        set(HintConfig.KEY_DEFAULT_ENABLED, true);

        App.isHintAllowed = false;
        assertNull(showHint("2"));
        App.isHintAllowed = true;

        set(HintConfig.KEY_ENABLED, false);
        assertNull(showHint("2"));
    }
}
