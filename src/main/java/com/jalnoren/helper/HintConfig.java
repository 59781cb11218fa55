/*
 * Reads every setting again on each call, so a value written to the default SharedPreferences
 * takes effect at the next read; the tip addresses come from the meta-data that App.onCreate
 * loads, so they read as null before then.
 */
package com.jalnoren.helper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalnoren.app.App;

/**
 * The hint settings: the switches and the alarm mode in SharedPreferences (all hints on, page
 * mode by default), the four tip videos' addresses in the meta-data HINT_TIP_URL_1 to _4.
 */
public class HintConfig {

    /**
     * These strings are the keys in the default SharedPreferences; a writer that uses a different
     * string is never seen here, and the reads fall back to their defaults.
     */
    public static final String KEY_ENABLED = "hint_enabled";
    public static final String KEY_TYPE4_ENABLED = "hint_type4_enabled";
    public static final String KEY_DEFAULT_ENABLED = "hint_default_enabled";
    public static final String KEY_ALARM_MODE = "hint_alarm_mode";

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(App.get());
    }

    public static boolean isEnabled() {
        return prefs().getBoolean(KEY_ENABLED, true);
    }

    public static boolean isType4Enabled() {
        return prefs().getBoolean(KEY_TYPE4_ENABLED, true);
    }

    public static boolean isDefaultEnabled() {
        return prefs().getBoolean(KEY_DEFAULT_ENABLED, true);
    }

    public static boolean isAlarmMode() {
        return prefs().getBoolean(KEY_ALARM_MODE, false);
    }

    /**
     * Builds the key from the type, so 3 gives HINT_TIP_URL_3; Bundle.getString answers null when
     * the key is absent or holds a value that is not a String.
     */
    private static String tipUrl(int type) {
        return App.get().metaData.getString("HINT_TIP_URL_" + type);
    }

    public static String getTipUrl1() {
        return tipUrl(1);
    }

    public static String getTipUrl2() {
        return tipUrl(2);
    }

    public static String getTipUrl3() {
        return tipUrl(3);
    }

    public static String getTipUrl4() {
        return tipUrl(4);
    }
}
