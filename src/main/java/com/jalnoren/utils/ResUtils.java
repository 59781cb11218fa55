package com.jalnoren.utils;

import android.view.View;

import com.jalnoren.app.App;

/**
 * Resource helpers.
 */
public class ResUtils {

    public static int dip2px(float dp) {
        return (int) (dp * App.get().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void setViewBackground(View view, int resId) {
        view.setBackgroundResource(resId);
    }
}
