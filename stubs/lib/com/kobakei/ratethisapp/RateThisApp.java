// Stand-in for the rating-prompt library RateThisApp (com.kobakei.ratethisapp): keeps the install
// time and the launch count in SharedPreferences and, once both pass the configured thresholds,
// asks the user in a framework AlertDialog to rate the app in the market.
package com.kobakei.ratethisapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

public class RateThisApp {
    private static final String INSTALL_TIME = "install_time";
    private static final String LAUNCHES = "launches";
    private static final String DONE = "done";

    private static Config config = new Config(10, 10);

    /** The thresholds: days since install and launch count. */
    public static class Config {
        private final int days;
        private final int launches;

        public Config(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }
    }

    public static void init(Config newConfig) {
        config = newConfig;
    }

    /** Counts a launch; the first one records the install time. */
    public static void onCreate(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(INSTALL_TIME)) {
            editor.putLong(INSTALL_TIME, System.currentTimeMillis());
        }
        editor.putInt(LAUNCHES, prefs.getInt(LAUNCHES, 0) + 1).apply();
    }

    /** Shows the rating dialog if both thresholds are passed and the user has not answered for good. */
    public static void showRateDialogIfNeeded(final Activity activity) {
        final SharedPreferences prefs = prefs(activity);
        long days = (System.currentTimeMillis() - prefs.getLong(INSTALL_TIME, System.currentTimeMillis())) / DateUtils.DAY_IN_MILLIS;
        if (prefs.getBoolean(DONE, false) || prefs.getInt(LAUNCHES, 0) < config.launches || days < config.days) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, would you mind taking a moment to rate it?")
                .setPositiveButton("Rate now", (dialog, which) -> {
                    prefs.edit().putBoolean(DONE, true).apply();
                    String id = activity.getPackageName();
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                    } catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                    }
                })
                // Later starts the count again from now.
                .setNeutralButton("Later", (dialog, which) ->
                        prefs.edit().putLong(INSTALL_TIME, System.currentTimeMillis()).putInt(LAUNCHES, 0).apply())
                .setNegativeButton("No, thanks", (dialog, which) -> prefs.edit().putBoolean(DONE, true).apply())
                .show();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE);
    }
}
