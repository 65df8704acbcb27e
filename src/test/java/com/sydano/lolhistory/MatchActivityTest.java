package com.sydano.lolhistory;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sydano.lolhistory.activities.MatchActivity;
import com.sydano.lolhistory.activities.SummonerSummaryActivity;
import com.sydano.lolhistory.model.Summoner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Match details: MatchActivity as the history, the favourites and the analysis open it. */
public class MatchActivityTest extends AppTest {

    /** Fails if a history row no longer opens MatchActivity with the teams, stats and bars, or a player row its summary. */
    @Test
    public void historyRowOpensTheThreeTabsAndAPlayer() throws Exception {
        ListView list = history("Foo Bar", "na");
        row(list, 0).performClick();
        settle();
        Activity match = open(MatchActivity.class, shadowOf((Activity) list.getContext()).getNextStartedActivity());
        assertEquals("Ahri", match.getTitle().toString());
        assertTrue(texts(page(match, 0)).containsAll(asList("Victory", "Foo Bar", "5/1/5", "35.7k", "Defeat", "Sable Kite")));
        // Foo Bar: (5 kills + 5 assists) of the team's 14 kills; 35650 damage over 32 whole minutes.
        assertTrue(texts(page(match, 1)).containsAll(asList("71%", "1114", "Kill part.")));
        View performance = page(match, 2);
        assertTrue(texts(performance).containsAll(asList("Dealt", "35.7k", "Taken", "23.5k")));
        assertEquals(18, db().getMatch(2587000415L, "sNA1001", "na").getLevel());

        ((ViewGroup) performance.findViewById(R.id.blue_team)).getChildAt(2).performClick();
        settle();
        Intent player = shadowOf(match).getNextStartedActivity();
        assertEquals(SummonerSummaryActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("sNA1002", ((Summoner) player.getSerializableExtra("summoner")).getId());
    }

    /** Fails if a game the server lacks (404) shows empty tabs instead of the error. */
    @Test
    public void gameTheServerLacksShowsTheError() throws Exception {
        stored("Foo Bar", "na");
        DatabaseTest.store("sNA1001", "na", MatchSummaryTest.entry(2587000001L, 420, 103));
        Activity match = open(MatchActivity.class, new Intent().putExtra("matchId", 2587000001L)
                .putExtra("summonerId", "sNA1001").putExtra("summonerName", "Foo Bar").putExtra("summonerRegion", "na"));
        assertEquals(View.GONE, match.findViewById(R.id.match_content).getVisibility());
        List<String> shown = texts(match.findViewById(R.id.swipe_messages));
        assertEquals("Error", shown.get(0));
        assertTrue(shown.get(1).startsWith("Status code: 404"));
    }

    /** A summoner of the stand-in's data set, built from its JSON and stored as the search stores it. */
    static Summoner stored(String name, String region) throws Exception {
        JSONArray all = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/server/data/summoners.json"))));
        for (int i = 0; ; i++) {
            JSONObject summoner = all.getJSONObject(i);
            if (summoner.getString("name").equals(name)) {
                Summoner found = new Summoner(summoner.toString(), region);
                db().insertSummoner(found, 0, 5);
                return found;
            }
        }
    }

    /** The summoner's summary opened as the search opens it; its history list once loaded. */
    static ListView history(String name, String region) throws Exception {
        Activity summary = open(SummonerSummaryActivity.class, new Intent().putExtra("summoner", stored(name, region)));
        return find(summary.getWindow().getDecorView(), ListView.class);
    }

    /** Presses Load on these compact history rows and waits for the details and the list's delayed refresh. */
    static void loadDetails(ListView list, int... rows) throws Exception {
        for (int position : rows) {
            row(list, position).findViewById(R.id.load_button).performClick();
        }
        settleTimers();
    }

    /** Also waits out the 500 ms timers after which the screens refresh. */
    static void settleTimers() throws Exception {
        settle();
        Thread.sleep(1000);
        settle();
    }

    static Activity open(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The list's row at position, laid out tall enough to hold every row. */
    static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps a row of a list that handles item clicks. */
    static void click(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        settle();
    }

    /** Selects a tab of the pager screen and returns the page it shows. */
    static View page(Activity activity, int tab) {
        ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(tab).performClick();
        settle();
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.pager);
        for (int i = 0; ; i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                return pager.getChildAt(i);
            }
        }
    }

    /** The first shown view of this type under view. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
