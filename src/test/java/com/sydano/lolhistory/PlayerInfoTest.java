package com.sydano.lolhistory;

import static com.sydano.lolhistory.SummonerSummaryTest.content;
import static com.sydano.lolhistory.SummonerSummaryTest.fragment;
import static com.sydano.lolhistory.SummonerSummaryTest.open;
import static com.sydano.lolhistory.SummonerSummaryTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.sydano.lolhistory.api.LeagueService;
import com.sydano.lolhistory.fragments.PlayerInfoFragment;

import java.util.Arrays;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The Player info tab, its ranked queues from the league positions and its refreshes. */
@Config(qualifiers = "w360dp-h1000dp")
public class PlayerInfoTest extends AppTest {

    /** Fails if the tab no longer shows each queue of the league positions, with rank, numbers and promo series, and dashes where unranked. */
    @Test
    public void showsEachRankedQueueOfTheSummoner() {
        ListView list = (ListView) content(fragment(open("sNA1001", "Foo Bar", 1), PlayerInfoFragment.class));
        assertEquals(3, list.getChildCount());
        assertEquals(Arrays.asList("ranked flex sr", "Silver II", "Foo Bar", "LP", "34", "Wins", "12", "Losses", "9", "Win %", "57.1"),
                texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("ranked flex tt", "Unranked", "Foo Bar", "LP", "---", "Wins", "---", "Losses", "---", "Win %", "---"),
                texts(list.getChildAt(1)));
        assertEquals(Arrays.asList("ranked solo 5x5", "Gold I", "Foo Bar", "\u2713 \u2717 -", "LP", "100", "Wins", "64", "Losses", "57",
                "Win %", "52.9"), texts(list.getChildAt(2)));
    }

    /** Fails if the menu's Refresh no longer reloads from the loading state, or a pull no longer reloads and ends its spinner. */
    @Test
    public void menuAndSwipeRefreshReloadTheQueues() {
        PlayerInfoFragment info = fragment(open("sNA1001", "Foo Bar", 1), PlayerInfoFragment.class);
        shadowOf(info.getActivity()).clickMenuItem(R.id.action_refresh);
        assertFalse(content(info) instanceof ListView);
        settle();
        assertEquals(3, ((ListView) content(info)).getChildCount());

        pull(info.swipeLayout);
        assertTrue(info.swipeLayout.isRefreshing());
        settle();
        assertFalse(info.swipeLayout.isRefreshing());
        assertEquals(3, ((ListView) content(info)).getChildCount());
    }

    /** Fails if a load that fails after the tab has left its screen still reads the tab's resources. */
    @Test
    public void aFailureAfterLeavingTheScreenIsDropped() {
        PlayerInfoFragment info = fragment(open("sNA1001", "Foo Bar", 1), PlayerInfoFragment.class);
        OkHttpClient client = (OkHttpClient) LeagueService.retrofit.callFactory();
        client.connectionPool().evictAll();
        info.loadPlayerInfo(false);
        client.dispatcher().cancelAll();
        info.getFragmentManager().beginTransaction().remove(info).commitNow();
        settle();
        assertFalse(info.isAdded());
    }
}
