package com.jalnoren.audio;

import android.content.Context;
import android.preference.PreferenceManager;

import com.jalnoren.app.App;

/**
 * The app's sound: its switch (SharedPreferences, on by default), and the system's audio focus,
 * which the app takes while its sound plays (resume) and gives back (pause).
 */
public class AudioManager {

    public static final String KEY_SOUND_ON = "sound_on";

    private static final AudioManager INSTANCE = new AudioManager();

    /**
     * Ignores focus changes, so losing focus to another app doesn't stop the sound here. The same
     * instance must reach abandonAudioFocus to release the request.
     */
    private final android.media.AudioManager.OnAudioFocusChangeListener focusListener =
            new android.media.AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                }
            };

    public static AudioManager getInstance() {
        return INSTANCE;
    }

    public boolean isSoundOn() {
        // Read on each call, so a change to the switch takes effect at once. An absent key means
        // on.
        return PreferenceManager.getDefaultSharedPreferences(App.get()).getBoolean(KEY_SOUND_ON, true);
    }

    public boolean isEnabled() {
        return isSoundOn();
    }

    private static android.media.AudioManager system() {
        return (android.media.AudioManager) App.get().getSystemService(Context.AUDIO_SERVICE);
    }

    public void resume() {
        // Asks for lasting focus on the music stream; the result isn't checked.
        system().requestAudioFocus(focusListener, android.media.AudioManager.STREAM_MUSIC,
                android.media.AudioManager.AUDIOFOCUS_GAIN);
    }

    public void pause() {
        system().abandonAudioFocus(focusListener);
    }
}
