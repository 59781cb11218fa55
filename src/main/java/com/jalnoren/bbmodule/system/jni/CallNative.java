package com.jalnoren.bbmodule.system.jni;

/**
 * Calls into the native game (libgame).
 */
public class CallNative {

	/**
	 * Backed by native code; it throws UnsatisfiedLinkError if the library isn't loaded.
	 */
	public static native void gamePause();

	public static native void gameResume();

	public static native void setGlobalFromOtherApp();
}
