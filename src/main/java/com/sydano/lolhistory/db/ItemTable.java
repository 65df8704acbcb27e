/*
 * Builds the item table keyed by id, with a required name and title and a depth that may be null.
 * On every upgrade or downgrade it drops the table and rebuilds it empty, whatever versions are
 * passed in.
 */
package com.sydano.lolhistory.db;

import android.database.sqlite.SQLiteDatabase;

public class ItemTable {

    public static void createTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE item (" +
                "_id INTEGER PRIMARY KEY NOT NULL, " +
                "name TEXT NOT NULL, " +
                "title TEXT NOT NULL, " +
                "depth INTEGER " +
                " )";
        db.execSQL(sql);

    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS item");
        createTable(db);
    }

    public static void downgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS item");
        createTable(db);
    }
}
