package com.jalnoren.c;

import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.plugin.verify.widgets.VerifyActivity;

/**
 * Starts the grown-up check from the main activity, so that its result reaches the plug-ins.
 */
public class ActivityLauncher {

    public static void startForResult(int kind, int requestCode) {
        // mainActivity must be set by a plug-in first, or this throws NullPointerException. The
        // kind travels in the extra "kind".
        App.get().mainActivity.startActivityForResult(
                new Intent(App.get().mainActivity, VerifyActivity.class).putExtra("kind", kind), requestCode);
    }
}
