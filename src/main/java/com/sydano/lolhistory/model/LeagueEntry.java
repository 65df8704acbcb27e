/*
 * Holds one summoner's standing in one ranked queue, either parsed from a league-entry JSON object
 * or built bare from a queue type and summoner name. The display getters turn the stored tier,
 * rank, win and loss counts and series progress into text. They fall back to placeholder text
 * whenever isRanked() reports no rank.
 */
package com.sydano.lolhistory.model;

import org.json.JSONObject;

import com.sydano.lolhistory.util.AppUtils;

public class LeagueEntry {

    private String queueType; // "RANKED_SOLO_5x5"
    private String leagueName;
    private String tier;
    private String summonerName;
    private String rank;
    private int wins;
    private int losses;
    private int leaguePoints;
    private String miniSeriesProgress;

    /**
     * Leaves tier, rank and series progress null and every count 0; only the queue and summoner
     * name are known.
     */
    public LeagueEntry(String queueType, String summonerName) {
        super();

        this.summonerName = summonerName;
        this.queueType = queueType;
    }

    public LeagueEntry(JSONObject json) {
        super();

        // optString and optInt give an empty string or 0 for a missing key instead of throwing.
        queueType = json.optString("queueType");
        leagueName = json.optString("leagueName");
        tier = json.optString("tier");

        summonerName = json.optString("summonerName");

        rank = json.optString("rank");
        wins = json.optInt("wins");
        losses = json.optInt("losses");
        leaguePoints = json.optInt("leaguePoints");

        try {
            // optJSONObject returns null when there is no miniSeries object, and the chained call
            // then throws; the catch leaves miniSeriesProgress null, which getMiniSeriesHtml
            // treats as no series.
            miniSeriesProgress = json.optJSONObject("miniSeries").optString("progress");
        }
        catch (Exception e) {
            // no mini series, or invalid progress
        }
    }

    public String getQueueTypeDisplay() {
        // Lowercases and turns underscores into spaces, so RANKED_SOLO_5x5 becomes ranked solo
        // 5x5.
        return queueType.toLowerCase().replace("_", " ");
    }

    public String getQueueType() {
        return queueType;
    }

    public String getSummonerName() {
        return summonerName;
    }

    public int getWins() {
        return wins;
    }

    public int getLosses() {
        return losses;
    }

    public int getTotalGames() {
        return getWins() + getLosses();
    }

    public float getWinRate() {
        // A percentage: 3 wins and 1 loss give 75.0.
        return (float) getWins() / (float) getTotalGames() * 100f;
    }

    public String getWinRateText() {
        if (!this.isRanked()) {
            return "--";
        }

        return AppUtils.formatFloat(getWinRate(), 1);
    }

    public int getLeaguePoints() {
        return leaguePoints;
    }

    public String getTier() {
        return tier;
    }

    public String getRank() {
        return rank;
    }

    public String getDisplayRank() {
        // if unranked, display Unranked
        if (!this.isRanked()) {
            return "Unranked";
        }

        return AppUtils.toTitleCase(getTier()) + " " + getRank();
    }

    public boolean isRanked() {
        return AppUtils.isEitherNonNull(getRank(), getTier());
    }

    public String getMiniSeriesHtml() {
        if (miniSeriesProgress == null || miniSeriesProgress.isEmpty()) {
            return "";
        }

        // Each W and L becomes an HTML entity followed by a space, and each N becomes a dash and a
        // space, so every mark ends in a space and the substring below drops only the last one.
        String miniSeries = miniSeriesProgress.replaceAll("W", "&#x2713; ").replaceAll("L", "&#x2717; ").replaceAll("N", "- ");

        // clean up trailing space
        miniSeries = miniSeries.substring(0, miniSeries.length() - 1);

        return miniSeries;
    }
}
