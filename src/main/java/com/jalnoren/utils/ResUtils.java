package com.jalnoren.utils;

import android.view.View;

/**
 * Resource helpers.
 */
public class ResUtils {

    public static void setViewBackground(View view, int resId) {
        view.setBackgroundResource(resId);
    }
}
