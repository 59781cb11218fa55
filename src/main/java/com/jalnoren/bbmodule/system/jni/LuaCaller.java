package com.jalnoren.bbmodule.system.jni;

import com.ralbetec.framework.activity.PluginFrameworkActivity;

/**
 * The bridge between the game's scripts and Java.
 */
public class LuaCaller {

	public static PluginFrameworkActivity activity;
}
