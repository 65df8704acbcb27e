// Stand-in for Google Analytics' GoogleAnalytics (com.google.android.gms.analytics): analytics is
// not rebuilt, so it hands out trackers that log their hits and logs activity stops. The code calls
// getInstance and reportActivityStart both as a(this) on an Activity, so one static a(Context)
// serves both.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    /** getInstance(Context), and reportActivityStart(Activity), which has nothing to log here */
    public static synchronized GoogleAnalytics a(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** newTracker(String) */
    public Tracker a(String trackingId) {
        return new Tracker(trackingId);
    }

    /** reportActivityStop(Activity) */
    public void c(Activity activity) {
        Log.i("GoogleAnalytics", "stop " + activity.getClass().getName());
    }
}
