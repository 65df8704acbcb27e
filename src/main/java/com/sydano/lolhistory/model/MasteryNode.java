/*
 * Holds a mastery node's id, name, description and depth, built either from JSON with the id
 * passed in separately or from a cursor row whose columns must exist, or getColumnIndexOrThrow
 * throws.
 */
package com.sydano.lolhistory.model;

import android.database.Cursor;

import org.json.JSONObject;

public class MasteryNode {

    private int id, depth;
    private String name, description;

    public MasteryNode(JSONObject mastery, int id) {
        this.id = id;
        description = mastery.optString("description");
        name = mastery.optString("name");
        depth = mastery.optInt("depth");
    }

    public MasteryNode(Cursor c) {
        id = c.getInt(c.getColumnIndexOrThrow("_id"));
        // The description is read from the `title` column, not from a column named description.
        description = c.getString(c.getColumnIndexOrThrow("title"));
        name = c.getString(c.getColumnIndexOrThrow("name"));
        depth = c.getInt(c.getColumnIndexOrThrow("depth"));
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getDepth() {
        return depth;
    }
}
