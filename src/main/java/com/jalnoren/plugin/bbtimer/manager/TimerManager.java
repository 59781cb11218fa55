package com.jalnoren.plugin.bbtimer.manager;

import android.content.SharedPreferences;
import android.os.SystemClock;

import com.jalnoren.app.App;

/**
 * Adds up the time the child plays while the timer runs, kept in SharedPreferences so that a
 * restart keeps it. The play limit and the rest length are the meta-data TIMER_PLAY_MINUTES and
 * TIMER_REST_MINUTES (20 and 5 by default). Times are read from the clock since boot.
 */
public class TimerManager {

    private static final String PREFS = "bbtimer";
    private static final String KEY_PLAYED = "played_ms";
    private static final String KEY_REST_UNTIL = "rest_until_ms";
    private static final long MINUTE = 60 * 1000L;

    private static final TimerManager INSTANCE = new TimerManager();

    private SharedPreferences prefs;
    /** When the running timer last folded its time in; 0 while stopped. */
    private long runningSince;

    public static TimerManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        prefs = App.get().getSharedPreferences(PREFS, 0);
    }

    private long playLimit() {
        return App.get().metaData.getInt("TIMER_PLAY_MINUTES", 20) * MINUTE;
    }

    private long restLength() {
        return App.get().metaData.getInt("TIMER_REST_MINUTES", 5) * MINUTE;
    }

    public void startTimer() {
        // A second start keeps the first start time, so no time is counted twice.
        if (runningSince == 0) {
            runningSince = SystemClock.elapsedRealtime();
        }
    }

    public void stopTimer() {
        update();
        // Folds the running stretch in before clearing, so it isn't lost.
        runningSince = 0;
    }

    /** Folds the running time into the play time. */
    public void update() {
        if (runningSince != 0) {
            long now = SystemClock.elapsedRealtime();
            // The elapsed-since-boot clock restarts at a reboot, but runningSince lives only in
            // memory, so after a restart counting begins anew.
            prefs.edit().putLong(KEY_PLAYED, getPlayedTime() + now - runningSince).apply();
            // Moved to now so the next update adds only the new stretch: started at 1000 ms,
            // updates at 4000 and 6000 store 3000 then 5000.
            runningSince = now;
        }
    }

    private long getPlayedTime() {
        return prefs.getLong(KEY_PLAYED, 0);
    }

    public boolean isTimeToHint() {
        update();
        // Updates first so the running stretch counts.
        return getPlayedTime() >= playLimit();
    }

    /** Starts a rest and clears the play time. */
    public void rest() {
        long now = SystemClock.elapsedRealtime();
        prefs.edit().putLong(KEY_REST_UNTIL, now + restLength()).putLong(KEY_PLAYED, 0).apply();
        // The running stretch restarts now, so play before the rest isn't added after the reset.
        if (runningSince != 0) {
            runningSince = now;
        }
    }

    /** The seconds of rest left. */
    public int getResidualRestTime() {
        // at most a whole rest: the clock starts again at a reboot
        long left = Math.min(prefs.getLong(KEY_REST_UNTIL, 0) - SystemClock.elapsedRealtime(), restLength());
        // Rounds up: 1 ms left shows as 1 second, 1500 ms as 2.
        return left > 0 ? (int) ((left + 999) / 1000) : 0;
    }

    /** The tip's title: how long the child has played. */
    public String getTimeTip() {
        update();
        // Whole minutes, rounded down: 59 seconds read as 0.
        return "宝贝已经玩了" + getPlayedTime() / MINUTE + "分钟啦";
    }
}
