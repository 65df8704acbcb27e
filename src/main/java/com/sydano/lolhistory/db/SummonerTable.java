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
     * Every step up to 5 keeps rows, so a jump such as 3 to 5 keeps them too. An upgrade to 6 or
     * later drops every saved summoner.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion <= 5) {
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
