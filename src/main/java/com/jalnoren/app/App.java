package com.jalnoren.app;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.jalnoren.common.wiget.BBApplication;

/**
 * The application of the game: the screen in the game's orientation, the settings (application
 * meta-data) and the activities the plug-ins work with.
 */
public class App extends BBApplication {

	/** Whether hints may be shown now. */
	public static boolean isHintAllowed = true;

	/** The application meta-data: the app's fixed settings. */
	public Bundle metaData = new Bundle();

	/** The game's orientation (meta-data SCREEN_VERTICAL). */
	public boolean isScreenVertical;
	/**
	 * Set only from isScreenVertical, so it follows the meta-data, not how the device is turned.
	 */
	public boolean isPortrait;

	/** The screen in the game's orientation, and as the display reports it. */
	public int screenWidth, screenHeight;
	/**
	 * As DisplayMetrics reported them at start, in whatever rotation the device had then.
	 */
	public int displayWidth, displayHeight;
	/** The scale of the 1920x1080 design (1080x1920 in portrait) that the banner's sizes are in. */
	public float density;
	/** The shorter side. */
	public int screenBaseSize;
	/** screenWidth / screenHeight. */
	public float scaleRatio;
	/** Smallest width of 600dp or more. */
	public boolean isPad;
	/** The margins of a centred 16:9 area, and the one along the long side. */
	public int offsetX, offsetY, screenOffset;

	/** The banner: hidden for good, waiting to be added again, and allowed to be. */
	public boolean hideAd = false;
	public boolean bannerPending = true;
	public boolean bannerAllowed = true;

	/** When the last counted tap was (ChannelUtils.isFastClick). */
	public long lastClickTime;

	/** Whether the grown-up check keeps the game's orientation (its extra "fixed" by default). */
	public boolean fixedScreen = false;

	/** Whether the app was started by the maker's game world app. */
	public boolean isFromWonderland = false;

	/** The activity shown now, and the game's activity. */
	public Activity currentActivity;
	public Activity mainActivity;

	public static App get() {
		// Null until BBApplication's onCreate has set the instance, so this must not be called
		// earlier.
		return (App) BBApplication.getInstance();
	}

	public static App getInstance() {
		return get();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Without meta-data, or when the package can't be found, metaData stays the empty Bundle,
		// so every lookup gets its default.
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				metaData = info.metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Must come after metaData is read: SCREEN_VERTICAL decides the orientation.
		initScreen();
		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				// Set on resume and cleared only when that same activity is destroyed. It can
				// therefore be a paused or stopped activity, or null.
				currentActivity = activity;
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				// Another activity's destruction must not clear the one shown now.
				if (currentActivity == activity) {
					currentActivity = null;
				}
			}
		});
	}

	private void initScreen() {
		isScreenVertical = metaData.getBoolean("SCREEN_VERTICAL", false);
		isPortrait = isScreenVertical;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		// Max and min make the sizes independent of how the device was held at start.
		int longSide = Math.max(displayWidth, displayHeight);
		screenBaseSize = Math.min(displayWidth, displayHeight);
		// For example, a 1440x2560 display gives base 1440 and density 1440 / 1080 ≈ 1.33.
		density = screenBaseSize / 1080f;
		screenWidth = isPortrait ? screenBaseSize : longSide;
		screenHeight = isPortrait ? longSide : screenBaseSize;
		scaleRatio = (float) screenWidth / screenHeight;
		isPad = getResources().getConfiguration().smallestScreenWidthDp >= 600;

		// the long side beyond 16:9, or the short side beyond 9:16
		int areaLong = Math.min(longSide, screenBaseSize * 16 / 9);
		int areaShort = Math.min(screenBaseSize, longSide * 9 / 16);
		// 2340x1080 gives an area of 1920x1080, so screenOffset is (2340 - 1920) / 2 = 210 with no
		// short margin. 2048x1536 gives areaShort 1152, so the margins are 0 and 192. At most one
		// side has a margin, and integer division rounds down.
		screenOffset = (longSide - areaLong) / 2;
		int shortOffset = (screenBaseSize - areaShort) / 2;
		// In portrait the long side is vertical, so its margin becomes offsetY.
		offsetX = isPortrait ? shortOffset : screenOffset;
		offsetY = isPortrait ? screenOffset : shortOffset;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public Activity getCurActivity() {
		return getCurrentActivity();
	}
}
