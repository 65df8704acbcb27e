/*
 * Holds one game from a single summoner's point of view and fills it in over up to two steps. A
 * constructor first sets identity fields from a stored row, from a match-list reference (API
 * version 3 or 2) or as an ad placeholder. parseMatchDetail can then load the full match, build
 * both teams and copy the tracked summoner's own stats into the top-level fields. Display getters
 * turn those fields into text, and ChampionStats reads kills, deaths, assists, CS, gold and
 * isRemake() when totalling a champion.
 */
package com.sydano.lolhistory.model;

import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sydano.lolhistory.util.AppUtils;
import com.sydano.lolhistory.util.LoLConstants;

/**
 * A single game seen from one summoner. It is built from a database row, a match list reference,
 * or an ad placeholder. parseMatchDetail then fills in teams and the summoner's own stats.
 */
public class MatchSummary implements Serializable {

    /**
     * The row's _id for stored rows, the match's gameId for references and details, and -1 for ad
     * placeholders.
     */
    private long gameId;
    private boolean win;
    private int kills;
    private int deaths;
    private int assists;
    private int championId;
    private int level;
    private int laneCs;
    private int neutralCs;
    private int gold;
    /**
     * Two summoner spell IDs, all 0 until a row or match detail sets them; parseMatchDetail
     * replaces the array with the participant's own.
     */
    private int[] summonerSpells = new int[] { 0, 0 };
    /**
     * Six item slots, 0 until filled; the cursor constructor writes them in place by index, while
     * parseMatchDetail swaps in the participant's array.
     */
    private int[] items = new int[] { 0, 0, 0, 0, 0, 0 };
    private int teamId;
    private boolean favourite;
    /**
     * The tracked summoner; the participant matching it, ignoring case, supplies the top-level
     * stats in parseMatchDetail.
     */
    private String summonerId;
    private String region;
    private String championName;
    private String queueName;
    /**
     * Game length in seconds; it stays 0 for match references and ad placeholders, which makes
     * isRemake() true.
     */
    private long duration;
    private Date gameDate;

    /**
     * Set by parseMatchDetail to the tracked participant's getMultiKillName() value; empty until
     * then.
     */
    private String participantLabel = "";

    /**
     * Blue-side and red-side teams; every constructor path sets both, except an unknown API
     * version.
     */
    private Team firstTeam;
    private Team secondTeam;
    private String lane;
    /**
     * Set only by the two match-reference parsers.
     */
    private int season;
    /**
     * Free text read from the stored row and replaced through setNote.
     */
    private String note;

    // from cursor
    public MatchSummary(Cursor c) {
        super();

        // getColumnIndexOrThrow throws IllegalArgumentException when a named column is missing, so
        // the row must carry every column read here.
        gameId = c.getLong(c.getColumnIndexOrThrow("_id"));
        // Any non-zero outcome counts as a win, while favourite below is true only for exactly 1.
        win = (0 != c.getInt(c.getColumnIndexOrThrow("outcome")));
        kills = c.getInt(c.getColumnIndexOrThrow("kills"));
        deaths = c.getInt(c.getColumnIndexOrThrow("deaths"));
        assists = c.getInt(c.getColumnIndexOrThrow("assists"));
        championId = c.getInt(c.getColumnIndexOrThrow("champId"));
        championName = AppUtils.getChampionName(this.championId);
        gameDate = new Date(c.getLong(c.getColumnIndexOrThrow("date")));
        duration = c.getInt(c.getColumnIndexOrThrow("duration"));
        queueName = c.getString(c.getColumnIndexOrThrow("matchType"));
        level = c.getInt(c.getColumnIndexOrThrow("level"));
        laneCs = c.getInt(c.getColumnIndexOrThrow("laneCs"));
        neutralCs = c.getInt(c.getColumnIndexOrThrow("neutralCs"));
        gold = c.getInt(c.getColumnIndexOrThrow("gold"));

        items[0] = c.getInt(c.getColumnIndexOrThrow("item1"));
        items[1] = c.getInt(c.getColumnIndexOrThrow("item2"));
        items[2] = c.getInt(c.getColumnIndexOrThrow("item3"));
        items[3] = c.getInt(c.getColumnIndexOrThrow("item4"));
        items[4] = c.getInt(c.getColumnIndexOrThrow("item5"));
        items[5] = c.getInt(c.getColumnIndexOrThrow("item6"));

        summonerSpells[0] = c.getInt(c.getColumnIndexOrThrow("spell1"));
        summonerSpells[1] = c.getInt(c.getColumnIndexOrThrow("spell2"));

        favourite = c.getInt(c.getColumnIndexOrThrow("favourite")) == 1;
        summonerId = c.getString(c.getColumnIndexOrThrow("summonerId"));
        region = c.getString(c.getColumnIndexOrThrow("region"));
        note = c.getString(c.getColumnIndexOrThrow("note"));

        // A stored row holds no participants, so both teams are created from their IDs alone.
        firstTeam = new Team(Team.blueTeamId);
        secondTeam = new Team(Team.redTeamId);
    }


