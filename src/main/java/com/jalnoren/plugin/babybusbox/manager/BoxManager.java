/*
 * Holds whether the local box screen is open and handles a cached icon library: requestIconLib
 * downloads the library text from the ad server and writes it over a file in the app's files
 * directory, and getUninstallApkData reads that file back and keeps the entries whose package is
 * not installed. init must run before either, since it sets the file both use.
 */
package com.jalnoren.plugin.babybusbox.manager;

import android.content.pm.PackageManager;

import com.jalnoren.app.App;
import com.jalnoren.network.AdApiClient;
import com.jalnoren.plugin.babybusbox.PluginJalnorenBox;
import com.jalnoren.utils.LogUtils;
import com.jalnoren.utils.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The local box: whether it shows, and the icon library of the maker's apps (a JSON list of
 * entries with their "package") fetched from the server and kept in the app's files.
 */
public class BoxManager {

    /** The icon library's path on the server. */
    public static final String ICON_LIB_PATH = "box/iconlib";

    private static final BoxManager INSTANCE = new BoxManager();

    /**
     * Null until init(); the download writes it and getUninstallApkData reads it.
     */
    private File iconFile;
    private boolean openLocalBox;

    public static BoxManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        iconFile = new File(App.get().getFilesDir(), PluginJalnorenBox.ICON_File_NAME);
    }

    /**
     * LocalBoxActivity sets this in onStart and clears it in onStop.
     */
    public boolean isOpenLocalBox() {
        return openLocalBox;
    }

    public void setOpenLocalBox(boolean open) {
        openLocalBox = open;
    }

    public void requestIconLib() {
        // The path is relative, so AdApiClient resolves it against the server address; the result
        // arrives later on the callback.
        AdApiClient.getInstance().requestUrl(ICON_LIB_PATH).enqueue(new StringCallback<String>() {
            @Override
            protected void onSuccess(Call<String> call, Response<String> response) {
                try {
                    FileOutputStream out = new FileOutputStream(iconFile);
                    try {
                        // Replaces the previous library with the new body, encoded as UTF-8 to
                        // match readIconFile's decoding.
                        out.write(response.body().getBytes(Charset.forName("UTF-8")));
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    LogUtils.log(PluginJalnorenBox.TAG + e);
                }
            }

            @Override
            protected void onFailure(String data) {
                LogUtils.log(PluginJalnorenBox.TAG + data);
            }
        });
    }

    /** The entries of the icon library whose app is not installed, as a JSON list. */
    public String getUninstallApkData() {
        // Starts empty, so a missing file or bad JSON still yields "[]"; an error part way through
        // returns the entries gathered so far.
        JSONArray uninstalled = new JSONArray();
        try {
            JSONArray library = new JSONArray(readIconFile());
            PackageManager pm = App.get().getPackageManager();
            for (int i = 0; i < library.length(); i++) {
                JSONObject entry = library.getJSONObject(i);
                try {
                    // getPackageInfo throws NameNotFoundException for a package that is not
                    // installed; an installed package returns normally and its entry is skipped.
                    pm.getPackageInfo(entry.getString("package"), 0);
                } catch (PackageManager.NameNotFoundException notInstalled) {
                    uninstalled.put(entry);
                }
            }
        } catch (IOException | JSONException e) {
            // A missing file (FileNotFoundException is an IOException), bad JSON or an entry
            // without "package" is logged, not thrown.
            LogUtils.log(PluginJalnorenBox.TAG + e);
        }
        return uninstalled.toString();
    }

    private String readIconFile() throws IOException {
        FileInputStream in = new FileInputStream(iconFile);
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // Copies in chunks of up to 4096 bytes until read returns -1 at the end of the file.
            while ((count = in.read(buffer)) > 0) {
                data.write(buffer, 0, count);
            }
            // Decodes as UTF-8, the encoding requestIconLib writes.
            return data.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
