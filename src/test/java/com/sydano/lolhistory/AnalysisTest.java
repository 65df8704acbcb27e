package com.sydano.lolhistory;

import static com.sydano.lolhistory.MatchActivityTest.find;
import static com.sydano.lolhistory.MatchActivityTest.history;
import static com.sydano.lolhistory.MatchActivityTest.loadDetails;
import static com.sydano.lolhistory.MatchActivityTest.page;
import static com.sydano.lolhistory.MatchActivityTest.row;
import static com.sydano.lolhistory.MatchActivityTest.settleTimers;
import static com.sydano.lolhistory.MatchActivityTest.stored;
import static com.sydano.lolhistory.MatchSummaryTest.detail;
import static com.sydano.lolhistory.MatchSummaryTest.summary;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydano.lolhistory.activities.AnalysisActivity;
import com.sydano.lolhistory.activities.MatchActivity;
import com.sydano.lolhistory.model.ChampionStats;
import com.sydano.lolhistory.model.MatchSummary;
import com.sydano.lolhistory.model.Summoner;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Champion analysis: AnalysisActivity as a full history row's champion picture opens it. */
public class AnalysisTest extends AppTest {

    /** Fails if the champion picture stops opening the stats of the loaded games (share, save), ranked games and analysis, also after a refresh. */
    @Test
    public void championPictureOpensDetailsMatchesAndAnalysis() throws Exception {
        ListView list = history("Foo Bar", "na");
        // Only the newest Ahri game (5/1/5, a win) is loaded; the other one counts once it is.
        loadDetails(list, 0);
        row(list, 0).findViewById(R.id.champion_pic).performClick();
        Activity analysis = open(shadowOf((Activity) list.getContext()).getNextStartedActivity());
        assertEquals("Ahri", analysis.getTitle().toString());

        View details = page(analysis, 0);
        assertTrue(texts(details).containsAll(asList("1 Wins, 0 Losses", "1 games", "5 / 1 / 5")));
        details.findViewById(R.id.bar_share_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent share = shadowOf(analysis).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Foo Bar averages 5/1/5 as Ahri"));
        details.findViewById(R.id.bar_save_image_button).performClick();
        assertEquals("Image saved to your pictures", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                analysis.getString(R.string.app_name) + "/user_sNA1001_champion_103_full.jpg").length() > 0);

        ListView matches = find(page(analysis, 1), ListView.class);
        assertEquals(2, matches.getCount());
        row(matches, 1).performClick();
        Intent match = shadowOf(analysis).getNextStartedActivity();
        assertEquals(MatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals(2587000388L, match.getLongExtra("matchId", 0));

        // The refresh builds the pages again, and their lists must be filled again.
        analysis.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        settleTimers();
        assertEquals(2, find(page(analysis, 1), ListView.class).getCount());
        View header = row(find(page(analysis, 2), ListView.class), 0);
        assertEquals("2", ((TextView) header.findViewById(R.id.matches_analyzed)).getText().toString());
    }

    /** Fails if the item tables stop ranking by win rate cubed times pick rate, or count depth-1 items or remakes. */
    @Test
    public void itemsRankByScorePickRateAndLeastSuccess() throws Exception {
        // Besides the stand-in's ranked Akali win (3089 3020 3157 1056 2003 1001), three games and a remake.
        store(2587000901L, 1800, "sNA1001 84 100 4 2 6 3089 3071 0 0 0 0");
        store(2587000902L, 1800, "sNA1001 84 100 4 2 6 3089 3071 1001 0 0 0");
        store(2587000903L, 1800, "sNA1001 84 200 1 5 2 3089 3157 3071 2003 0 0");
        store(2587000904L, 0, "sNA1001 84 200 0 0 0 3020 0 0 0 0 0");

        Activity analysis = open(intent(stored("Foo Bar", "na"), 84));
        View header = row(find(page(analysis, 2), ListView.class), 0);
        assertEquals("4", ((TextView) header.findViewById(R.id.matches_analyzed)).getText().toString());
        // 3089: 3 of 4 won, all games; 3020: 1 of 1, a quarter; 3071: 2 of 3; 3157: 1 of 2.
        assertEquals(asList("75%\n4", "100%\n1", "67%\n3", "50%\n2", "0%\n0", "0%\n0"), rates(header, R.id.successful_bar));
        assertEquals(asList("100%\n4", "75%\n3", "50%\n2", "25%\n1", "0%\n0", "0%\n0"), rates(header, R.id.common_bar));
        assertEquals(asList("50%\n2", "67%\n3", "100%\n1", "75%\n4", "0%\n0", "0%\n0"), rates(header, R.id.unsuccessful_bar));
    }

    /** Fails if an item held in two slots of a game counts that game more than once. */
    @Test
    public void anItemInTwoSlotsCountsItsGameOnce() throws Exception {
        // Besides the stand-in's ranked Akali win with 3089 once, two games with 3089 in two slots.
        store(2587000901L, 1800, "sNA1001 84 100 4 2 6 3089 3089 0 0 0 0");
        store(2587000902L, 1800, "sNA1001 84 100 4 2 6 3089 3089 0 0 0 0");

        Activity analysis = open(intent(stored("Foo Bar", "na"), 84));
        View header = row(find(page(analysis, 2), ListView.class), 0);
        assertEquals("3", ((TextView) header.findViewById(R.id.matches_analyzed)).getText().toString());
        assertEquals("3", rates(header, R.id.common_bar).get(0).split("\n")[1]);
    }

    /** Fails if a champion without ranked games (404) shows anything but "No matches found". */
    @Test
    public void noRankedGamesOnTheChampionSaysSo() throws Exception {
        Activity analysis = open(intent(stored("Mira Dawn", "na"), 53));
        assertEquals(View.GONE, analysis.findViewById(R.id.match_content).getVisibility());
        assertEquals("No matches found", texts(analysis.findViewById(R.id.swipe_messages)).get(0));
    }

    private static Activity open(Intent intent) throws Exception {
        Activity analysis = Robolectric.buildActivity(AnalysisActivity.class, intent).setup().get();
        settleTimers();
        return analysis;
    }

    /** The intent a full history row's champion picture sends. */
    private static Intent intent(Summoner summoner, int championId) {
        return new Intent().putExtra("summonerId", summoner.getId()).putExtra("summonerName", summoner.getName())
                .putExtra("summonerRegion", summoner.getRegion()).putExtra("championId", championId)
                .putExtra("Champion", new ChampionStats(championId, db().getMatchesPageForSummonerAndChampion(
                        summoner.getId(), summoner.getRegion(), 0, Integer.MAX_VALUE, "date", championId)));
    }

    /** Stores a ranked solo game of Foo Bar on Akali with its details, as the history does. */
    private static void store(long gameId, int duration, String player) throws Exception {
        MatchSummary match = summary("sNA1001", gameId, 84);
        match.parseMatchDetail(detail(gameId, 420, duration, player), "sNA1001");
        db().insertMatch(match, "sNA1001", "na");
    }

    /** The "win %" or "use %" texts of an item table of the analysis header. */
    private static List<String> rates(View header, int bar) {
        return texts(header.findViewById(bar)).stream().filter(text -> text.matches("\\d+%\n\\d+")).collect(Collectors.toList());
    }
}
