/*
 * Models one player's line in a match. The constructor reads ids, spells and end-of-game stats,
 * then looks up each mastery and rune through the shared summoner database helper and merges them
 * into per-id and per-stat totals. League standing, summoner and account ids, and win and loss
 * counts are not read from this JSON; they are filled later through setters. The text getters turn
 * those values into labels, with KDA, rank, rune and win-rate text formatted through AppUtils, and
 * side is decided against Team's blue id.
 */
package com.sydano.lolhistory.model;

import com.sydano.lolhistory.LoLHistory;
import com.sydano.lolhistory.db.SummonerDatabaseHelper;
import com.sydano.lolhistory.util.AppUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchParticipant implements Serializable {

    /**
     * Six item slots, item0 to item5; a slot stays 0 when stats are absent or its key is missing.
     */
    private int[] items = {0, 0, 0, 0, 0, 0};
    /**
     * Two summoner spell ids, spell1Id then spell2Id.
     */
    private int[] spells = {0, 0};
    private int participantId, teamId, championId, kills, deaths, assists, goldEarned, wardsPlaced, minionsKilled, neutralMinionsKilled;
    private int champLevel, gamesPlayed, wins, losses, leaguePoints, totalDamageToChampions, totalDamageTaken;
    private int doubleKills, tripleKills, quadraKills, pentaKills;
    private boolean win, firstBloodKill;
    private String summonerId, summonerName, tier, division, accountId, championName;
    private static String separator = " ------ \n";
    /**
     * Mastery id to summed rank; a mastery id listed more than once has its ranks added together.
     */
    private HashMap<Integer, Integer> masteries;
    /**
     * Rune stat name to the total value of that stat across all runes granting it.
     */
    private HashMap<String, Double> runes;
    private ParticipantIdentity identity;

    /**
     * teamId, championId and the spell ids use getInt, so a missing one throws a JSONException
     * that is caught and printed; fields read before it keep their values, later ones keep their
     * defaults, and the mastery and rune maps stay null.
     */
    public MatchParticipant(JSONObject json) {
        try {
            participantId = json.optInt("participantId");
            summonerId = json.optString("summonerId");
            teamId = json.getInt("teamId");
            championId = json.getInt("championId");
            // The champion name is resolved once here from the id just read, so this must come
            // after championId is set.
            championName = AppUtils.getChampionName(getChampionId());
            spells[0] = json.getInt("spell1Id");
            spells[1] = json.getInt("spell2Id");
            this.summonerName = json.optString("summonerName");

            // The stats object is optional; without it every stat keeps its default of 0 or false.
            JSONObject stats = json.optJSONObject("stats");
            if (stats != null) {
                kills = stats.optInt("kills");
                deaths = stats.optInt("deaths");
                assists = stats.optInt("assists");
                goldEarned = stats.optInt("goldEarned");
                win = stats.optBoolean("win");
                minionsKilled = stats.optInt("totalMinionsKilled");
                neutralMinionsKilled = stats.optInt("neutralMinionsKilled");
                champLevel = stats.optInt("champLevel");
                items[0] = stats.optInt("item0");
                items[1] = stats.optInt("item1");
                items[2] = stats.optInt("item2");
                items[3] = stats.optInt("item3");
                items[4] = stats.optInt("item4");
                items[5] = stats.optInt("item5");
                wardsPlaced = stats.optInt("wardsPlaced");
                doubleKills = stats.optInt("doubleKills");
                tripleKills = stats.optInt("tripleKills");
                quadraKills = stats.optInt("quadraKills");
                pentaKills = stats.optInt("pentaKills");
                firstBloodKill = stats.optBoolean("firstBloodKill");
                totalDamageToChampions = stats.optInt("totalDamageDealtToChampions");
                totalDamageTaken = stats.optInt("totalDamageTaken");
            }

            JSONArray masteryArr = json.optJSONArray("masteries");
            JSONArray runeArr = json.optJSONArray("runes");
            masteries = new HashMap<>();
            runes = new HashMap<>();
            if (masteryArr != null) {
                for (int i = 0; i < masteryArr.length(); i++) {
                    JSONObject m = masteryArr.getJSONObject(i);
                    int masteryId = m.optInt("masteryId");
                    int rank = m.optInt("rank");
                    // Each entry costs a database lookup through the app-wide context, and ids the
                    // database has no mastery for are skipped.
                    Mastery mastery = SummonerDatabaseHelper.getInstance(LoLHistory.context).getMastery(masteryId);
                    if (mastery != null) {
                        // Example: entries {masteryId 6111, rank 2} and {masteryId 6111, rank 1}
                        // leave the map at 6111 -> 3.
                        if (masteries.containsKey(mastery.getId())) {
                            masteries.put(mastery.getId(), masteries.get(mastery.getId()) + rank);
                        } else {
                            masteries.put(mastery.getId(), rank);
                        }
                    }
                }
            }
            if (runeArr != null) {
                for (int i = 0; i < runeArr.length(); i++) {
                    JSONObject r = runeArr.getJSONObject(i);
                    int runeId = r.optInt("runeId");
                    int count = r.optInt("count");
                    Rune rune = SummonerDatabaseHelper.getInstance(LoLHistory.context).getRune(runeId);
                    if (rune != null) {
                        // Runes are keyed by stat name, not by id, so different runes boosting the
                        // same stat merge; e.g. a rune worth 0.95 with count 9 adds 8.55 to that
                        // stat, and a rune with no stat adds under the empty key.
                        if (runes.containsKey(rune.getStat())) {
                            runes.put(rune.getStat(), runes.get(rune.getStat()) + rune.getValueFor(count));
                        } else {
                            runes.put(rune.getStat(), rune.getValueFor(count));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // General info

    public int getParticipantId() {
        return participantId;
    }

    public void setSummonerName(String summonerName) {
        this.summonerName = summonerName;
    }

    public String getSummonerName() {
        return this.summonerName;
    }

    public int getKills() {
        return kills;
    }

    public int getDeaths() {
        return deaths;
    }

    public int getAssists() {
        return assists;
    }

    /**
     * Passes kills, assists, deaths to AppUtils.formatKda in that order, which differs from the
     * getters' K/D/A order.
     */
    public String getKdaText(boolean longFormat) {
        return AppUtils.formatKda(getKills(), getAssists(), getDeaths(), longFormat);
    }

    public void setIdentity(ParticipantIdentity identity) {
        this.identity = identity;
    }

    // Team

    public int getTeamId() {
        return teamId;
    }

    /**
     * Side is decided only by teamId equalling Team.blueTeamId (100); any other id, such as 200,
     * is not blue.
     */
    public boolean isBlueTeam() {
        return getTeamId() == Team.blueTeamId;
    }

    // Champion

    public int getChampionId() {
        return championId;
    }

    public String getChampionName() {
        return championName;
    }

    public int getGoldEarned() {
        return goldEarned;
    }

    public int getWardsPlaced() {
        return wardsPlaced;
    }

    public boolean isWin() {
        return win;
    }

    public int getMinionsKilled() {
        return minionsKilled;
    }

    public int getNeutralMinionsKilled() {
        return neutralMinionsKilled;
    }

    /**
     * Creep score adds lane minions and neutral monsters, e.g. 150 + 20 = 170.
     */
    public int getCreepScore() {
        return getMinionsKilled() + getNeutralMinionsKilled();
    }

    public int getChampLevel() {
        return champLevel;
    }

    /**
     * Returns the internal array itself, so changes made by the caller alter this participant.
     */
    public int[] getSpells() {
        return spells;
    }

    /**
     * Returns the internal array itself, so changes made by the caller alter this participant.
     */
    public int[] getItems() {
        return items;
    }

    public int getDoubleKills() {
        return doubleKills;
    }

    public int getTripleKills() {
        return tripleKills;
    }

    public int getQuadraKills() {
        return quadraKills;
    }

    public int getPentaKills() {
        return pentaKills;
    }

    public boolean hasFirstBlood() {
        return firstBloodKill;
    }

    /**
     * Only the highest multi-kill is named: a penta wins over a quadra and so on down to a double;
     * first blood is reported only when there was no multi-kill, and the empty string when neither
     * happened.
     */
    public String getMultiKillName() {
        if (getPentaKills() > 0) {
            return "penta kill";
        } else if (getQuadraKills() > 0) {
            return "quadra kill";
        } else if (getTripleKills() > 0) {
            return "triple kill";
        } else if (getDoubleKills() > 0) {
            return "double kill";
        } else if (hasFirstBlood()) {
            return "first blood";
        } else {
            return "";
        }
    }

    public int getDamageToChampions() {
        return totalDamageToChampions;
    }

    public int getDamageTaken() {
        return totalDamageTaken;
    }

    // League

    public void setTier(String tier) {
        this.tier = tier;
    }

    public String getTier() {
        return tier;
    }

    /**
     * A null tier is treated as unranked.
     */
    public String getTierText() {
        if (this.getTier() != null) {
            return this.getTier();
        } else {
            return "Unranked";
        }
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public String getDivision() {
        return division;
    }

    /**
     * The division is shown only when a tier is set, so an unranked player gets no division text.
     */
    public String getDivisionText() {
        if (this.getTier() != null) {
            return this.getDivision();
        } else {
            return "";
        }
    }

    /**
     * Joins the title-cased tier label and the division with a space; for an unranked player the
     * division text is empty, so the result ends in that space.
     */
    public String getRankText() {
        return AppUtils.toTitleCase(this.getTierText()) + " " + this.getDivisionText();
    }

    public void setSummonerId(String summonerId) {
        this.summonerId = summonerId;
    }

    public String getSummonerIdValue() {
        return this.summonerId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setLeaguePoints(int leaguePoints) {
        this.leaguePoints = leaguePoints;
    }

    public int getLeaguePoints() {
        return this.leaguePoints;
    }

    public HashMap<String, Double> getRunes() {
        return runes;
    }

    /**
     * Builds one "stat = value" line per rune stat, passing 3 to AppUtils.formatDecimal; HashMap
     * iteration gives the lines no fixed order, and trim drops the final newline, giving "" when
     * there are no runes.
     */
    public String getRunesText() {
        String str = "";

        for (Map.Entry<String, Double> entry : getRunes().entrySet()) {
            str += entry.getKey() + " = " + AppUtils.formatDecimal(entry.getValue(), 3) + "\n";
        }

        return str.trim();
    }

    public int getGamesPlayed() { return gamesPlayed; }

    public void setGamesPlayed(int gamesPlayed) {
        this.gamesPlayed = gamesPlayed;
    }

    public int getWins() {
        return wins;
    }

    public void setWins(int wins) {
        this.wins = wins;
    }

    public int getLosses() {
        return losses;
    }

    public void setLosses(int losses) {
        this.losses = losses;
    }

    /**
     * Percentage of wins over games played, e.g. 12 wins of 20 games gives 60.0; with zero games
     * the float division yields NaN or infinity, which is why getWinRateText checks the count
     * first.
     */
    public float getWinRate() {
        return (((float) getWins()) / ((float) getGamesPlayed())) * 100;
    }

    /**
     * Shows "N/A" instead of dividing when no games are recorded; otherwise passes the rate and 1
     * to AppUtils.formatFloat.
     */
    public String getWinRateText() {
        if (getGamesPlayed() > 0) {
            return AppUtils.formatFloat(getWinRate(), 1);
        } else {
            return "N/A";
        }
    }

    /**
     * Ranked status is decided from division and tier together through AppUtils.isEitherNonNull,
     * unlike getTierText, which checks the tier alone.
     */
    public boolean isRanked() { return AppUtils.isEitherNonNull(getDivision(), getTier()); }

}
