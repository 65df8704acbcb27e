/*
 * Defines the match table, where one game is stored once per summoner and region, and decides for
 * each version change whether its rows survive. Downgrades always rebuild it empty, while upgrades
 * keep, extend or rebuild it depending on both version numbers.
 */
package com.sydano.lolhistory.db;

import android.database.sqlite.SQLiteDatabase;

public class MatchTable {

    public static void createTable(SQLiteDatabase db) {
        // Most columns have no declared type, so SQLite stores whatever value type ContentValues
        // supplies. The composite key lets the same game id appear for several summoners or
        // regions.
        String sql = "CREATE TABLE match (" +
                "_id TEXT NOT NULL, " +
                "region TEXT NOT NULL, " +
                "summonerId NOT NULL, " +
                "outcome," +
                "kills," +
                "deaths," +
                "assists," +
                "kda," +
                "champId," +
                "date," +
                "duration," +
                "matchType," +
                "level," +
                "laneCs," +
                "neutralCs," +
                "totalCs," +
                "gold," +
                "item1," +
                "item2," +
                "item3," +
                "item4," +
                "item5," +
                "item6," +
                "spell1," +
                "spell2," +
                "favourite," +
                "note," +

                "PRIMARY KEY (_id,summonerId,region) " +
                ")";
        db.execSQL(sql);

    }

    /**
     * Every step from 2 up to 6 keeps existing matches, so a jump such as 2 to 6 keeps them too.
     * Any other pair drops the table.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion <= 6 && oldVersion >= 3) {
            // Nothing to do for these version steps
        } else if (newVersion <= 6 && oldVersion == 2) {
            // Example: upgrading from 2 to 6 runs only this ALTER, which adds the note column that
            // createTable declares.
            db.execSQL("ALTER TABLE match ADD COLUMN note TEXT");
        } else {
            db.execSQL("DROP TABLE IF EXISTS match");
            createTable(db);
        }
    }

    public static void downgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS match");
        createTable(db);
    }
}
