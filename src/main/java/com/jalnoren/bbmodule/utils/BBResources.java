/*
 * Looks up a resource id by name and type in the app's own package; Resources.getIdentifier
 * answers 0 when nothing matches.
 */
package com.jalnoren.bbmodule.utils;

import android.content.Context;

/**
 * Resources looked up by name.
 */
public class BBResources {

	public static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
