/*
 * Reads one string from the app's default SharedPreferences, returning defaultValue when the key
 * is absent.
 */
package com.jalnoren.m;

import android.preference.PreferenceManager;

import com.jalnoren.app.App;

/**
 * The app's default SharedPreferences.
 */
public class PreferenceHelper {

    public static String getString(String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(App.get()).getString(key, defaultValue);
    }
}
