package com.jalnoren.interfaces;

/**
 * Told when a native ad frame is closed.
 */
public interface NativeAdListener {

    /**
     * Takes no arguments, so a listener must know which frame it belongs to.
     */
    void onClose();
}
