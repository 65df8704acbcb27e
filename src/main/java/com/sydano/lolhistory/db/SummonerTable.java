package com.sydano.lolhistory.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * _id alone is the key, so a second summoner with the same _id replaces the first, even if its
 * region differs.
 */
public class SummonerTable {

    public static void createTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE summoner (" +
                "_id TEXT PRIMARY KEY NOT NULL, " +
                "account_id TEXT NOT NULL, " +
                "name TEXT NOT NULL, " +
                "region TEXT NOT NULL, " +
                "level INTEGER, " +
                "date INTEGER NOT NULL, " +
                "favourite INTEGER )";
        db.execSQL(sql);

    }

    /**
     * Only the listed steps keep rows. Any other pair drops every saved summoner, including 5 to 6
     * and a jump such as 3 to 5.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion == 5 && oldVersion == 4
                || newVersion == 4 && oldVersion == 3
                || newVersion == 3 && oldVersion == 2
                || newVersion == 2 && oldVersion == 1) {
            // Nothing to do for these version steps
        } else {
            db.execSQL("DROP TABLE IF EXISTS summoner");
            createTable(db);
        }
    }

    public static void downgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS summoner");
        createTable(db);
    }
}
