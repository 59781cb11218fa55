/*
 * Decides whether a hint may be shown and then either sets an alarm or opens the video hint page.
 * showHint is the entry point and checks three gates in order: the global HintConfig switch, the
 * switch for the given type, and App.isHintAllowed. Any failed gate returns silently.
 * checkHintEnabled gives type "4" its own switch, and every other type, including null, shares the
 * default switch. In alarm mode the video page is never opened.
 */
package com.jalnoren.plugin.bbalarm;

import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.helper.AlarmSetter;
import com.jalnoren.helper.HintConfig;
import com.jalnoren.audio.AudioManager;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.utils.LogUtils;
import com.jalnoren.plugin.bbalarm.act.HintActivity;

/**
 * 描述：推送提示
 */
public class PluginBBAlarm extends BasePlugin {

    @Override
    public void onCreate() {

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

    /**
     * 外部调用，展示提示信息
     *
     * @param tipType 提示类型
     */
    public void showHint(String tipType) {
        LogUtils.log("showHint = " + tipType);
        // 1. 功能是否开启
        if (!HintConfig.isEnabled()) {
            return;
        }
        // 2. 类型是否开启
        if (!checkHintEnabled(tipType)) {
            return;
        }
        // 3. 是否允许提示
        if (!App.isHintAllowed) {
            return;
        }
        // 4. 设置闹钟或打开视频提示页面
        if (HintConfig.isAlarmMode()) {
            // The second argument is true exactly when sound is off, so the alarm is told whether
            // to stay silent.
            AlarmSetter.setAlarm("1", !AudioManager.getInstance().isSoundOn());
        } else {
            Intent intent = new Intent();
            // HintActivity reads this "tipType" extra to pick which video URL to play.
            intent.putExtra("tipType", tipType);
            // The page is launched from whatever activity App currently holds as currentActivity,
            // not from this plugin.
            intent.setClass(App.getInstance().currentActivity, HintActivity.class);
            App.getInstance().currentActivity.startActivity(intent);
        }
    }

    private boolean checkHintEnabled(String tipType) {
        if ("4".equals(tipType)) {
            return HintConfig.isType4Enabled();
        } else {
            return HintConfig.isDefaultEnabled();
        }
    }
}
