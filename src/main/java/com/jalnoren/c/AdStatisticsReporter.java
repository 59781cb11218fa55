package com.jalnoren.c;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.plugin.webview.activity.WebADActivity;

/**
 * Opens an ad's link in the web ad page, which reports its display and stay for the place.
 */
public class AdStatisticsReporter {

    public static void openLink(int adPlace, String link, String adId) {
        // Needs a resumed activity; with none this throws NullPointerException. The ad id goes in
        // the extra "vertiser".
        Activity activity = App.get().getCurrentActivity();
        activity.startActivity(new Intent(activity, WebADActivity.class)
                .putExtra("url", link)
                .putExtra("adPlace", adPlace)
                .putExtra("vertiser", adId));
    }
}
