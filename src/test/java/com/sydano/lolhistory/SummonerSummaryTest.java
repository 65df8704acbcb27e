package com.sydano.lolhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sydano.lolhistory.activities.SummonerSummaryActivity;
import com.sydano.lolhistory.model.Summoner;

import java.util.Arrays;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The summary opened with the summoner its callers send, and its three tabs; with the helpers
 * the tests of the tabs share.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class SummonerSummaryTest extends AppTest {

    /** Fails if the summary loses its title, a tab or Up, or a tab stops loading its page for the summoner it was given. */
    @Test
    public void threeTabsShowTheSummonersHistoryRanksAndLiveGame() {
        SummonerSummaryActivity summary = open("sNA1002", "Velkor", 0);
        assertEquals("Velkor", summary.getTitle().toString());
        ViewGroup tabs = summary.findViewById(R.id.tab_layout);
        assertEquals(Arrays.asList(summary.getString(R.string.recent_history), summary.getString(R.string.player_info),
                summary.getString(R.string.live_game)), texts(tabs));

        View pager = summary.findViewById(R.id.pager);
        assertTrue(texts(pager).containsAll(Arrays.asList("Amumu", "Aatrox", "ranked flex sr")));
        tabs.getChildAt(1).performClick();
        settle();
        assertTrue(texts(pager).containsAll(Arrays.asList("ranked solo 5x5", "Platinum III", "141")));
        assertFalse(texts(pager).contains("Amumu"));
        tabs.getChildAt(2).performClick();
        settle();
        assertTrue(texts(pager).containsAll(Arrays.asList("TEAM_BUILDER_RANKED_SOLO", "Velkor", "Rook Nine", "Pale Moth")));

        shadowOf(summary).clickMenuItem(android.R.id.home);
        assertTrue(summary.isFinishing());
    }

    /** Opens, as MainActivity does, the summary of a summoner of the stand-in's NA1 data on the given tab. */
    static SummonerSummaryActivity open(String id, String name, int tab) {
        Summoner summoner = new Summoner("{\"id\":\"" + id + "\",\"accountId\":\"a" + id.substring(1) + "\",\"name\":\"" + name
                + "\",\"summonerLevel\":30}", "na");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummonerSummaryActivity.class).putExtra("summoner", summoner);
        SummonerSummaryActivity summary = Robolectric.buildActivity(SummonerSummaryActivity.class, intent).setup().get();
        ((ViewGroup) summary.findViewById(R.id.tab_layout)).getChildAt(tab).performClick();
        settle();
        return summary;
    }

    static <T> T fragment(SummonerSummaryActivity summary, Class<T> type) {
        return type.cast(summary.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** What a tab shows in its swipe layout: its list, or the view of progress and messages. */
    static View content(android.app.Fragment tab) {
        return ((ViewGroup) tab.getView().findViewById(R.id.swipe_content)).getChildAt(0);
    }

    /** A downward drag of 300 px. */
    static void pull(View layout) {
        long time = SystemClock.uptimeMillis();
        int[] ys = {20, 60, 320, 320};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, actions[i], 100, ys[i], 0));
        }
    }
}
