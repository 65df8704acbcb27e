/*
 * Holds one champion ban read from match JSON: the champion ID, the champion name looked up from
 * that ID, the pick turn and the team ID, which Match uses to sort bans by side.
 */
package com.sydano.lolhistory.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.sydano.lolhistory.util.AppUtils;

public class BannedChampion implements Serializable {

	private int championId;
	private String championName;
	private long pickTurn;
	private long teamId;
	
	public BannedChampion(JSONObject banJsonObject) {
		super();
		this.championId = banJsonObject.optInt("championId");
		// Must follow the championId assignment, since the name lookup reads it back through the
		// getter.
		this.championName = AppUtils.getChampionName(getChampionId());
		this.pickTurn = banJsonObject.optLong("pickTurn");
		this.teamId = banJsonObject.optLong("teamId");
	}

	public BannedChampion(String championJsonString) {
		super();
		
		// If the string is not valid JSON, the error is only printed: ID, turn and team stay 0 and
		// the name stays null.
		try {
			JSONObject banJsonObject = new JSONObject(championJsonString);
			
			this.championId = banJsonObject.optInt("championId");
			this.championName = AppUtils.getChampionName(getChampionId());
			this.pickTurn = banJsonObject.optLong("pickTurn");
			this.teamId = banJsonObject.optLong("teamId");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public int getChampionId() {
		return championId;
	}

	public long getTeamId() {
		return teamId;
	}
	
}
