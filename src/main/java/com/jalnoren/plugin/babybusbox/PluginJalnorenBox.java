/*
 * Entry point for the box plugin. onCreate initializes the BoxManager singleton, and the public
 * query and request methods pass straight through to it. openLocalBox opens LocalBoxActivity from
 * the app's main activity with a fade, after a fast-click check; the other lifecycle hooks do
 * nothing.
 */
package com.jalnoren.plugin.babybusbox;

import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugin.babybusbox.act.LocalBoxActivity;
import com.jalnoren.plugin.babybusbox.manager.BoxManager;
import com.jalnoren.utils.ChannelUtils;

/**
 * 盒子插件对应事件分发入口
 */
public class PluginJalnorenBox extends BasePlugin {

    public static final String TAG = "巴士车盒子 = ";

    @Override
    public void onCreate() {
        // getInstance returns the shared manager that the methods below also delegate to.
        BoxManager.getInstance().init();

    }

    @Override
    protected void onResume() {

    }

    @Override
    protected void onPause() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public class BoxMode {

        public static final int MODE_NONE = 0;
        public static final int MODE_ONE = 1;
        public static final int MODE_TWO = 2;
        public static final int MODE_THREE = 3;
    }

    /**
     * 本地盒子适配图标文件名
     */
    public static final String ICON_File_NAME = "ilist";

    /**
     * 本地盒子好玩排序文件名
     */
    public static final String ENJOY_File_NAME = "elist";

    /**
     * 适配图标数
     */
    public static final int ENJOY_LIST_SIZE = 22;

    /**
     * 好玩应用本地应用图片数
     */
    public static final int ENJOY_NUM = 4;

    /**
     * 打开本地盒子
     */
    public void openLocalBox() {
        long clickTime = System.currentTimeMillis();
        // Clicks that ChannelUtils treats as too soon after the last one are dropped; otherwise
        // the time is stored in App.lastClickTime for the next check.
        if (ChannelUtils.isFastClick(clickTime)) {
            return;
        }
        App.get().lastClickTime = clickTime;
        // The main activity held by App serves as both the intent context and the launcher, so it
        // must be set before this is called.
        Intent intent = new Intent(App.get().mainActivity, LocalBoxActivity.class);
        App.get().mainActivity.startActivity(intent);
        //在开始和完毕时分别设置淡入淡出
        App.get().mainActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public static final String KEY_ICON = "ICON";

    public static final String KEY_ENJOY = "RUN_APP_ENJOY";

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }

    /**
     * APP卸载，原APP ICON信息
     *
     * @return
     */
    public String getUninstallApkData() {
        return BoxManager.getInstance().getUninstallApkData();
    }

    /**
     * 本地盒子是否打开着，提供方法出去
     */
    public boolean isOpenLocalBox() {
        return BoxManager.getInstance().isOpenLocalBox();
    }

    /**
     * 本地盒子请求适配图标数据
     */
    public void requestIconLib() {
        BoxManager.getInstance().requestIconLib();
    }

    @Override
    public void onFinish() {

    }

}
