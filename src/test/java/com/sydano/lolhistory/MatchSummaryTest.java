package com.sydano.lolhistory;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sydano.lolhistory.model.MatchParticipant;
import com.sydano.lolhistory.model.MatchSummary;
import com.sydano.lolhistory.util.MatchListParser;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

/** MatchSummary's parsing of match lists (MatchListParser) and match details (parseMatchDetail). */
public class MatchSummaryTest extends AppTest {

    /** Fails if list entries lose their game, champion, queue, date, summoner or region, or a non-list gives summaries. */
    @Test
    public void matchListEntriesBecomeCompactSummaries() {
        List<MatchSummary> list = MatchListParser.parseMatchesV3(
                "{matches:[" + entry(2587000415L, 420, 103) + "," + entry(2587000301L, 400, 84) + "],totalGames:2}", "sNA1001", "na");
        MatchSummary ranked = list.get(0);
        // No details yet: a remake's compact row until they are loaded.
        assertEquals(asList(2587000415L, "Ahri", "team builder ranked solo", 1504000415000L, "sNA1001", "na", true, true, false),
                asList(ranked.getGameId(), ranked.getChampionDisplayName(), ranked.getQueueDisplayName(), ranked.getDate().getTime(),
                        ranked.getSummonerId(), ranked.getRegion(), ranked.isRemake(), ranked.isRanked(), list.get(1).isRanked()));

        assertTrue(MatchListParser.parseMatchesV3("<html>Too many requests</html>", "sNA1001", "na").isEmpty());
        assertTrue(MatchListParser.parseMatchesV2("{status:{status_code:404}}", "sNA1001", "na").isEmpty());
    }

    /** Fails if the details take other stats than the summoner's own, by summoner id, or split the teams otherwise. */
    @Test
    public void detailTakesTheSummonersOwnStatsAndSplitsTheTeams() throws Exception {
        MatchSummary match = summary("sNA1001", 2587000415L, 103);
        match.parseMatchDetail(detail(2587000415L, 420, 1934, "sNA1002 32 100 2 0 6 3071 1001 3157 3078 2003 0",
                "sNA1004 34 200 1 4 6 0 0 0 0 0 0", "sNA1005 84 100 3 5 6 0 0 0 0 0 0",
                "sNA1001 103 200 5 1 5 3089 3020 3157 1056 2003 1001"), "sNA1001");

        assertEquals(asList(5, 1, 5, false, false), asList(match.getKills(), match.getDeaths(), match.getAssists(), match.isWin(), match.isRemake()));
        assertArrayEquals(new int[] {3089, 3020, 3157, 1056, 2003, 1001}, match.getItems());
        assertEquals(asList("sNA1002", "sNA1005"), names(match.getFirstTeamParticipants()));
        assertEquals(asList("sNA1004", "sNA1001"), names(match.getSecondTeamParticipants()));
        assertEquals(5, match.getFirstTeam().getTotalKills());
        assertTrue(match.getFirstTeam().isWin());
    }

    /** Fails if a player without identity on the listed champion is not the summoner, or details lacking a field crash. */
    @Test
    public void detailWithoutIdentityOrRequiredField() throws Exception {
        MatchSummary match = summary("sNA1001", 2587000415L, 103);
        match.parseMatchDetail(detail(2587000415L, 420, 1934, "sNA1002 32 100 2 0 6 0 0 0 0 0 0",
                "- 103 100 7 2 9 3089 0 0 0 0 0"), "sNA1001");
        assertEquals(asList(7, 2, 9, 3089), asList(match.getKills(), match.getDeaths(), match.getAssists(), match.getItems()[0]));
        assertTrue(match.isWin());

        JSONObject broken = detail(2587000388L, 420, 2211, "sNA1001 103 100 4 3 5 0 0 0 0 0 0");
        broken.remove("participants");
        MatchSummary other = summary("sNA1001", 2587000388L, 103);
        other.parseMatchDetail(broken, "sNA1001");
        assertTrue(other.getAllParticipants().isEmpty());
        assertEquals(0, other.getKills());
    }

    /** A match list entry in the v4 form, dated from its game id. */
    static String entry(long gameId, int queue, int champion) {
        return "{gameId:" + gameId + ",timestamp:" + (1504000000000L + gameId % 1000 * 1000) + ",queue:" + queue
                + ",champion:" + champion + ",season:9,lane:'MID'}";
    }

    /** The compact summary the history stores from a list entry. */
    static MatchSummary summary(String summonerId, long gameId, int champion) {
        return MatchListParser.parseMatchesV3("{matches:[" + entry(gameId, 420, champion) + "]}", summonerId, "na").get(0);
    }

    /**
     * A v4 match detail that team 100 wins, dated from its game id. Each player is "summonerId
     * championId teamId kills deaths assists item0 ... item5"; a summonerId of "-" leaves it
     * without identity.
     */
    static JSONObject detail(long gameId, int queueId, int duration, String... players) throws JSONException {
        JSONArray participants = new JSONArray(), identities = new JSONArray();
        for (int i = 0; i < players.length; i++) {
            String[] p = players[i].split(" ");
            JSONObject stats = new JSONObject().put("win", p[2].equals("100")).put("kills", Integer.parseInt(p[3]))
                    .put("deaths", Integer.parseInt(p[4])).put("assists", Integer.parseInt(p[5])).put("champLevel", 16);
            for (int item = 0; item < 6; item++) {
                stats.put("item" + item, Integer.parseInt(p[6 + item]));
            }
            participants.put(new JSONObject().put("participantId", i + 1).put("teamId", Integer.parseInt(p[2]))
                    .put("championId", Integer.parseInt(p[1])).put("spell1Id", 4).put("spell2Id", 14).put("stats", stats));
            if (!p[0].equals("-")) {
                identities.put(new JSONObject().put("participantId", i + 1)
                        .put("player", new JSONObject().put("summonerName", p[0]).put("summonerId", p[0]).put("accountId", "a")));
            }
        }
        return new JSONObject().put("gameId", gameId).put("gameCreation", 1504000000000L + gameId % 1000 * 1000)
                .put("gameDuration", duration).put("queueId", queueId)
                .put("teams", new JSONArray("[{teamId:100,win:'Win'},{teamId:200,win:'Fail'}]"))
                .put("participants", participants).put("participantIdentities", identities);
    }

    private static List<String> names(List<MatchParticipant> participants) {
        return participants.stream().map(MatchParticipant::getSummonerName).collect(Collectors.toList());
    }
}
