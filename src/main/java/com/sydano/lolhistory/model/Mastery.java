/*
 * Holds one mastery's id, tree, name and description, filled either from a JSON object, where
 * missing keys give 0 or empty strings, or from a database cursor row read through its `_id`,
 * `tree`, `name` and `description` columns.
 */
package com.sydano.lolhistory.model;

import android.database.Cursor;

import org.json.JSONObject;

public class Mastery {

    private int id;
    private String masteryTree, name, description;

    public Mastery(JSONObject mastery) {
        id = mastery.optInt("id");
        masteryTree = mastery.optString("masteryTree");
        name = mastery.optString("name");
        description = mastery.optString("description");
    }

    /**
     * Reads the cursor's current row, so the caller must have moved the cursor onto a row first.
     */
    public Mastery(Cursor c) {
        id = c.getInt(c.getColumnIndex("_id"));
        masteryTree = c.getString(c.getColumnIndex("tree"));
        name = c.getString(c.getColumnIndex("name"));
        description = c.getString(c.getColumnIndex("description"));
    }

    public int getId() {
        return id;
    }

    public String getMasteryTree() {
        return masteryTree;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
