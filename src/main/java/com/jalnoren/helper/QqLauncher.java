package com.jalnoren.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalnoren.utils.ToastUtil;

/**
 * Opens a QQ chat with a number through the system; a toast when nothing can open it.
 */
public class QqLauncher {

    public static void launchQq(Context context, String qq) {
        // Only the QQ client handles this scheme; without it startActivity throws and the toast
        // shows.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        try {
            // No NEW_TASK flag is added, so context should be an activity.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast("请先安装QQ");
        }
    }

    public static void openQq(Context context, String qq) {
        launchQq(context, qq);
    }
}
