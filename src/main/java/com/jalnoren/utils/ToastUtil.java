/*
 * Shows text in a short toast, cancelling the one shown before, so at most one toast from here is
 * on screen at a time.
 */
package com.jalnoren.utils;

import android.widget.Toast;

import com.jalnoren.app.App;

/**
 * The app's one toast.
 */
public class ToastUtil {

    /**
     * Holds the last toast shown so that the next call or cancel can remove it; it is null after
     * cancel.
     */
    private static Toast toast;

    public static void showToast(String text) {
        cancel();
        toast = Toast.makeText(App.get(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(String text) {
        showToast(text);
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
