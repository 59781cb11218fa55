package com.jalnoren.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.plugin.base.Plugin;

/**
 * A plug-in written with activity-style hooks; its activity is also the app's main activity.
 */
public abstract class BasePlugin extends Plugin {

    /**
     * The same object as Plugin.activity, kept as a plain Activity.
     */
    protected Activity mActivity;

    @Override
    public void setActivity(FragmentActivity activity) {
        super.setActivity(activity);
        mActivity = activity;
        // Every plug-in given an activity makes it the main activity, and the last one set wins.
        // ActivityLauncher starts the grown-up check from it.
        App.get().mainActivity = activity;
    }

    @Override
    public void load() {
        // Each framework hook maps to one activity-style hook.
        onCreate();
    }

    @Override
    public void resumeLogic() {
        onResume();
    }

    @Override
    public void pauseLogic() {
        onPause();
    }

    @Override
    public void stopLogic() {
        onStop();
    }

    @Override
    public void destoryLogic() {
        // The spelling stays: these override, and are called, by these names.
        onDestory();
    }

    @Override
    public void unload() {
        onFinish();
    }

    public abstract void onCreate();

    protected abstract void onResume();

    protected abstract void onPause();

    public abstract void onStop();

    public abstract void onDestory();

    @Override
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onFinish();

    /** Called by the game when its gameplay scene starts. */
    public void onGameplayScene() {
    }

    /** Called by the game when its welcome scene shows. */
    public void onWelcomeScene() {
    }
}
