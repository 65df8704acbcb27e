/*
 * Robolectric tests that open the summary screen through SummonerSummaryTest.open and drive its
 * History tab's ListView. They check row order by item id, what SummonerDatabaseHelper stores, the
 * intents that a row's tap and buttons start, the sort and refresh menu entries, paging, and the
 * 404 and 429 states. The helpers list, ids and load read the fragment's content view and press
 * Load buttons. The inherited settle is called after each action, before anything started by it is
 * asserted. The last test routes every AsyncTask through a recording executor and then calls the
 * history fragment's own response listener with a 429 body through reflection.
 */
package com.sydano.lolhistory;

import static com.sydano.lolhistory.SummonerSummaryTest.content;
import static com.sydano.lolhistory.SummonerSummaryTest.fragment;
import static com.sydano.lolhistory.SummonerSummaryTest.open;
import static com.sydano.lolhistory.SummonerSummaryTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.sydano.lolhistory.activities.MatchActivity;
import com.sydano.lolhistory.activities.SummonerSummaryActivity;
import com.sydano.lolhistory.db.SummonerDatabaseHelper;
import com.sydano.lolhistory.fragments.MatchHistoryFragment;
import com.sydano.lolhistory.model.Summoner;
import com.sydano.lolhistory.util.HttpRequestTask;
import com.sydano.lolhistory.util.HttpResponseData;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The History tab of the summary, its rows, menus and the list request's error branches. */
@Config(qualifiers = "w360dp-h1000dp")
public class MatchHistoryTest extends AppTest {

    /**
     * Game ids of the four listed matches. ids() compares them with the ListView's item ids, so
     * the adapter must use each game id as its row id. The newest-first date order is M415, M388,
     * M301, M255, as in the date row of the sort test.
     */
    private static final long M415 = 2587000415L, M388 = 2587000388L, M301 = 2587000301L, M255 = 2587000255L;

    /** Fails if the match list is no longer fetched, stored and shown newest first, or a compact row stops opening its match. */
    @Test
    public void matchListIsStoredAndShownAndARowOpensItsMatch() {
        SummonerSummaryActivity summary = open("sNA1001", "Foo Bar", 0);
        ListView list = list(summary);
        // Four ids in this order mean all matches were fetched and sorted newest first.
        assertEquals(Arrays.asList(M415, M388, M301, M255), ids(list));
        assertEquals(4, SummonerDatabaseHelper.getInstance(summary).getMatches("sNA1001", "na", "date").size());
        // Row 3 is the oldest match, M255, still compact, so its first two texts are the champion
        // and the queue.
        assertEquals(Arrays.asList("Akali", "ranked flex sr"), texts(list.getChildAt(3)).subList(0, 2));

        list.getChildAt(3).performClick();
        // The click's work must run before getNextStartedActivity has an intent to return.
        settle();
        Intent match = shadowOf(summary).getNextStartedActivity();
        assertEquals(MatchActivity.class.getName(), match.getComponent().getClassName());
        // A default of 0 makes a missing extra fail, because no game id here is 0.
        assertEquals(M255, match.getLongExtra("matchId", 0));
        assertEquals("sNA1001", ((Summoner) match.getSerializableExtra("summoner")).getId());
    }

