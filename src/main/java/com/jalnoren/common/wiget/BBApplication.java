/*
 * Publishes the running application through a static field set in onCreate, so getInstance answers
 * null until then; addActivity pushes activities onto a stack in call order.
 */
package com.jalnoren.common.wiget;

import android.app.Activity;
import android.app.Application;

import java.util.Stack;

/**
 * The application with its stack of activities.
 */
public class BBApplication extends Application {

	private static BBApplication instance;

	private final Stack<Activity> activities = new Stack<Activity>();

	public static BBApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void addActivity(Activity activity) {
		activities.push(activity);
	}
}
