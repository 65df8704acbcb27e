package com.sydano.lolhistory;

import static com.sydano.lolhistory.MatchSummaryTest.detail;
import static com.sydano.lolhistory.MatchSummaryTest.entry;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sydano.lolhistory.db.MatchTable;
import com.sydano.lolhistory.db.SummonerDatabaseHelper;
import com.sydano.lolhistory.db.SummonerTable;
import com.sydano.lolhistory.model.MatchSummary;
import com.sydano.lolhistory.util.MatchListParser;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/** SummonerDatabaseHelper's match queries: the ranked filter, paging, favourites and notes. */
public class DatabaseTest extends AppTest {

    /** Fails if ranked pages let in unranked queues, other summoners or regions, or page, order or filter wrongly. */
    @Test
    public void rankedPagesLeaveOutUnrankedQueuesAndOtherSummoners() {
        // Queues: 420 solo, 400 draft unranked, 440 flex, 470 "Twisted Treeline ranked", 460 its unranked one.
        store("sNA1001", "na", entry(6, 420, 103), entry(5, 400, 103), entry(4, 440, 103), entry(3, 470, 103),
                entry(2, 460, 103), entry(1, 420, 84));
        store("sNA1002", "na", entry(7, 420, 103));
        store("sNA1001", "euw", entry(8, 420, 103));
        SummonerDatabaseHelper db = db();

        assertEquals(asList(6L, 4L, 3L, 1L), ids(db.getMatchesPageForSummoner("sNA1001", "na", 0, 10, "date")));
        assertEquals(asList(4L, 3L), ids(db.getMatchesPageForSummoner("sNA1001", "na", 1, 2, "date")));
        assertEquals(asList(1L), ids(db.getMatchesPageForSummonerAndChampion("sNA1001", "na", 0, 10, "date", 84)));
        assertEquals(asList(8L, 7L, 6L, 4L, 3L), ids(db.getMatchesPageByChampion(0, 10, "date", 103)));
        assertEquals(asList(7L, 6L), ids(db.getMatchesPage(1, 2, "date")));
        assertEquals(asList(6L, 5L, 4L, 3L, 2L, 1L), ids(db.getMatches("sNA1001", "na", "date")));
    }

    /** Fails if a favourite or note leaves its summoner's row on re-fetch or stored details, or stays after unfavouriting. */
    @Test
    public void favouriteAndNoteStayWithTheirRow() throws Exception {
        store("sNA1001", "na", entry(2587000415L, 420, 103));
        store("sNA1002", "na", entry(2587000415L, 420, 32));
        SummonerDatabaseHelper db = db();
        db.toggleFavourite(db.getMatch(2587000415L, "sNA1001", "na"), "sNA1001", "na");
        db.updateMatchNote(db.getFavouriteMatches().get(0), "Flash up");

        store("sNA1001", "na", entry(2587000415L, 420, 103));
        MatchSummary match = db.getMatch(2587000415L, "sNA1001", "na");
        match.parseMatchDetail(detail(2587000415L, 420, 1934, "sNA1001 103 100 5 1 5 0 0 0 0 0 0"), "sNA1001");
        db.insertMatch(match, "sNA1001", "na");

        List<MatchSummary> favourites = db.getFavouriteMatches();
        assertEquals(1, favourites.size());
        assertEquals(asList("sNA1001", "Flash up", 16), asList(favourites.get(0).getSummonerId(), favourites.get(0).getNote(),
                favourites.get(0).getLevel()));
        assertEquals(null, db.getMatch(2587000415L, "sNA1002", "na").getNote());

        db.toggleFavourite(favourites.get(0), "sNA1001", "na");
        assertTrue(db.getFavouriteMatches().isEmpty());
    }

    /** Fails if an upgrade across several steps that each keep the rows (3 to 5) drops saved summoners or matches. */
    @Test
    public void upgradeAcrossKeptStepsKeepsSummonersAndMatches() throws Exception {
        MatchActivityTest.stored("Foo Bar", "na");
        store("sNA1001", "na", entry(6, 420, 103));
        SummonerTable.upgradeTable(db().getWritableDatabase(), 3, 5);
        MatchTable.upgradeTable(db().getWritableDatabase(), 3, 5);
        assertEquals(1, db().countSummoners());
        assertEquals(asList(6L), ids(db().getMatches("sNA1001", "na", "date")));
    }

    /** Stores list entries for the summoner as the history does. */
    static void store(String summonerId, String region, String... entries) {
        db().insertMatches(MatchListParser.parseMatchesV3("{matches:[" + String.join(",", entries) + "]}", summonerId, region),
                summonerId, region);
    }

    private static List<Long> ids(List<MatchSummary> matches) {
        return matches.stream().map(MatchSummary::getGameId).collect(Collectors.toList());
    }
}
