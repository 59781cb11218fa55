package com.jalnoren.bbmodule.plugin.base;

/**
 * The resolutions a plug-in is given by the game activity.
 */
public class PluginPo {

	/**
	 * Package-private, so Plugin fills them in; outside this package only the two getters read
	 * them.
	 */
	int base_width, base_height;
	int screen_width, screen_height;
	int game_top, game_left, game_width, game_height;

	public int getScreen_height() {
		return screen_height;
	}

	public int getBase_width() {
		return base_width;
	}
}
