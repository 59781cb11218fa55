package com.jalnoren.interfaces;

/**
 * Told how a sound played by {@link com.jalnoren.utils.PlayerManager} goes.
 */
public interface PlaybackListener {

    /**
     * onComplete, onError and onStop are distinct ends of one playback.
     */
    void onStart();

    void onComplete();

    void onError();

    void onStop();
}
