package com.jalnoren.bbmodule.system.jni;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.ralbetec.framework.activity.PluginFrameworkActivity;

import java.lang.reflect.Method;

/**
 * The bridge between the game's scripts and Java.
 */
public class LuaCaller {

	/**
	 * Must be set before callPlugin runs, which looks plug-ins up here.
	 */
	public static PluginFrameworkActivity activity;

	/** Calls the game's script function with a string. */
	public static native void callLuaFunctionWithString(int luaFunctionId, String value);

	/**
	 * The game's way to a plug-in: the public method of that name and argument count of the
	 * plug-in loaded under that class name; answers what it returns, or null when there is none.
	 */
	public static Object callPlugin(String pluginName, String methodName, Object... args) {
		Plugin plugin = activity.getPlugin(pluginName);
		if (plugin == null) {
			System.err.println("[LuaCaller]No plugin " + pluginName);
			return null;
		}
		// Matches by name and argument count only. With overloads of the same count, whichever
		// getMethods lists first is invoked.
		for (Method method : plugin.getClass().getMethods()) {
			if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
				try {
					// Wrong argument types, a throwing method or a void result all yield null.
					return method.invoke(plugin, args);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		System.err.println("[LuaCaller]No method " + methodName + " of " + pluginName);
		return null;
	}
}
