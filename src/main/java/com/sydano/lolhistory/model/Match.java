/*
 * Turns one match JSON string into flat game fields and per-side lists, and serves them to display
 * code as text such as start time and length in minutes. Any parse failure is printed and ends
 * parsing, so fields and lists filled before it keep their values while the rest stay at their
 * defaults. applyLeagueEntries later copies one summoner's league standing onto that summoner's
 * participant objects, choosing the entry by this match's queue name.
 */
package com.sydano.lolhistory.model;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sydano.lolhistory.util.AppUtils;
import com.sydano.lolhistory.util.LoLConstants;

/**
 * A match parsed from one JSON string. Participants are split by isBlueTeam into the blue and
 * red team lists, and bans are split by teamId.
 */
public class Match {

	private long startTime;
	private long length;
	private String gameMode;
	private String gameType;
	private long queueConfigId;
	private String platformId;

	private ArrayList<BannedChampion> firstTeamBans = new ArrayList<BannedChampion>();
	private ArrayList<BannedChampion> secondTeamBans = new ArrayList<BannedChampion>();

	private ArrayList<MatchParticipant> blueTeamParticipants = new ArrayList<MatchParticipant>();
	private ArrayList<MatchParticipant> redTeamParticipants = new ArrayList<MatchParticipant>();

	public Match(String matchJsonString) {
		super();

		try {
			JSONObject matchJsonObject = new JSONObject(matchJsonString);

			this.startTime = matchJsonObject.optLong("gameStartTime");

			this.length = matchJsonObject.optLong("gameLength");
			this.gameMode = matchJsonObject.optString("gameMode");
			this.gameType = matchJsonObject.optString("gameType");
			this.queueConfigId = matchJsonObject.optLong("gameQueueConfigId");
			this.platformId = matchJsonObject.optString("platformId");

			JSONArray bansJsonArray = matchJsonObject
					.optJSONArray("bannedChampions");

			if (bansJsonArray != null) {
				for (int i = 0; i < bansJsonArray.length(); i++) {
					// Each ban is turned back into a string and reparsed by BannedChampion's
					// string constructor; a ban whose team ID is anything but the blue ID goes to
					// the second list.
					BannedChampion currentBan = new BannedChampion(bansJsonArray.get(i).toString());
					if (currentBan.getTeamId() == Team.blueTeamId) {
						firstTeamBans.add(currentBan);
					} else {
						secondTeamBans.add(currentBan);
					}

				}
			}

			JSONArray participantsJsonArray = matchJsonObject
					.optJSONArray("participants");

			if (participantsJsonArray != null) {
				for (int i = 0; i < participantsJsonArray.length(); i++) {
					JSONObject currentParticipantJsonObject = participantsJsonArray
							.getJSONObject(i);

					MatchParticipant participant = new MatchParticipant(
							currentParticipantJsonObject);

					if (participant.isBlueTeam()) {
						blueTeamParticipants.add(participant);
					} else {
						redTeamParticipants.add(participant);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public ArrayList<MatchParticipant> getBlueTeamParticipants() {
		return blueTeamParticipants;
	}
	
	/**
	 * Matches participants to the league stats by summoner ID, ignoring case, and overwrites each
	 * match's games, wins, losses, tier, division and points from a single entry.
	 */
	public void applyLeagueEntries(RankedStats leagueStats) {
		for (MatchParticipant participant : getAllParticipants()) {
			if (participant.getSummonerIdValue().equalsIgnoreCase(leagueStats.getSummonerId())) {
                // The entry for this match's queue is preferred; when leagueStats has none for it,
                // the solo queue entry is used, so the standing shown may come from another queue.
                LeagueEntry entry = leagueStats.findEntry(getQueueName());

                if (entry == null) {
                    entry = leagueStats.findEntry("RANKED_SOLO_5x5");
                }

				participant.setGamesPlayed(entry.getTotalGames());
				participant.setWins(entry.getWins());
				participant.setLosses(entry.getLosses());
				participant.setTier(entry.getTier());
				participant.setDivision(entry.getRank());
				participant.setLeaguePoints(entry.getLeaguePoints());
			}
		}
	}
	
	public ArrayList<MatchParticipant> getRedTeamParticipants() {
		return redTeamParticipants;
	}

	public ArrayList<BannedChampion> getFirstTeamBans() {
		return firstTeamBans;
	}

	public ArrayList<BannedChampion> getSecondTeamBans() {
		return secondTeamBans;
	}

	public ArrayList<MatchParticipant> getAllParticipants() {
		ArrayList<MatchParticipant> participants = new ArrayList<MatchParticipant>();
		// Blue team participants come first, then red. A new list is built on every call.
		participants.addAll(getBlueTeamParticipants());
		participants.addAll(getRedTeamParticipants());

		return participants;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getStartTimeText() {
		// The start time is read as epoch milliseconds, and the pattern gives abbreviated month,
		// two-digit day and 24-hour time in the default locale and time zone.
		Date date = new Date(getStartTime());
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd HH:mm");

		return sdf.format(date);
	}

	public long getLength() {
		return length;
	}
	
	public String getLengthText() {
		// Length is treated as seconds: 1500 becomes 25.0 minutes before it is handed to
		// formatFloat with 2.
		float minutes = (float) (getLength() / 60.0);

		return AppUtils.formatFloat(minutes, 2) + " mins";
	}
	
	public long getQueueConfigId() {
		return queueConfigId;
	}
	
	public String getQueueName() {
		// The long config ID is narrowed to int for the lookup in LoLConstants.queueNames.
		return LoLConstants.queueNames.get((int) getQueueConfigId());
	}

	public String getPlatformId() {
		return platformId;
	}

}
