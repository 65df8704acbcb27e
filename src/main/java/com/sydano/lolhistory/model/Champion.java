package com.sydano.lolhistory.model;

import org.json.JSONObject;

/**
 * The numeric id is "key" in the static-data files; where "key" is not a number, a numeric "id"
 * is used instead.
 */
public class Champion {

    private int id;
    private String name, title;

    public Champion(JSONObject champion) {
        id = champion.optInt("key", champion.optInt("id"));
        name = champion.optString("name");
        title = champion.optString("title");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
