package com.jalnoren.bbmodule.utils;

/**
 * Reflection helpers.
 */
public class ReflectUtil {

	/** A new instance of the named class by its no-argument constructor, or null. */
	public static Object newInstance(String className) {
		try {
			// A missing class, no public no-argument constructor or a throwing constructor is
			// printed and gives null.
			return Class.forName(className).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
