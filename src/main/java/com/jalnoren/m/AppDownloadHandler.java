package com.jalnoren.m;

import android.content.Intent;
import android.net.Uri;

import com.jalnoren.app.App;
import com.jalnoren.utils.LogUtils;

/**
 * Hands an app's store page or an ad's link to the system.
 */
public class AppDownloadHandler {

    private static void view(String uri) {
        // Started from the application context, hence NEW_TASK. With no app to take the URI, this
        // throws ActivityNotFoundException.
        App.get().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The app's page in the store; the source says where the download came from. */
    public static void downloadApp(String packageName, String source) {
        LogUtils.info("downloadApp " + packageName + " from " + source);
        view("market://details?id=" + packageName);
    }

    /** The ad's link, for the app it advertises; the place tells where the ad was. */
    public static void openAppLink(String link, String appKey, String appName, String place, int from) {
        LogUtils.info("openAppLink " + appKey + " " + appName + " " + place + " " + from);
        // Only the link is opened; the other arguments just go to the log.
        view(link);
    }
}