    // from JSON
    public MatchSummary(JSONObject jsonResult, String summonerId, String region, int apiVersion) {
        super();

        // Versions 3 and 2 read the same match-list keys. -1 marks an ad placeholder and falls
        // through to the empty default. Any other value leaves every field at its default, with
        // both teams null.
        switch (apiVersion) {
            case 3:
                parseMatchReferenceV3(jsonResult, summonerId, region);
                break;
            case 2:
                parseMatchReferenceV2(jsonResult, summonerId, region);
                break;
            case -1:
                setupAdPlaceholder();
            default:
                break;
        }
    }

    /**
     * Rebuilds both teams from match-detail JSON and copies the tracked summoner's stats to the
     * top level. It relies on summonerId and, for the fallback match below, on a championId
     * already set by a constructor. A JSONException is printed and ends parsing, and
     * setParticipants is then skipped for both teams.
     */
    public void parseMatchDetail(JSONObject jsonObject, String summonerId) {

        // Fresh placeholder teams replace any from an earlier call, and one of them stays when the
        // teams array lacks that side.
        firstTeam = new Team(Team.blueTeamId);
        secondTeam = new Team(Team.redTeamId);

        ArrayList<MatchParticipant> blueTeamParticipants = new ArrayList<MatchParticipant>();
        ArrayList<MatchParticipant> redTeamParticipants = new ArrayList<MatchParticipant>();

        try {
            this.summonerId = summonerId;
            // The date comes from gameCreation here, whereas match references read timestamp.
            gameId = jsonObject.getLong("gameId");
            gameDate = new Date(jsonObject.getLong("gameCreation"));
            duration = jsonObject.getInt("gameDuration");

            queueName = LoLConstants.queueNames.get(jsonObject.getInt("queueId"));

            JSONArray jsonParticipants = jsonObject.getJSONArray("participants");
            JSONArray jsonParticipantIdentities = jsonObject.getJSONArray("participantIdentities");
            JSONArray jsonTeams = jsonObject.getJSONArray("teams");

            for (int i = 0; i < jsonTeams.length(); i++) {
                JSONObject currentTeamJsonObject = jsonTeams.getJSONObject(i);

                Team team = new Team(currentTeamJsonObject, null);

                // The team whose ID equals the blue ID becomes firstTeam; any other ID becomes
                // secondTeam, and a later entry overwrites an earlier one.
                if (team.getTeamId() == Team.blueTeamId) {
                    firstTeam = team;
                } else {
                    secondTeam = team;
                }
            }

            ArrayList<ParticipantIdentity> identities = new ArrayList<ParticipantIdentity>();

            for (int i = 0; i < jsonParticipantIdentities.length(); i++) {
                JSONObject currentIdentityJsonObject = jsonParticipantIdentities.optJSONObject(i);
                identities.add(new ParticipantIdentity(currentIdentityJsonObject));
            }

            // set stats for summoner ID

            for (int i = 0; i < jsonParticipants.length(); i++) {
                JSONObject currentParticipantJsonObject = jsonParticipants.getJSONObject(i);

                MatchParticipant currentParticipant = new MatchParticipant(currentParticipantJsonObject);

                // Identities are paired by participantId, not by array position, through a linear
                // search of the list.
                ParticipantIdentity identity = findIdentity(identities, currentParticipant.getParticipantId());

                currentParticipant.setIdentity(identity);

                // set up the summoner data, the identity array does not include the current summoner's data for some reason
                if (identity != null) {
                    currentParticipant.setSummonerId(identity.getSummonerId());
                    currentParticipant.setAccountId(identity.getAccountId());
                    currentParticipant.setSummonerName(identity.getDisplayName());
                } else {
                    // Without an identity the participant gets the marker -1, which the match test
                    // below treats specially.
                    currentParticipant.setSummonerId("-1");
                }

                // A participant is the tracked one if its summoner ID equals ours, ignoring case,
                // or if it carries the -1 marker and plays the champion this summary already holds
                // from its row or reference. If several qualify, the last one's values remain.
                if (currentParticipant.getSummonerIdValue().equalsIgnoreCase(this.summonerId) ||
                        (currentParticipant.getSummonerIdValue().equalsIgnoreCase("-1") && championId == currentParticipant.getChampionId())) {
                    // if this is the participant we're interested in, fill in the data at the top level for the summoner
                    teamId = currentParticipant.getTeamId();
                    // championId is overwritten with the participant's own, so later fallback
                    // tests compare against this new value.
                    championId = currentParticipant.getChampionId();
                    championName = AppUtils.getChampionName(championId);
                    summonerSpells = currentParticipant.getSpells();
                    items = currentParticipant.getItems();

                    kills = currentParticipant.getKills();
                    deaths = currentParticipant.getDeaths();
                    assists = currentParticipant.getAssists();
                    gold = currentParticipant.getGoldEarned();
                    win = currentParticipant.isWin();
                    laneCs = currentParticipant.getMinionsKilled();
                    neutralCs = currentParticipant.getNeutralMinionsKilled();
                    level = currentParticipant.getChampLevel();

                    items = currentParticipant.getItems();

                    participantLabel = currentParticipant.getMultiKillName();
                }

                // Participants are split by their own team ID: the blue ID goes to the first team
                // and every other ID to the second.
                if (currentParticipant.getTeamId() == Team.blueTeamId) {
                    blueTeamParticipants.add(currentParticipant);
                } else {
                    redTeamParticipants.add(currentParticipant);
                }
            }

            firstTeam.setParticipants(blueTeamParticipants);
            secondTeam.setParticipants(redTeamParticipants);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Fill in the match summary from match list JSON data
     *
     * @param jsonObject match list entry JSON object
     * @param summonerId summoner ID to fill in data for
     * @param region     region of the summoner
     */
    public void parseMatchReferenceV3(JSONObject jsonObject, String summonerId, String region) {
        // Teams start as placeholders, since a match-list entry names no participants.
        firstTeam = new Team(Team.blueTeamId);
        secondTeam = new Team(Team.redTeamId);

        try {
            this.summonerId = summonerId;
            this.region = region;
            gameId = jsonObject.getLong("gameId");
            gameDate = new Date(jsonObject.getLong("timestamp"));
            queueName = LoLConstants.queueNames.get(jsonObject.getInt("queue"));

            championId = jsonObject.getInt("champion");
            season = jsonObject.getInt("season");
            lane = jsonObject.getString("lane");

            // The name is looked up last, so a missing key above throws before this line and
            // leaves championName null; getChampionDisplayName then looks it up again.
            championName = AppUtils.getChampionName(championId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads exactly the same keys as parseMatchReferenceV3 and handles a missing key the same way.
     */
    public void parseMatchReferenceV2(JSONObject jsonObject, String summonerId, String region) {
        firstTeam = new Team(Team.blueTeamId);
        secondTeam = new Team(Team.redTeamId);

        try {
            this.summonerId = summonerId;
            this.region = region;
            gameId = jsonObject.getLong("gameId");
            gameDate = new Date(jsonObject.getLong("timestamp"));
            queueName = LoLConstants.queueNames.get(jsonObject.getInt("queue"));

            championId = jsonObject.getInt("champion");
            season = jsonObject.getInt("season");
            lane = jsonObject.getString("lane");

            championName = AppUtils.getChampionName(championId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks a list slot reserved for an ad: ID -1, AD in the region, queue and champion name, and
     * the current time as date. Duration stays 0, so isRemake() is true and ChampionStats skips
     * it.
     */
    public void setupAdPlaceholder() {
        firstTeam = new Team(Team.blueTeamId);
        secondTeam = new Team(Team.redTeamId);
        this.summonerId = "-1";
        this.region = "AD";
        gameId = -1L;
        gameDate = new Date();
        queueName = "AD";
        championId = -1;
        championName = "AD";
    }

    public Date getDate() {
        return gameDate;
    }

    public long getDuration() {
        return duration;
    }

    public String getDurationText() {
        // Float division keeps the seconds: 1830 seconds becomes 30.5 before formatting.
        return AppUtils.formatFloat(getDuration() / 60f, 2) + " min";
    }

    public String getDateText() {
        Date date = getDate();

        String description;

        // Date.getYear() counts from 1900 on both sides, so the test only asks whether the game is
        // from an earlier calendar year, and only then is true passed to formatDate. Without a
        // positive duration, as after loading only a match reference, the duration prefix is left
        // out.
        if (date.getYear() < new Date().getYear()) {
            if (getDuration() <= 0) {
                description = AppUtils.formatDate(getDate(), true);
            } else {
                description = getDurationText() + ", " + AppUtils.formatDate(getDate(), true);
            }
        } else {
            if (getDuration() <= 0) {
                description = AppUtils.formatDate(getDate(), false);
            } else {
                description = getDurationText() + ", " + AppUtils.formatDate(getDate(), false);
            }
        }

        return description;
    }

    public String getQueueName() {
        return queueName;
    }

    public String getQueueDisplayName() {
        String queue = getQueueName();
        String result = "";
        // A null or empty queue shows as Unknown; otherwise RANKED_SOLO_5x5 becomes ranked solo
        // 5x5.
        if (queue == null || queue.isEmpty()) {
            result = "Unknown";
        }
        else {
            result = queue.replace("_", " ");
            result = result.toLowerCase();
        }

        return result;
    }

    public boolean isWin() {
        return win;
    }

    public long getGameId() {
        return gameId;
    }

    public int getChampionId() {
        return championId;
    }

    /**
     *  Get the champion name from the ID
     *
     * @return the name of the champion
     */
    public String getChampionDisplayName() {
        String name;

        // A missing name or the text Unknown triggers a fresh lookup by ID, which covers
        // references whose parsing stopped before the name was set.
        if (championName == null || championName.isEmpty() || championName.equalsIgnoreCase("Unknown")) {
            name = AppUtils.getChampionName(getChampionId());
        } else {
            name = championName;
        }

        return name;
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

    public float getKda() {
        // avoid divide by 0 error by assuming they have at least one death if they have zero
        // With 4 kills, 6 assists and 0 deaths this gives 10.0.
        if (getDeaths() <= 0) {
            return (float) (getKills() + getAssists());
        }
        else {
            return (float) (getKills() + getAssists()) / (float) getDeaths();
        }
    }

    public String getKdaText() {
        return AppUtils.formatFloat(getKda(), 2);
    }

    public String formatKdaSummary(boolean compact) {
        return AppUtils.formatKda(getKills(), getAssists(), getDeaths(), compact);
    }

    public int getLevel() {
        return level;
    }

    public String getLevelText() {
        return AppUtils.formatFloat(getLevel(), 2);
    }

    public int getLaneCs() {
        return laneCs;
    }

    public int getNeutralCs() {
        return neutralCs;
    }

    /**
     * Lane minions plus neutral kills: 150 lane and 20 neutral give 170.
     */
    public int getTotalCs() {
        return getLaneCs() + getNeutralCs();
    }

    public String getTotalCsText() {
        return AppUtils.formatFloat(getTotalCs(), 2);
    }

    public int getGold() {
        return gold;
    }

    public String getGoldText() {
        return AppUtils.formatThousands(getGold(), 1);
    }

    public int[] getSummonerSpells() {
        return summonerSpells;
    }

    public int[] getItems() {
        return items;
    }

    public ArrayList<MatchParticipant> getAllParticipants() {
        // Built anew on each call, with first-team participants before second-team ones.
        ArrayList<MatchParticipant> participants = new ArrayList<MatchParticipant>();
        participants.addAll(getFirstTeamParticipants());
        participants.addAll(getSecondTeamParticipants());

        return participants;
    }

    public Team getFirstTeam() {
        return firstTeam;
    }

    public Team getSecondTeam() {
        return secondTeam;
    }

    public ArrayList<MatchParticipant> getFirstTeamParticipants() {
        return getFirstTeam().getParticipants();
    }

    public ArrayList<MatchParticipant> getSecondTeamParticipants() {
        return getSecondTeam().getParticipants();
    }

    public boolean isRanked() {
        // True for queue names that contain RANKED but not UNRANKED: RANKED_SOLO_5x5 passes, a
        // name containing UNRANKED fails even though it also contains RANKED, and a null queue is
        // not ranked.
        return (getQueueName() != null && getQueueName().contains("RANKED") && !getQueueName().contains("UNRANKED"));
    }

    public String getMatchUrl(String region) {
        // The region argument, not the stored field, is turned into a platform code and joined
        // with the game ID onto a fixed match-history address.
        String regionCode = AppUtils.toPlatformCode(region);
        return "http://matchhistory.na.leagueoflegends.com/en/#match-details/" + regionCode + "/" + getGameId();
    }

    /**
     * Reads a Roman numeral by peeling off its leading symbol or subtractive pair and adding that
     * value to the rest: XIV is 10 plus IV, and IV is 4 plus the empty rest, which is 0, giving
     * 14. Each pair is tested before the single letter it starts with. Case is ignored, null or
     * empty gives 0, and any other character throws IndexOutOfBoundsException.
     */
    public static int parseRoman(String roman) {
        if (roman == null || roman.isEmpty()) {
            return 0;
        }

        String upperCase = roman.toUpperCase();

        if (upperCase.startsWith("M")) {
            return parseRoman(upperCase.substring(1)) + 1000;
        } else if (upperCase.startsWith("CM")) {
            return parseRoman(upperCase.substring(2)) + 900;
        } else if (upperCase.startsWith("D")) {
            return parseRoman(upperCase.substring(1)) + 500;
        } else if (upperCase.startsWith("CD")) {
            return parseRoman(upperCase.substring(2)) + 400;
        } else if (upperCase.startsWith("C")) {
            return parseRoman(upperCase.substring(1)) + 100;
        } else if (upperCase.startsWith("XC")) {
            return parseRoman(upperCase.substring(2)) + 90;
        } else if (upperCase.startsWith("L")) {
            return parseRoman(upperCase.substring(1)) + 50;
        } else if (upperCase.startsWith("XL")) {
            return parseRoman(upperCase.substring(2)) + 40;
        } else if (upperCase.startsWith("X")) {
            return parseRoman(upperCase.substring(1)) + 10;
        } else if (upperCase.startsWith("IX")) {
            return parseRoman(upperCase.substring(2)) + 9;
        } else if (upperCase.startsWith("V")) {
            return parseRoman(upperCase.substring(1)) + 5;
        } else if (upperCase.startsWith("IV")) {
            return parseRoman(upperCase.substring(2)) + 4;
        } else if (upperCase.startsWith("I")) {
            return parseRoman(upperCase.substring(1)) + 1;
        } else {
            throw new IndexOutOfBoundsException("something bad happened");
        }
    }

    /**
     * Find participant identity that matches given participant ID
     *
     * @param identities    list of identities to search
     * @param participantId participant ID to find
     * @return              matching identity or null if none found
     */
    public ParticipantIdentity findIdentity(ArrayList<ParticipantIdentity> identities, int participantId) {
        for (ParticipantIdentity currentIdentity : identities) {
            if (currentIdentity.getParticipantId() == participantId) {
                return currentIdentity;
            }
        }

        return null;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public String getSummonerId() {
        return summonerId;
    }

    public String getRegion() {
        return region;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    /**
     * A summary without a positive duration counts as a remake, including ad placeholders and
     * match references that parseMatchDetail has not filled; ChampionStats leaves these out.
     */
    public boolean isRemake() {
        return getDuration() <= 0;
    }
}
