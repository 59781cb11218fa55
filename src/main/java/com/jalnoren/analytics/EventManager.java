package com.jalnoren.analytics;

import android.util.Log;

/**
 * Analytics events, written to the Android log.
 */
public class EventManager {

    public static final String TAG = "EventManager";

    private static final EventManager INSTANCE = new EventManager();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    /**
     * Joins the id and the values with single spaces into one info line; with no values only the
     * id is logged. A null value is written as "null". For example, send("a", "b", "true") logs "a
     * b true".
     */
    private void send(String eventId, String... values) {
        StringBuilder event = new StringBuilder(eventId);
        for (String value : values) {
            event.append(' ').append(value);
        }
        Log.i(TAG, event.toString());
    }

    public void sendEvent(String eventId) {
        send(eventId);
    }

    public void sendEvent(String eventId, String value) {
        send(eventId, value);
    }

    public void sendEvent(String eventId, String value, String detail) {
        send(eventId, value, detail);
    }

    /** An ad's event: its description and id, and the flag the analytics service files it under. */
    public void sendAdEvent(String eventId, String adDescription, String adId, boolean flag) {
        // The flag always goes last, as "true" or "false".
        send(eventId, adDescription, adId, String.valueOf(flag));
    }

    /** An event with a value and a flag the analytics service files it under. */
    public void sendEvent(String eventId, String value, boolean flag) {
        send(eventId, value, String.valueOf(flag));
    }
}
