/*
 * Describes a report with name, region, link, format and date, parsed from JSON, or a header row
 * made from just a title with format "title"; reports sort newest first by date.
 */
package com.sydano.lolhistory.model;

import android.text.format.DateUtils;

import java.util.Date;

import org.json.JSONObject;

public class Report implements Comparable {

    private String name, region, link, format;
    private Date date;

    public Report(JSONObject json) {
        name = json.optString("name");
        // The JSON date is in seconds and is scaled to milliseconds, e.g. 1000 becomes 1,000,000
        // ms; a missing date gives 0, the epoch.
        date = new Date(json.optLong("date") * DateUtils.SECOND_IN_MILLIS);
        region = json.optString("region");
        link = json.optString("link");
        format = json.optString("format");
    }

    // Used for report title
    public Report(String title) {
        name = title;
        date = null;
        format = "title";
    }

    public String getName() {
        return name;
    }

    public Date getDate() {
        return date;
    }

    public String getRegion() {
        return region;
    }

    public String getLink() {
        return link;
    }

    public String getFormat() {
        return format;
    }

    @Override
    public int compareTo(Object o) {
        Report r = (Report) o;
        return r.getDate().compareTo(this.getDate());
    }
}