    /** Fails if Load no longer stores and shows a match's details, or the full row's Share, Save image (after the permission), Favourite or tap breaks. */
    @Test
    public void loadedRowShowsDetailsAndItsButtonsWork() {
        SummonerSummaryActivity summary = open("sNA1001", "Foo Bar", 0);
        SummonerDatabaseHelper db = SummonerDatabaseHelper.getInstance(summary);
        load(list(summary), 0);
        View row = list(summary).getChildAt(0);
        // Joining the texts with "|" requires each label and value to sit next to each other in
        // exactly this order, not merely to be present somewhere.
        assertTrue(String.join("|", texts(row)).contains("|5 / 1 / 5|CS|234|Gold|15.6k|KDA|10|Level|18|"));
        // The duration comes only from the loaded details, so this proves Load stored them and did
        // not just draw them.
        assertEquals(1934, db.getMatch(M415, "sNA1001", "na").getDuration());

        row.findViewById(R.id.bar_share_button).performClick();
        // Share starts a chooser, and the actual send intent travels inside it as EXTRA_INTENT.
        Intent share = shadowOf(summary).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Foo Bar went 5/1/5 as Ahri in team builder ranked solo #LeagueOfLegends via @matchdiaryhq",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // The image is handed out as a FileProvider content URI rather than a file path.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.sydano.lolhistory.fileprovider/"));

        // Expected target is Pictures/<app name>/user_<summonerId>_match_<gameId>.jpg.
        File saved = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                summary.getString(R.string.app_name)), "user_sNA1001_match_2587000415.jpg");
        row.findViewById(R.id.bar_save_image_button).performClick();
        settle();
        // Without the permission, the first press starts Robolectric's recorded permission request
        // instead of writing.
        Intent ask = shadowOf(summary).getNextStartedActivity();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        // Checked before the grant, so the later size check proves the second press wrote the
        // file.
        assertFalse(saved.exists());
        shadowOf(summary.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row.findViewById(R.id.bar_save_image_button).performClick();
        settle();
        assertTrue(saved.length() > 0);
        assertEquals(summary.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.bar_save_match_button).performClick();
        settle();
        assertEquals(summary.getString(R.string.favourite_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(M415, db.getFavouriteMatches().get(0).getGameId());
        // The row is looked up again after the first toggle, so the second press acts on the row
        // currently shown. The two presses toggle the favourite on and then off.
        list(summary).getChildAt(0).findViewById(R.id.bar_save_match_button).performClick();
        settle();
        assertEquals(0, db.getFavouriteMatches().size());

        // A loaded full row opens its match just as a compact row does.
        list(summary).getChildAt(0).performClick();
        Intent match = shadowOf(summary).getNextStartedActivity();
        assertEquals(MatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals(M415, match.getLongExtra("matchId", 0));
        assertEquals("Foo Bar", ((Summoner) match.getSerializableExtra("summoner")).getName());
    }

    /** Fails if a sort entry of the menu no longer orders the rows by its key, highest first. */
    @Test
    public void sortMenuOrdersRowsByEachKey() {
        SummonerSummaryActivity summary = open("sNA1001", "Foo Bar", 0);
        // All four rows are loaded, because the sort keys other than date come from the details.
        load(list(summary), 0, 1, 2, 3);
        // Each entry is a menu item id followed by the expected ids, highest first. For example,
        // gold puts M255 first.
        long[][] orders = {
                {R.id.sort_match_kda, M301, M415, M255, M388},
                {R.id.sort_match_gold, M255, M388, M415, M301},
                {R.id.sort_match_cs, M388, M255, M415, M301},
                {R.id.sort_match_level, M415, M388, M255, M301},
                {R.id.sort_match_date, M415, M388, M301, M255}};
        // The clicks apply one after another to the same loaded rows. Date comes last, so the
        // final order matches the initial one.
        for (long[] order : orders) {
            shadowOf(summary).clickMenuItem((int) order[0]);
            settle();
            assertEquals(Arrays.asList(order[1], order[2], order[3], order[4]), ids(list(summary)));
        }
    }

    /** Fails if a pull on the list or the menu's Refresh no longer fetches and stores the match list again. */
    @Test
    public void swipeAndMenuRefreshFetchTheListAgain() {
        SummonerSummaryActivity summary = open("sNA1001", "Foo Bar", 0);
        SummonerDatabaseHelper db = SummonerDatabaseHelper.getInstance(summary);
        MatchHistoryFragment history = fragment(summary, MatchHistoryFragment.class);

        // Emptying the match table first makes the count of 4 prove a new fetch, not rows left
        // from opening.
        db.getWritableDatabase().delete("match", null, null);
        pull(history.swipeLayout);
        // The spinner must be on right after the pull and off once the fetch has settled.
        assertTrue(history.swipeLayout.isRefreshing());
        settle();
        assertFalse(history.swipeLayout.isRefreshing());
        assertEquals(4, db.getMatches("sNA1001", "na", "date").size());

        db.getWritableDatabase().delete("match", null, null);
        shadowOf(summary).clickMenuItem(R.id.action_refresh);
        settle();
        assertEquals(4, db.getMatches("sNA1001", "na", "date").size());
        assertEquals(4, list(summary).getCount());
    }

    /** Fails if reaching the end of the list no longer asks for the next page, which is empty for Velkor. */
    @Test
    public void pagingPastTheLastMatchSaysThereAreNoMore() {
        // Opening the screen fetches until the next page comes back empty, which shows the toast.
        // The three matches from the first page stay listed.
        SummonerSummaryActivity summary = open("sNA1002", "Velkor", 0);
        assertEquals(summary.getString(R.string.no_more_matches), ShadowToast.getTextOfLatestToast());
        assertEquals(3, list(summary).getCount());
    }

    /** Fails if a summoner without matches (404) no longer gets the "no recent matches" warning, or a 429 its rate-limit error. */
    @Test
    public void noMatchesWarnsAndRateLimitShowsItsError() throws Exception {
        List<Runnable> started = new ArrayList<>();
        // Each task is recorded and still run on the thread pool, so the requests proceed normally
        // while their runnables stay reachable.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            started.add(task);
            AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
        });
        SummonerSummaryActivity summary = open("sNA1013", "Still Reed", 0);
        View history = fragment(summary, MatchHistoryFragment.class).getView();
        // The 404 for this summoner must leave exactly the empty title and its description in the
        // tab's view.
        assertEquals(Arrays.asList(summary.getString(R.string.recent_matches_empty),
                summary.getString(R.string.recent_matches_empty_description)), texts(history));

        // The list request's listener, through the AsyncTask's future (this$0) and the task's field.
        Field task = started.get(0).getClass().getDeclaredField("this$0");
        Field listener = HttpRequestTask.class.getDeclaredField("listener");
        task.setAccessible(true);
        listener.setAccessible(true);
        // A hand-built 429 body, fed to the listener as if the list request had received it.
        HttpResponseData limited = new HttpResponseData(429, "{\"status\":{\"status_code\":429}}");
        for (Runnable future : started) {
            Object candidate = listener.get(task.get(future));
            // Only the listener nested in MatchHistoryFragment is the list request's. Tasks
            // started by the other tabs are skipped.
            if (candidate.getClass().getEnclosingClass() == MatchHistoryFragment.class) {
                ((HttpRequestTask.ResponseListener) candidate).onResponse(limited);
                ((HttpRequestTask.ResponseListener) candidate).onSuccess(limited);
            }
        }
        // The rate-limit title and detail must replace the empty texts entirely.
        assertEquals(Arrays.asList(summary.getString(R.string.rate_limited), summary.getString(R.string.rate_limited_detail)),
                texts(history));
    }

    private static ListView list(SummonerSummaryActivity summary) {
        // Throws ClassCastException if the fragment still shows its loading view instead of the
        // list.
        return (ListView) content(fragment(summary, MatchHistoryFragment.class));
    }

    private static List<Long> ids(ListView list) {
        List<Long> ids = new ArrayList<>();
        // Goes by adapter position over getCount, so rows scrolled out of view are included too.
        for (int i = 0; i < list.getCount(); i++) {
            ids.add(list.getItemIdAtPosition(i));
        }
        return ids;
    }

    /** Presses the load button of the given rows and waits for the refresh that follows the last fetch by 500 ms. */
    private static void load(ListView list, int... rows) {
        for (int row : rows) {
            // Every press happens before any settling, so the fetches run side by side.
            list.getChildAt(row).findViewById(R.id.load_button).performClick();
        }
        // Waits until the first given row's Load button has gone, for at most 100 rounds. If it
        // never goes, the loop ends quietly and the caller's assertions fail. An empty rows array
        // throws at rows[0].
        for (int round = 0; round < 100 && list.getChildAt(rows[0]).findViewById(R.id.load_button) != null; round++) {
            settle();
        }
    }
}
