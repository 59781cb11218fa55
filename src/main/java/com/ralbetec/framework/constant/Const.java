package com.ralbetec.framework.constant;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The framework's values for the game activity, filled by {@link #init(Activity)}.
 */
public class Const {

	/** Preference key: true while the game is paused. */
	public static final String GAME_IS_ON_PAUSE = "GAME_IS_ON_PAUSE";

	/** The game's design size. */
	public static final int BASE_WIDTH = 960;
	public static final int BASE_HEIGHT = 640;

	/** The plug-in classes, from the string-array resource plugin_names. */
	public static String[] PLUGIN_NAMES;

	/** The screen in the game's (landscape) orientation. */
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;

	/** The design size scaled to fit the screen with its aspect kept, centred. */
	public static int GAMEVIEW_TOP_MARGIN;
	public static int GAMEVIEW_LEFT_MARGIN;
	public static int GAMEVIEW_WIDTH;
	public static int GAMEVIEW_HEIGHT;

	/** Whether the app was started from another app. */
	public static boolean LUNCHGLAG = false;

	public static void init(Activity activity) {
		Resources res = activity.getResources();
		// Looked up by name: the framework is a library without an R of the app.
		int id = res.getIdentifier("plugin_names", "array", activity.getPackageName());
		// The id is 0 when the app has no plugin_names array, and then there are no plug-ins.
		PLUGIN_NAMES = id == 0 ? new String[0] : res.getStringArray(id);

		DisplayMetrics dm = res.getDisplayMetrics();
		// Max and min give landscape values whichever way the device is held.
		SCREEN_WIDTH = Math.max(dm.widthPixels, dm.heightPixels);
		SCREEN_HEIGHT = Math.min(dm.widthPixels, dm.heightPixels);

		// Compared by cross-multiplying to stay in ints. 1920x1080 is wider than 3:2 (1228800 >
		// 1036800), so the height is 1080 and the width 1620.
		if (SCREEN_WIDTH * BASE_HEIGHT > SCREEN_HEIGHT * BASE_WIDTH) {
			GAMEVIEW_HEIGHT = SCREEN_HEIGHT;
			GAMEVIEW_WIDTH = SCREEN_HEIGHT * BASE_WIDTH / BASE_HEIGHT;
		} else {
			GAMEVIEW_WIDTH = SCREEN_WIDTH;
			// 1024x768 gives width 1024 and height 1024 * 640 / 960 = 682 after integer division.
			GAMEVIEW_HEIGHT = SCREEN_WIDTH * BASE_HEIGHT / BASE_WIDTH;
		}
		// These are integer halves, so an odd leftover puts the extra pixel on the right or at the
		// bottom.
		GAMEVIEW_LEFT_MARGIN = (SCREEN_WIDTH - GAMEVIEW_WIDTH) / 2;
		GAMEVIEW_TOP_MARGIN = (SCREEN_HEIGHT - GAMEVIEW_HEIGHT) / 2;
	}
}
