package com.jalnoren.bbmodule.utils.constant;

/**
 * 每个模块的utils不能有太多的静态变量
 */
public class BBUtilsConst {
    public static final int ACTION_SCREEN_OFF = 0;//锁屏广播
    public static final int ACTION_SCREEN_ON  = 1;//解锁广播
    /**
     * Starts as ACTION_SCREEN_ON, so code reading it before any screen broadcast arrives sees the
     * screen as unlocked.
     */
    public static int ACTION_SCREEN_STATE = ACTION_SCREEN_ON;//手机屏幕锁屏状态【ACTION_SCREEN_ON 解锁\不锁屏  ACTION_SCREEN_OFF 锁屏】
    public static boolean isShowingExitDialog = false;//是否正在显示退出对话框，true表示正在显示
    public static boolean isBackFromExitDialog = false;//表示从退出dialog返回
}
