package com.jalnoren.h;

import android.preference.PreferenceManager;

import com.jalnoren.app.App;

/**
 * The A/B test's flags, delivered into SharedPreferences: whether the banner shows the close-ad
 * icon ("ab_close_ad_icon", off by default).
 */
public class AbTestManager {

    public static final String KEY_CLOSE_AD_ICON = "ab_close_ad_icon";

    private static final AbTestManager INSTANCE = new AbTestManager();

    public static AbTestManager getInstance() {
        return INSTANCE;
    }

    public boolean showCloseAdIcon() {
        // Read on each call, so a newly delivered flag shows at once. An absent key means no icon.
        return PreferenceManager.getDefaultSharedPreferences(App.get()).getBoolean(KEY_CLOSE_AD_ICON, false);
    }
}
