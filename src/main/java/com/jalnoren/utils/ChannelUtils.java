package com.jalnoren.utils;

import com.jalnoren.app.App;

/**
 * The app's channel (meta-data CHANNEL) and what it allows.
 */
public class ChannelUtils {

    public static String getChannel() {
        return App.get().metaData.getString("CHANNEL", "");
    }

    /** Taps closer than this to the last one count once. */
    public static final long FAST_CLICK_TIME = 1000;

    public static boolean isFastClick(long clickTime) {
        return clickTime - App.get().lastClickTime < FAST_CLICK_TIME;
    }

    /** Whether the channel is listed in the meta-data (a comma-separated list) of that name. */
    private static boolean isListed(String listName) {
        String list = App.get().metaData.getString(listName, "");
        for (String channel : list.split(",")) {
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
        return !isInternational();
    }

    /** A channel on which the play timer is off (meta-data DISABLED_CHANNELS). */
    public static boolean isDisabledChannel() {
        return isListed("DISABLED_CHANNELS");
    }
}
