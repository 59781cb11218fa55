/*
 * Plays raw sound resources through one shared MediaPlayer, one sound at a time. A new play stops
 * the current sound first, which tells that sound's listener onStop. Completion and errors release
 * the player before the listener is told. The listener field exists only so that stop can reach
 * the current sound's listener.
 */
package com.jalnoren.utils;

import android.media.MediaPlayer;

import com.jalnoren.app.App;
import com.jalnoren.interfaces.PlaybackListener;

/**
 * Plays one raw sound at a time.
 */
public class PlayerManager {

    private static final PlayerManager INSTANCE = new PlayerManager();

    private MediaPlayer player;
    private PlaybackListener listener;

    public static PlayerManager get() {
        return INSTANCE;
    }

    public static PlayerManager getInstance() {
        return get();
    }

    public void play(int rawId) {
        play(rawId, null);
    }

    public void play(int rawId, final PlaybackListener playbackListener) {
        // Stopping first means the earlier sound's listener gets onStop before this sound starts.
        stop();
        player = MediaPlayer.create(App.get(), rawId);
        // When MediaPlayer.create can't open the resource, only onError is called; there is no
        // onStart.
        if (player == null) {
            if (playbackListener != null) {
                playbackListener.onError();
            }
            return;
        }
        listener = playbackListener;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
                if (playbackListener != null) {
                    playbackListener.onComplete();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Releasing here also clears the stored listener, so a later stop can't send
                // onStop for a sound that has already failed.
                release();
                if (playbackListener != null) {
                    playbackListener.onError();
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        player.start();
        if (playbackListener != null) {
            playbackListener.onStart();
        }
    }

    public void stop() {
        if (player != null) {
            // Taken before release, because release sets the listener field to null.
            PlaybackListener stopped = listener;
            player.stop();
            release();
            if (stopped != null) {
                stopped.onStop();
            }
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        listener = null;
    }
}
