package com.jalnoren.audio;

import android.preference.PreferenceManager;

import com.jalnoren.app.App;

/**
 * The app's sound: its switch (SharedPreferences, on by default).
 */
public class AudioManager {

    public static final String KEY_SOUND_ON = "sound_on";

    private static final AudioManager INSTANCE = new AudioManager();

    public static AudioManager getInstance() {
        return INSTANCE;
    }

    public boolean isSoundOn() {
        return PreferenceManager.getDefaultSharedPreferences(App.get()).getBoolean(KEY_SOUND_ON, true);
    }
}
