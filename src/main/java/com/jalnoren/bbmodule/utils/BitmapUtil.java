/*
 * Decodes a resource by id through BitmapFactory, which scales it for the screen density and
 * answers null when it cannot decode it.
 */
package com.jalnoren.bbmodule.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers.
 */
public class BitmapUtil {

	public static Bitmap getBitmapFromResId(Context context, int id) {
		return BitmapFactory.decodeResource(context.getResources(), id);
	}
}
