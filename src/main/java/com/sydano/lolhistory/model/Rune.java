/*
 * Holds a rune's id, name and a single stat with its value per rune, built from JSON or from a
 * cursor row; getValueFor scales that value by the number of copies used.
 */
package com.sydano.lolhistory.model;

import android.database.Cursor;

import java.util.Iterator;

import org.json.JSONObject;

public class Rune {

    private int id;
    private String name;
    private String stat;
    private double statValue;

    public Rune(JSONObject rune, int id) {
        this.id = id;
        this.name = rune.optString("name");

        // A rune without a stats object keeps no stat.
        JSONObject stats = rune.optJSONObject("stats");
        // When stats is missing, an empty JSONObject supplies the iterator, so the loop body never
        // runs and stats is never dereferenced.
        Iterator<String> keys = stats != null ? stats.keys() : new JSONObject().keys();
        // Each key overwrites the previous one, so when stats has several keys only the last one
        // iterated is kept.
        while (keys.hasNext()) {
            String key = keys.next();
            stat = key;
            statValue = stats.optDouble(key);
        }
    }

    public Rune(Cursor c) {
        id = c.getInt(c.getColumnIndex("_id"));
        name = c.getString(c.getColumnIndex("name"));
        stat = c.getString(c.getColumnIndex("stat"));
        statValue = c.getDouble(c.getColumnIndex("statValue"));
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStat() {
        // A rune with no stat reports the empty string, so callers grouping by stat get "" as the
        // key.
        if (stat == null) {
            return "";
        }
        return stat;
    }

    public double getStatValue() {
        return statValue;
    }

    /**
     * Example: a value of 1.5 with count 9 gives 13.5.
     */
    public double getValueFor(int count) {
        return getStatValue() * count;
    }
}
