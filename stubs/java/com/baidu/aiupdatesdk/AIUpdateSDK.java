package com.baidu.aiupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for the Baidu store update service (not rebuilt). The update on offer is described by
 * the file aiupdate.json in the app's files folder: {"version", "size" (bytes), "changeLog",
 * "forceUpdate", "url" (the download)}. Without that file there is no update, nor when its version
 * is not newer than the app's versionName (the dotted numbers compared one by one as numbers).
 */
public class AIUpdateSDK {

    public static final String UPDATE_FILE = "aiupdate.json";

    private static JSONObject readUpdate(Context context) {
        File file = new File(context.getFilesDir(), UPDATE_FILE);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    data.write(buffer, 0, count);
                }
                return new JSONObject(data.toString("UTF-8"));
            } finally {
                in.close();
            }
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** Whether version a is newer than version b, for example 9.70.1 than 9.62.00.00. */
    private static boolean isNewer(String a, String b) {
        String[] newer = a.split("\\."), older = b.split("\\.");
        for (int i = 0; i < Math.max(newer.length, older.length); i++) {
            long x = i < newer.length ? Long.parseLong(newer[i].trim()) : 0;
            long y = i < older.length ? Long.parseLong(older[i].trim()) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /** Answers on the main thread with the update described when it is newer than the app, or null. */
    public static void updateCheck(Context context, final CheckUpdateCallback callback) {
        JSONObject update = readUpdate(context);
        try {
            String installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (update != null && !isNewer(update.optString("version"), installed)) {
                update = null;
            }
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            update = null;
        }
        final UpdateInfo info = update == null ? null : new UpdateInfo(update.optString("version"),
                update.optLong("size"), update.optString("changeLog"), update.optBoolean("forceUpdate"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckUpdateCallback(info);
            }
        });
    }

    /** Opens the download of the update described. */
    public static void updateDownload(Context context) {
        JSONObject update = readUpdate(context);
        if (update != null && update.optString("url").length() > 0) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.optString("url"))));
        }
    }
}
