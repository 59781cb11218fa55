package com.jalnoren.utils;

/**
 * Parsing helpers.
 */
public class ParseUtils {

    /** The number the text holds, or 0 when it holds none. */
    public static int toInt(String text) {
        try {
            // " 42 " gives 42; null, "4.2" or a value past the int range gives 0.
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
