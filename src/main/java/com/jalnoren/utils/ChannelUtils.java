package com.jalnoren.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalnoren.app.App;

/**
 * The app's channel (meta-data CHANNEL) and what it allows.
 */
public class ChannelUtils {

    public static String getChannel() {
        // Empty when the meta-data has no CHANNEL.
        return App.get().metaData.getString("CHANNEL", "");
    }

    /** The action of an app that takes a launch parameter (extra PARAM). */
    public static final String ACTION_LAUNCH_WITH_PARAM = "com.ralbetec.jalnoren.action.LAUNCH";
    public static final String EXTRA_PARAM = "PARAM";

    public static boolean isAppInstalled(String packageName) {
        try {
            App.get().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the app; the current activity closes when asked. */
    public static void launchApp(String packageName, boolean closeCurrent) {
        // Null when the package has no launch activity; then nothing starts and the current
        // activity stays open.
        Intent launch = App.get().getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            // Needed because the start goes through the application, not an activity.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.get().startActivity(launch);
            if (closeCurrent && App.get().getCurrentActivity() != null) {
                App.get().getCurrentActivity().finish();
            }
        }
    }

    private static Intent launchWithParam(String packageName) {
        return new Intent(ACTION_LAUNCH_WITH_PARAM).setPackage(packageName);
    }

    /** Whether the installed app has an activity that takes a launch parameter. */
    public static boolean supportsLaunchParam(String packageName) {
        return !TextUtils.isEmpty(packageName)
                && !App.get().getPackageManager().queryIntentActivities(launchWithParam(packageName), 0).isEmpty();
    }

    public static void launchAppWithParam(String packageName, String param) {
        // Check supportsLaunchParam first: startActivity throws ActivityNotFoundException when no
        // activity takes the action.
        App.get().startActivity(launchWithParam(packageName).putExtra(EXTRA_PARAM, param)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Taps closer than this to the last one count once. */
    public static final long FAST_CLICK_TIME = 1000;

    public static boolean isFastClick(long clickTime) {
        // This does not record the tap in lastClickTime. Last tap at 5000, this one at 5800: 800 <
        // 1000, so it counts as fast.
        return clickTime - App.get().lastClickTime < FAST_CLICK_TIME;
    }

    /** Whether the channel is listed in the meta-data (a comma-separated list) of that name. */
    private static boolean isListed(String listName) {
        String list = App.get().metaData.getString(listName, "");
        for (String channel : list.split(",")) {
            // Entries are trimmed and empty ones skipped, so "a, b," lists a and b, and an unset
            // channel is never listed.
            if (channel.trim().length() > 0 && channel.trim().equals(getChannel())) {
                return true;
            }
        }
        return false;
    }

    /** A channel outside China (meta-data INTERNATIONAL_CHANNELS). */
    public static boolean isInternational() {
        return isListed("INTERNATIONAL_CHANNELS");
    }

    public static boolean isChinaChannel() {
        // Any channel not listed, including none, counts as China.
        return !isInternational();
    }

    /** A channel on which the play timer is off (meta-data DISABLED_CHANNELS). */
    public static boolean isDisabledChannel() {
        return isListed("DISABLED_CHANNELS");
    }
}
