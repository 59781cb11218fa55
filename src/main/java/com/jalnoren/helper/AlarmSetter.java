/*
 * Builds one ACTION_SET_ALARM intent labelled with the id and hands it to the clock app; silent
 * adds no ringtone and no vibration.
 */
package com.jalnoren.helper;

import android.content.Intent;
import android.provider.AlarmClock;

import com.jalnoren.app.App;

import java.util.Calendar;

/**
 * Sets a hint alarm with the system's alarm clock, in the next minute.
 */
public class AlarmSetter {

    public static void setAlarm(String id, boolean silent) {
        // Calendar rolls the hour over, so at 23:59:40 the alarm is set for 0:00, about 20 seconds
        // later, because seconds are dropped.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, 1);
        // NEW_TASK is needed because the start comes from the application context, not from an
        // activity.
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM)
                .putExtra(AlarmClock.EXTRA_HOUR, time.get(Calendar.HOUR_OF_DAY))
                .putExtra(AlarmClock.EXTRA_MINUTES, time.get(Calendar.MINUTE))
                .putExtra(AlarmClock.EXTRA_MESSAGE, id)
                .putExtra(AlarmClock.EXTRA_SKIP_UI, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (silent) {
            intent.putExtra(AlarmClock.EXTRA_RINGTONE, AlarmClock.VALUE_RINGTONE_SILENT);
            intent.putExtra(AlarmClock.EXTRA_VIBRATE, false);
        }
        App.get().startActivity(intent);
    }
}
