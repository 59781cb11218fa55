/*
 * Holds the host activity and a PluginPo of resolutions that the three setters fill; every
 * lifecycle hook is an empty default, so a subclass overrides only the ones it needs.
 */
package com.jalnoren.bbmodule.plugin.base;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * A plug-in of the game activity: it is given the activity and the resolutions, loaded, and
 * follows the activity's life.
 */
public abstract class Plugin {

	protected FragmentActivity activity;

	protected PluginPo pluginPo = new PluginPo();

	public Plugin() {
	}

	/**
	 * Goes through setActivity, so a subclass override also runs here, before that subclass's own
	 * field initializers have run.
	 */
	public Plugin(FragmentActivity activity) {
		setActivity(activity);
	}

	public void setActivity(FragmentActivity activity) {
		this.activity = activity;
	}

	public void setBaseResolution(int width, int height) {
		pluginPo.base_width = width;
		pluginPo.base_height = height;
	}

	public void setScreenResolution(int width, int height) {
		pluginPo.screen_width = width;
		pluginPo.screen_height = height;
	}

	/**
	 * Arguments go top, left, width, height, unlike the width-then-height pairs of the other two
	 * setters.
	 */
	public void setGameResolution(int top, int left, int width, int height) {
		pluginPo.game_top = top;
		pluginPo.game_left = left;
		pluginPo.game_width = width;
		pluginPo.game_height = height;
	}

	public void load() {
	}

	public void unload() {
	}

	public void resumeLogic() {
	}

	public void pauseLogic() {
	}

	public void stopLogic() {
	}

	public void destoryLogic() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
