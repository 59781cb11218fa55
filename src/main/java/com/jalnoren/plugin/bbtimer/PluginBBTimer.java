/*
 * Connects the game's play scene to TimerManager, which keeps the play-time state. startTime and
 * stopTime do nothing until onGameplayScene has set isGamePlayScene, and they also do nothing on
 * channels that ChannelUtils reports as disabled. onGameplayScene sets the flag and starts the
 * timer right away. The remaining methods call the TimerManager singleton directly without either
 * check, so they work before the play scene and on disabled channels too.
 */
package com.jalnoren.plugin.bbtimer;

import android.content.Intent;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.utils.ChannelUtils;
import com.jalnoren.utils.LogUtils;
import com.jalnoren.plugin.bbtimer.manager.TimerManager;

/**
 * 描述：游戏计时
 */
public class PluginBBTimer extends BasePlugin {

    /**
     * 是否游戏开始场景
     */
    private boolean isGamePlayScene;

    @Override
    public void onCreate() {
        // TimerManager is initialised at plugin creation, before any start or stop can reach it.
        TimerManager.getInstance().init();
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

    @Override
    public void onGameplayScene() {
        super.onGameplayScene();
        // The flag is set before startTime, because startTime would otherwise skip the timer on
        // this first entry.
        isGamePlayScene = true;
        LogUtils.log("onGameplayScene");
        startTime();
    }

    // 开始计算时间
    public void startTime() {
        // Both conditions must hold; for example, a disabled channel never starts the timer even
        // inside the play scene.
        if (!ChannelUtils.isDisabledChannel() && isGamePlayScene) {
            TimerManager.getInstance().startTimer();
        }
    }

    // 停止计算时间
    public void stopTime() {
        if (!ChannelUtils.isDisabledChannel() && isGamePlayScene) {
            TimerManager.getInstance().stopTimer();
        }
    }

    // 更新剩余时间数值
    public void updateData() {
        TimerManager.getInstance().update();
    }

    // 获取剩余有效游戏时间
    public int getResidualRestTime() {
        return TimerManager.getInstance().getResidualRestTime();
    }

    // 获取提示标题
    public String getTimeTip() {
        return TimerManager.getInstance().getTimeTip();
    }

    // 是否到了提示时间
    public boolean isTimeToHint() {
        return TimerManager.getInstance().isTimeToHint();
    }

    // 进入休息
    public void intoRest() {
        TimerManager.getInstance().rest();
    }


}
