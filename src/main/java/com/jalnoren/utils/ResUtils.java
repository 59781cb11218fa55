package com.jalnoren.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.jalnoren.app.App;

import java.util.Locale;

/**
 * Resource helpers.
 */
public class ResUtils {

    public static int getColor(int id) {
        return App.get().getResources().getColor(id);
    }

    public static String getString(int id) {
        return App.get().getString(id);
    }

    /** The language code, with the country where Chinese is written in traditional script (zh_TW, zh_HK, zh_MO). */
    public static String getLanguage() {
        Locale locale = App.get().getResources().getConfiguration().locale;
        String country = locale.getCountry();
        // zh-TW gives "zh_TW"; zh-CN gives "zh"; en-US gives "en".
        if ("zh".equals(locale.getLanguage()) && ("TW".equals(country) || "HK".equals(country) || "MO".equals(country))) {
            return "zh_" + country;
        }
        return locale.getLanguage();
    }

    /** A size of a 360-pixel high design, scaled to the screen's shorter side. */
    public static int scaleSize(float size) {
        // With a shorter side of 1080 the factor is 3, so size 20 becomes 60.
        return Math.round(size * App.get().screenBaseSize / 360f);
    }

    public static int dip2px(float dp) {
        // Adding 0.5 rounds: 3 dp at density 2.625 is 7.875, giving 8.
        return (int) (dp * App.get().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void setBackground(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    public static void setViewBackground(View view, int resId) {
        setBackground(view, resId);
    }

    /** Runs the task on the main thread: now when called there. */
    public static void runOnUiThread(Runnable task) {
        // Called on the main thread, the task runs before this returns; called elsewhere, it runs
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    /** Density-independent pixels in pixels. */
    public static int getPixel(float dp) {
        return dip2px(dp);
    }

    /** Runs the task on the main thread after the delay. */
    public static void postDelayed(Runnable task, long delayMillis) {
        // Posts even on the main thread, so the task never runs inside this call.
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
