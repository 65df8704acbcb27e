package com.sydano.lolhistory;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.sydano.lolhistory.db.SummonerDatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The application's start fills the static-data tables and the patch version. */
public class AppStartTest extends AppTest {

    private static void assertStaticData(SummonerDatabaseHelper db) {
        assertEquals(12, db.countItems());
        assertEquals(12, db.countChampions());
        assertEquals(6, db.countMasteries());
        assertEquals(4, db.countRunes());
        assertEquals("Boots of Speed", db.getItemMap().get(1001).getName());
        assertEquals("Ahri", db.getChampionName(103));
        assertEquals("Fury", db.getMastery(6111).getName());
        assertEquals("Greater Mark of Attack Damage", db.getRune(5245).getName());
    }

    /** Fails if the first start leaves a static-data table empty or wrong, or the patch version unstored. */
    @Test
    public void firstStartSeedsTablesAndStoresPatchVersion() {
        settle();
        assertStaticData(SummonerDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()));
        assertEquals("7.17.1", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("pref_patch_version", null));
    }

    /** Fails if a later start, with the tables filled, no longer refreshes them from the static-data host. */
    @Test
    public void laterStartRefreshesTablesFromHost() {
        LoLHistory app = (LoLHistory) RuntimeEnvironment.getApplication();
        settle();
        SummonerDatabaseHelper db = SummonerDatabaseHelper.getInstance(app);
        for (String table : new String[]{"item", "champion", "mastery", "rune"}) {
            db.getWritableDatabase().execSQL("UPDATE " + table + " SET name = 'stale'");
        }

        app.onCreate();
        settle();
        assertStaticData(db);
    }
}
