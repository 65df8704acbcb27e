/*
 * Holds a summoner's ids, name, region and level, loaded either from a stored cursor row or from a
 * JSON response together with the region it was fetched for.
 */
package com.sydano.lolhistory.model;

import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Summoner implements Serializable {

    private String id, accountId, name, region;
    private int level;

    /**
     * getColumnIndexOrThrow makes a missing column fail at once instead of reading from an invalid
     * index.
     */
    public Summoner(Cursor c) {
        id = c.getString(c.getColumnIndexOrThrow("_id"));
        accountId = c.getString(c.getColumnIndexOrThrow("account_id"));
        name = c.getString(c.getColumnIndexOrThrow("name"));
        region = c.getString(c.getColumnIndexOrThrow("region"));
        level = c.getInt(c.getColumnIndexOrThrow("level"));
    }

    /**
     * region is assigned last inside the try, so any missing key leaves it null along with every
     * field not yet read; the error is only printed and the object is still created.
     */
    public Summoner(String json, String region) {
        try {
            JSONObject summoner = new JSONObject(json);
            name = summoner.getString("name");
            id = summoner.getString("id");
            accountId = summoner.getString("accountId");
            level = summoner.getInt("summonerLevel");
            this.region = region;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        return id;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }

    public int getLevel() {
        return level;
    }
}
