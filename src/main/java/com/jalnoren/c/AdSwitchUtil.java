package com.jalnoren.c;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.jalnoren.app.App;
import com.jalnoren.h.AbTestManager;
import com.jalnoren.plugin.payview.activity.RemoveBannerTipActivity;

/**
 * The ad switches: ads blocked (SharedPreferences "ad_blocked", off by default) and the close-ad
 * icon beside the banner (the A/B test's flag).
 */
public class AdSwitchUtil {

    public static final String KEY_AD_BLOCKED = "ad_blocked";

    public static boolean isAdBlocked() {
        // Read on each call; an absent key means ads show.
        return PreferenceManager.getDefaultSharedPreferences(App.get()).getBoolean(KEY_AD_BLOCKED, false);
    }

    public static boolean hasCloseAdIcon() {
        // The close-ad icon and the A/B flag read the same key.
        return AbTestManager.getInstance().showCloseAdIcon();
    }

    /** The close-ad icon tells why the banner shows. */
    public static void onCloseAdClick() {
        // The activity shown now must not be null here.
        Activity activity = App.get().getCurrentActivity();
        activity.startActivity(new Intent(activity, RemoveBannerTipActivity.class));
    }
}
