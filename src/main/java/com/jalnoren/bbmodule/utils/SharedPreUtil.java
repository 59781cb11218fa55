package com.jalnoren.bbmodule.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Values kept in the app's default SharedPreferences.
 */
public class SharedPreUtil {

	public static void setValue(Context context, String key, boolean value) {
		// apply writes in the background; the new value reads back at once in this process.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
	}
}
