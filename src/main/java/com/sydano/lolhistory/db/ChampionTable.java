/*
 * Builds the champion table keyed by id, with a required name and title. On any version change, up
 * or down, it drops the table and builds it again empty, so stored champions never survive a
 * schema change.
 */
package com.sydano.lolhistory.db;

import android.database.sqlite.SQLiteDatabase;

public class ChampionTable {

    public static void createTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE champion (" +
                "_id INTEGER PRIMARY KEY NOT NULL, " +
                "name TEXT NOT NULL, " +
                "title TEXT NOT NULL " +
                " )";
        db.execSQL(sql);

    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS champion");
        createTable(db);

    }

    public static void downgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS champion");
        createTable(db);

    }
}
