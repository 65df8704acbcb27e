/*
 * Builds the rune table keyed by id, with a required name, stat and integer statValue. On every
 * upgrade or downgrade it drops the table and creates it again empty, whatever the old and new
 * version numbers are.
 */
package com.sydano.lolhistory.db;

import android.database.sqlite.SQLiteDatabase;

public class RuneTable {

    public static void createTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE rune (" +
                "_id INTEGER PRIMARY KEY NOT NULL, " +
                "name TEXT NOT NULL, " +
                "stat TEXT NOT NULL, " +
                "statValue INTEGER NOT NULL " +
                ")";
        db.execSQL(sql);

    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS rune");
        createTable(db);

    }

    public static void downgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS rune");
        createTable(db);

    }
}
