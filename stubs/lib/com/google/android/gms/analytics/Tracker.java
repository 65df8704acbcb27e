// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics): sending a hit logs it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", trackingId + " " + hit);
    }

    /** Nothing is reported here. */
    public void enableExceptionReporting(boolean enabled) {
    }
}
