package com.jalnoren.bbmodule.system.jni;

import android.app.Activity;

/**
 * Keeps the game activity for the game.
 */
public class PlatformSystem {

	private static Activity activity;

	/**
	 * Only the last activity given is kept.
	 */
	public static void init(Activity activity) {
		PlatformSystem.activity = activity;
	}
}
