/*
 * Exercises the play timer plugin through LuaCaller, moving the main looper's clock forward by
 * whole minutes so that scheduled timer work runs as if that much play had passed. Each test first
 * sets up the Main activity. TimerManager is a shared singleton, so it is stopped after each test
 * to keep time from carrying over.
 */
package com.jalnoren.plugin.bbtimer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.LuaCaller;
import com.jalnoren.plugin.bbtimer.manager.TimerManager;
import com.ralbetec.jalnoren.dining.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PluginBBTimerTest {

    private static final String TIMER = PluginBBTimer.class.getName();

    @Before
    public void startGame() {
        Robolectric.buildActivity(Main.class).setup();
    }

    @After
    public void stopTheTimer() {
        TimerManager.getInstance().stopTimer();
    }

    private static Object call(String method, Object... args) {
        return LuaCaller.callPlugin(TIMER, method, args);
    }

    private static void play(int minutes) {
        // idleFor moves the looper clock forward and runs every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    @Test
    public void gameplayTimesTheChildUntilTheLimitThenRests() {
        call("onGameplayScene");
        play(19);
        call("updateData");
        assertEquals(false, call("isTimeToHint"));
        assertEquals("宝贝已经玩了19分钟啦", call("getTimeTip"));
        // The limit is 20 minutes: 19 minutes gave false and one more gives true.
        play(1);
        assertEquals(true, call("isTimeToHint"));

        call("intoRest");
        assertEquals(false, call("isTimeToHint"));
        // Rest counts down in seconds: 300 at the start, and two minutes later 300 - 120 = 180.
        assertEquals(300, call("getResidualRestTime"));
        play(2);
        assertEquals(180, call("getResidualRestTime"));
    }

    @Test
    public void timerRules() {
        // before any gameplay scene, start does nothing
        call("startTime");
        play(30);
        assertEquals(false, call("isTimeToHint"));

        // stopped time is not counted
        call("onGameplayScene");
        play(10);
        call("stopTime");
        play(30);
        assertEquals("宝贝已经玩了10分钟啦", call("getTimeTip"));

        // on a disabled channel the timer neither starts nor stops
        App.get().metaData.putString("DISABLED_CHANNELS", "X1," + App.get().metaData.getString("CHANNEL"));
        // The timer was stopped above, and with the channel disabled startTime leaves it stopped,
        // so 30 more minutes still bring no hint.
        call("startTime");
        play(30);
        assertEquals(false, call("isTimeToHint"));
    }
}
