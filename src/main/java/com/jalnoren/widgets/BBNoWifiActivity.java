/*
 * Shown when off Wi-Fi: on create it toasts a no-Wi-Fi message and plays a short video. The
 * activity leaves when the video completes or the activity is paused, and back presses are
 * ignored.
 */
package com.jalnoren.widgets;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalnoren.interfaces.PlaybackListener;
import com.jalnoren.res.ResourceIds;
import com.jalnoren.utils.LogUtils;
import com.jalnoren.utils.PlayerManager;
import com.jalnoren.utils.ResUtils;
import com.jalnoren.utils.ToastUtil;

/**
 * Description： 非WIFI模式下弹出
 */
public class BBNoWifiActivity extends BBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //提示语
        showNoWifiMessage();

        //视频
        showNoWifiVideo();
    }

    /**
     * 显示非WIFI模式下文字提示
     */
    private void showNoWifiMessage() {
        String lang = ResUtils.getLanguage();
        // Only the exact code zh gets the simplified-script text; every other language gets the
        // traditional-script one.
        if ("zh".equals(lang)) {//中文提示
            ToastUtil.showToast("wifi未连接，请检查网络设置");
        } else {//繁体提示
            ToastUtil.showToast("wifi未連接，請檢查網絡設置");
        }
    }


    /**
     * 播放非WIFI提示视频
     */
    private void showNoWifiVideo() {
        // The same raw video plays whatever the language.
        PlayerManager.get().play(ResourceIds.raw.nowifi_zh, new PlaybackListener() {
            @Override
            public void onStart() {
                LogUtils.i("playStart");
            }

            @Override
            public void onComplete() {
                LogUtils.i("playComplete");
                //播放完成后关闭activity
                closeActivity();
            }

            @Override
            public void onError() {
            }

            @Override
            public void onStop() {

            }
        });
    }

    @Override
    protected View initContentView() {
        return new RelativeLayout(this);
    }

    /**
     * Stops playback and cancels any toast before finishing, so neither outlives the activity. It
     * can run both on completion and on pause.
     */
    private void closeActivity() {
        PlayerManager.get().stop();
        ToastUtil.cancel();
        //销毁activity
        finish();
    }

    @Override
    public void onBackPressed() {
        //禁止返回
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing, for example by switching to another app, ends the activity rather than keeping
        // it for a later resume.
        closeActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
