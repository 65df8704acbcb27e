/*
 * Sets up the application when its process starts: it keeps the application context in a static
 * field, sets Roboto-Regular as the default Calligraphy font, and seeds the local database from
 * bundled JSON assets. Items, champions, masteries and runes are handled in that order. Each kind
 * is parsed from its asset only when the database reports a count of zero or less, and its
 * AppUtils fetch method is called after that check either way. It also builds, on first request,
 * the one analytics tracker that activities get through getTracker.
 */
package com.sydano.lolhistory;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.sydano.lolhistory.db.SummonerDatabaseHelper;
import com.sydano.lolhistory.model.Champion;
import com.sydano.lolhistory.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Application class meant to share an instance of the GoogleAnalytics tracker amongst application
 * Activities.
 */
public class LoLHistory extends MultiDexApplication {

    /**
     * Static so code without its own Context can reach the application context; it is assigned in
     * onCreate, so it is null until the application has been created.
     */
    public static Context context;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        LoLHistory.context = getApplicationContext();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("Roboto-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        try {
            // An IOException thrown by any step in this block jumps to the catch and skips every
            // step after it, so later data kinds are then neither seeded nor fetched.
            AppUtils.fetchPatchVersion(context);
            // Champion, item, mastery and rune data is only initialized once
            if (SummonerDatabaseHelper.getInstance(context).countItems() <= 0) {
                String itemJson = IOUtils.toString(getAssets().open("ItemJSON.txt"), "UTF-8");
                AppUtils.parseItems(context, itemJson);
            }

            AppUtils.fetchItems(context);

            if (SummonerDatabaseHelper.getInstance(context).countChampions() <= 0) {
                String championJson = IOUtils.toString(getAssets().open("ChampionJSON.txt"), "UTF-8");
                ArrayList<Champion> champions = AppUtils.parseChampions(championJson);
                SummonerDatabaseHelper.getInstance(context).insertChampions(champions);
            }

            AppUtils.fetchChampions(context);

            if (SummonerDatabaseHelper.getInstance(context).countMasteries() <= 0) {
                String masteryJson = IOUtils.toString(getAssets().open("MasteryJSON.txt"), "UTF-8");
                AppUtils.parseMasteries(context, masteryJson);
            }

            AppUtils.fetchMasteries(context);

            if (SummonerDatabaseHelper.getInstance(context).countRunes() <= 0) {
                String runeJson = IOUtils.toString(getAssets().open("RuneJSON.txt"), "UTF-8");
                AppUtils.parseRunes(context, runeJson);
            }

            AppUtils.fetchRunes(context);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazy loaded tracker
     */
    public synchronized Tracker getTracker() {
        // The method is synchronized on the application object, so two threads cannot both see
        // null here and each create a separate tracker.
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker("YOUR_TRACKING_ID");
            tracker.enableExceptionReporting(true);
        }
        return tracker;
    }

}
