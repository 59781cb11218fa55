/*
 * Forwards a script function id and a string to LuaCaller's native call unchanged, adding no
 * checks of its own.
 */
package com.jalnoren.bbmodule.utils.frameworkutils;

import com.jalnoren.bbmodule.system.jni.LuaCaller;

/**
 * Calls the game's scripts back.
 */
public class ReflectLuaCallerUtil {

	public static void callLuaFunctionV_IS(int luaFunctionId, String value) {
		LuaCaller.callLuaFunctionWithString(luaFunctionId, value);
	}
}
