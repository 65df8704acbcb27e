/*
 * Ties a participant id to the player's summoner name, summoner id and account id, read from the
 * nested player object of one participant identity entry.
 */
package com.sydano.lolhistory.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ParticipantIdentity implements Serializable {

    private int participantId;
    private String summonerId, displayName, accountId;

    /**
     * If any key is missing, the exception is caught and the id becomes -1 and the name and
     * summoner id become empty, while accountId is left null.
     */
    public ParticipantIdentity(JSONObject p) {
        try {
            participantId = p.getInt("participantId");
            JSONObject player = p.getJSONObject("player");
            displayName = player.getString("summonerName");
            summonerId = player.getString("summonerId");
            accountId = player.getString("accountId");
        } catch (JSONException e) {
            e.printStackTrace();
            participantId = -1;
            summonerId = "";
            displayName = "";
        }
    }

    public int getParticipantId() {
        return participantId;
    }

    public String getSummonerId() { return summonerId; }

    public String getDisplayName() {
        if (displayName != null && !displayName.isEmpty()) {
            return displayName;
        } else {
            return "Obfuscated";
        }
    }

    public String getAccountId() {
        return accountId;
    }
}
