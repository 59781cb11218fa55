package com.jalnoren.app;

import com.jalnoren.common.wiget.BBApplication;

/**
 * The application of the game.
 */
public class App extends BBApplication {

	public static App get() {
		return (App) BBApplication.getInstance();
	}

	public static App getInstance() {
		return get();
	}
}
