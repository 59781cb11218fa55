package com.jalnoren.cache;

import com.jalnoren.app.App;

/**
 * The ads' JSON, kept by slot in the SharedPreferences "ad_cache" (key "slot_" + slot).
 */
public class AdCacheHelper {

    public static final String PREFS = "ad_cache";

    public static String key(int slot) {
        // For example, slot 17 is kept under "slot_17".
        return "slot_" + slot;
    }

    /** The slot's ad JSON, or null. */
    public static String getCacheData(int slot) {
        // Mode 0 is MODE_PRIVATE.
        return App.get().getSharedPreferences(PREFS, 0).getString(key(slot), null);
    }

    public static String getAdJson(int slot) {
        return getCacheData(slot);
    }

    public static void saveCacheData(int slot, String json) {
        // apply writes in the background, and a null json removes the key.
        App.get().getSharedPreferences(PREFS, 0).edit().putString(key(slot), json).apply();
    }
}
