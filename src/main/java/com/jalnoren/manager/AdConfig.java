package com.jalnoren.manager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.jalnoren.app.App;

/**
 * The ad settings: the application's meta-data (appInfo) and the app's settings (androidInfo).
 */
public class AdConfig {

    private static AdConfig instance;

    private final App app;
    public final ApplicationInfo appInfo;
    public final Bundle androidInfo;

    private AdConfig(App app) {
        this.app = app;
        ApplicationInfo info;
        try {
            info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            info = app.getApplicationInfo();
        }
        appInfo = info;
        androidInfo = app.metaData;
    }

    public static synchronized AdConfig getInstance() {
        // Rebuilt when App.get() is another App than the one this was built for, so the settings
        // never come from a stale App.
        if (instance == null || instance.app != App.get()) {
            instance = new AdConfig(App.get());
        }
        return instance;
    }

    /**
     * Null when appInfo or its metaData is null, or the key is absent.
     */
    public static String getMetaValue(ApplicationInfo appInfo, String key) {
        return appInfo == null ? null : getValue(appInfo.metaData, key);
    }

    /** The setting as text (a number in the manifest is read as one), or null. */
    public static String getValue(Bundle info, String key) {
        Object value = info == null ? null : info.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
