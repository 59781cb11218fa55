/*
 * Launch activity base. When it is not the task root, meaning another activity is below it in its
 * task, it finishes at once. Otherwise it stores the intent's boolean extra (false if absent) in
 * App and calls onStartApp.
 */
package com.jalnoren.widgets;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.jalnoren.app.App;

/**
 * 1,以子类继承的方式使用
 * 2,直接将根View修改为全屏即可
 * 3,定义方法onStartApp()
 */
public abstract class BBSplashAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {//是否是顶级Activity
            finish();
        } else {
            //是否是欢游世界启动
            App.get().isFromWonderland = getIntent().getBooleanExtra("IS_FROM_WONDERLAND", false);

            Log.e("Test", "SplashAct isFromWonderland:" + App.get().isFromWonderland);
            onStartApp();
        }
    }

    protected abstract void onStartApp();
}
