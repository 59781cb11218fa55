/*
 * Closes streams and other Closeables without throwing. A null is skipped, and an IOException is
 * written to the app's log.
 */
package com.jalnoren.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public class IoUtils {

    /**
     * Behaves exactly like close; both names are kept for callers.
     */
    public static void closeQuietly(Closeable closeable) {
        close(closeable);
    }

    /** Closes what is open, ignoring a failure. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtils.log("close: " + e);
            }
        }
    }
}
