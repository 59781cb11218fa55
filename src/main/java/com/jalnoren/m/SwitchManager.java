/*
 * Stores named on/off switches as booleans in the SharedPreferences file "switches", reached
 * through one shared instance.
 */
package com.jalnoren.m;

import com.jalnoren.app.App;

/**
 * Named switches, kept in the SharedPreferences "switches".
 */
public class SwitchManager {

    public static final String PREFS = "switches";

    private static final SwitchManager INSTANCE = new SwitchManager();

    public static SwitchManager getInstance() {
        return INSTANCE;
    }

    public void setSwitch(String name, boolean on) {
        // Mode 0 is MODE_PRIVATE, and apply() writes to disk in the background, so this returns
        // before the value is saved.
        App.get().getSharedPreferences(PREFS, 0).edit().putBoolean(name, on).apply();
    }
}
