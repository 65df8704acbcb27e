package com.sydano.lolhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sydano.lolhistory.model.LeagueEntry;
import com.sydano.lolhistory.model.Match;
import com.sydano.lolhistory.model.MatchParticipant;
import com.sydano.lolhistory.model.RankedStats;
import com.sydano.lolhistory.util.AppUtils;

import java.util.Arrays;

import org.junit.Test;

/**
 * The rules of RankedStats and LeagueEntry that the Player info tab does not show with the stand-in's
 * data: bodies that are no list of entries, and a live game's player taking the entry of its queue.
 */
public class RankedStatsTest extends AppTest {

    private static final String SOLO = "{\"queueType\":\"RANKED_SOLO_5x5\",\"tier\":\"GOLD\",\"rank\":\"II\",\"wins\":10,\"losses\":8}";
    private static final String FLEX = "{\"queueType\":\"RANKED_FLEX_SR\",\"tier\":\"SILVER\",\"rank\":\"IV\",\"wins\":3,\"losses\":1}";

    /** Fails if a body that is no list of entries (bad element, 404's error object, empty) loses what was read before or the placeholders. */
    @Test
    public void unreadableBodiesKeepWhatWasReadAndThePlaceholders() {
        RankedStats partly = AppUtils.parseRankedStats("[" + FLEX + ", 7, " + SOLO + "]", "sNA1001", "Foo Bar");
        assertTrue(partly.findEntry("RANKED_FLEX_SR").isRanked());
        assertFalse(partly.findEntry("ranked_solo_5x5").isRanked());
        assertEquals(3, partly.getEntries().size());

        RankedStats notFound = AppUtils.parseRankedStats("{\"status\":{\"status_code\":404}}", "sNA1099", "Nobody");
        assertEquals(3, notFound.getEntries().size());
        assertTrue(notFound.getEntries().stream().noneMatch(LeagueEntry::isRanked));

        RankedStats empty = AppUtils.parseRankedStats("", "sNA1099", "Nobody");
        assertEquals(Arrays.asList("-1", "Nobody", "Nobody"),
                Arrays.asList(empty.getSummonerId(), empty.getSummonerName(), empty.getEntries().get(2).getSummonerName()));
        assertEquals(Arrays.asList("ranked flex sr", "ranked flex tt", "ranked solo 5x5"), Arrays.asList(empty.getEntries().stream()
                .map(LeagueEntry::getQueueTypeDisplay).toArray()));
    }

    /** Fails if a live game's player no longer takes the entry of the game's queue, falling back to solo, or another player is touched. */
    @Test
    public void liveGamePlayerTakesTheGamesQueueOrElseSolo() {
        String players = "\"participants\":[{\"teamId\":100,\"championId\":103,\"spell1Id\":4,\"spell2Id\":14,\"summonerId\":\"sNA1001\"},"
                + "{\"teamId\":200,\"championId\":84,\"spell1Id\":4,\"spell2Id\":14,\"summonerId\":\"sNA1003\"}]}";
        RankedStats stats = AppUtils.parseRankedStats("[" + SOLO + "," + FLEX + "]", "sNA1001", "Foo Bar");

        Match flexGame = new Match("{\"gameQueueConfigId\":440," + players);
        flexGame.applyLeagueEntries(stats);
        MatchParticipant player = flexGame.getBlueTeamParticipants().get(0);
        assertEquals(Arrays.asList("Silver IV", "75"), Arrays.asList(player.getRankText(), player.getWinRateText()));
        assertNull(flexGame.getRedTeamParticipants().get(0).getTier());

        Match soloGame = new Match("{\"gameQueueConfigId\":420," + players);
        soloGame.applyLeagueEntries(stats);
        player = soloGame.getBlueTeamParticipants().get(0);
        assertEquals(Arrays.asList("Gold II", "55.6"), Arrays.asList(player.getRankText(), player.getWinRateText()));
    }
}
