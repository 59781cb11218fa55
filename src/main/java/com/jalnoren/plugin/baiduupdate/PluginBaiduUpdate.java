/*
 * Runs a Baidu AIUpdateSDK update check when the welcome scene is reached. If the callback returns
 * update info, it shows an AlertDialog on the main activity with the version, the size in MB and
 * the HTML change log. The positive button starts the SDK download. A forced update gets no
 * negative button and is not cancelable. The other lifecycle hooks do nothing.
 */
package com.jalnoren.plugin.baiduupdate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.utils.LogUtils;
import com.baidu.aiupdatesdk.AIUpdateSDK;
import com.baidu.aiupdatesdk.CheckUpdateCallback;
import com.baidu.aiupdatesdk.UpdateInfo;

public class PluginBaiduUpdate extends BasePlugin {

    @Override
    public void onCreate() {
    }

    /**
     * Divides the byte count by 1024*1024 as a float and keeps two decimals, so 5242880 gives
     * "5.00MB". String.format uses the default locale, so the decimal separator can be a comma.
     */
    private String formatSize(long size) {
        return String.format("%.2fMB", size / (1024 * 1024f));
    }

    @Override
    public void onWelcomeScene() {
        LogUtils.log("PluginBaiduUpdate onWelcomeScene");
        AIUpdateSDK.updateCheck(App.get().mainActivity, new CheckUpdateCallback() {
            @Override
            public void onCheckUpdateCallback(UpdateInfo updateInfo) {
                LogUtils.log("onCheckUpdateCallback");
                // A null result shows nothing, so no dialog appears.
                if (updateInfo != null) {
                    LogUtils.log(updateInfo.getVersion() + ", " + updateInfo.getSize());

                    AlertDialog.Builder builder = new AlertDialog.Builder(App.get().mainActivity);
                    builder.setTitle(updateInfo.getVersion() + ", " + formatSize(updateInfo.getSize()))
                            .setMessage(Html.fromHtml(updateInfo.getChangeLog()))
                            .setPositiveButton("\u667a\u80fd\u5347\u7ea7", null)
                            .setCancelable(!updateInfo.isForceUpdate())
                            .setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                                    // The back key is consumed in every case, so even a cancelable
                                    // dialog cannot be closed with back.
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            });

                    // The negative button is added only for optional updates. Its null listener
                    // just dismisses the dialog.
                    if (!updateInfo.isForceUpdate()) {
                        builder.setNegativeButton("\u6682\u4e0d\u5347\u7ea7", null);
                    }

                    // getButton only returns the button after show() has created the dialog, so
                    // this order is required.
                    AlertDialog dialog = builder.show();
                    // Replacing the button's own click listener means a click no longer dismisses
                    // the dialog, so it stays open while the download starts.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AIUpdateSDK.updateDownload(App.get().mainActivity);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onResume() {
    }

    @Override
    protected void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestory() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onFinish() {
    }

}
