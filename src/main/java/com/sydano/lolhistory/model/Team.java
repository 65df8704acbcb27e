/*
 * Models one side of a match. The JSON constructor reads objectives, the win flag and bans, while
 * the kill, death, assist and gold totals come only from setParticipants, which sums them over the
 * player list. The other constructor starts an empty team with a given id. blueTeamId and
 * redTeamId are the ids that MatchParticipant compares against to decide sides.
 */
package com.sydano.lolhistory.model;

import com.sydano.lolhistory.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Team implements Serializable {

    /**
     * Public static and not final, so these ids are shared by every team, and assigning them
     * changes which participants count as blue.
     */
    public static int blueTeamId = 100, redTeamId = 200;
    private int teamId, towerKills, vilemawKills, baronKills, dragonKills, totalKills, totalDeaths, totalAssists, totalGold;
    private boolean win, firstBlood;
    private ArrayList<MatchParticipant> participants;
    private ArrayList<BannedChampion> bans = new ArrayList<>();

    public Team(int teamId) {
        participants = new ArrayList<>();
        this.teamId = teamId;
        totalKills = 0;
        totalDeaths = 0;
        totalAssists = 0;
        totalGold = 0;
    }

    /**
     * Participants passed here are stored but not summed, so the totals stay 0 until
     * setParticipants is called.
     */
    public Team(JSONObject json, ArrayList<MatchParticipant> participants) {
        if (participants == null) {
            this.participants = new ArrayList<>();
        } else {
            this.participants = participants;
        }
        try {
            towerKills = json.optInt("towerKills");
            firstBlood = json.optBoolean("firstBlood");
            vilemawKills = json.optInt("vilemawKills");
            baronKills = json.optInt("baronKills");
            dragonKills = json.optInt("dragonKills");
            teamId = json.optInt("teamId");
            // win is true only for the string "Win" in any letter case; a missing key gives "" and
            // so false.
            win = json.optString("win").equalsIgnoreCase("Win");

            JSONArray bansArray = json.optJSONArray("bans");
            if (bansArray != null) {
                for (int i = 0; i < bansArray.length(); i++) {
                    // A non-object entry in bans throws a JSONException, caught below, which keeps
                    // the bans added so far.
                    bans.add(new BannedChampion(bansArray.getJSONObject(i)));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getTeamId() {
        return teamId;
    }

    public ArrayList<MatchParticipant> getParticipants() {
        return participants;
    }

    /**
     * A null list becomes empty, and the totals are reset before summing so repeated calls do not
     * accumulate; e.g. kills of 3, 5 and 2 give totalKills 10.
     */
    public void setParticipants(ArrayList<MatchParticipant> participants) {
        if (participants == null) {
            this.participants = new ArrayList<>();
        } else {
            this.participants = participants;
        }
        totalKills = 0;
        totalDeaths = 0;
        totalAssists = 0;
        totalGold = 0;
        for (MatchParticipant p : this.participants) {
            totalKills += p.getKills();
            totalDeaths += p.getDeaths();
            totalAssists += p.getAssists();
            totalGold += p.getGoldEarned();
        }
    }

    public int getDragonKills() { return dragonKills; }

    public int getBaronKills() {
        return baronKills;
    }

    public int getTowerKills() {
        return towerKills;
    }

    public int getTotalKills() {
        return totalKills;
    }

    public int getTotalDeaths() {
        return totalDeaths;
    }

    public int getTotalAssists() {
        return totalAssists;
    }

    /**
     * Gold is formatted by AppUtils.formatThousands with 1 as its second argument.
     */
    public String getTotalGoldText() {
        return AppUtils.formatThousands(totalGold, 1);
    }

    public boolean isWin() {
        return win;
    }
}
