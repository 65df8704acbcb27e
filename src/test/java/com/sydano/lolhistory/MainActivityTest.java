/*
 * Drives MainActivity under Robolectric. launch builds and settles the activity, and store writes
 * summoners straight into the database with strictly rising timestamps. The tests then check the
 * recent searches, the search dialog, the drawer, the exit prompt and the rate prompt. openSearch
 * and search both work on the latest dialog, so nothing else may open one in between. Several
 * checks read the next started activity from the shadow, which hands back each started intent once
 * and in order, so the order of clicks and reads matters.
 */
package com.sydano.lolhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sydano.lolhistory.activities.ContactActivity;
import com.sydano.lolhistory.activities.FavouritesActivity;
import com.sydano.lolhistory.activities.MainActivity;
import com.sydano.lolhistory.activities.SettingsActivity;
import com.sydano.lolhistory.activities.StoreActivity;
import com.sydano.lolhistory.activities.SummonerSummaryActivity;
import com.sydano.lolhistory.activities.TournamentsActivity;
import com.sydano.lolhistory.model.Summoner;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The main screen, the summoner search, the recent searches and the drawer. */
public class MainActivityTest extends AppTest {

    /**
     * The ten image views of the free champion rotation, counted by rotationImages.
     */
    private static final int[] FREE_CHAMPIONS = {R.id.free_champ_1, R.id.free_champ_2, R.id.free_champ_3,
            R.id.free_champ_4, R.id.free_champ_5, R.id.free_champ_6, R.id.free_champ_7, R.id.free_champ_8,
            R.id.free_champ_9, R.id.free_champ_10};

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static MainActivity launch() {
        // setup takes the activity through create, start, resume and visible; settle then runs the
        // pending work so that the first data is shown before any view is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    private static void store(String id, String name, String region) {
        // Each row a later millisecond, so that the newest-first order is fixed.
        for (long now = System.currentTimeMillis(); now == System.currentTimeMillis(); ) { }
        // accountId is the id prefixed with "a", and every summoner gets level 30.
        String json = "{\"id\":\"" + id + "\",\"accountId\":\"a" + id + "\",\"name\":\"" + name + "\",\"summonerLevel\":30}";
        // Inserted through the helper rather than through the search, so no server call is made.
        db().insertSummoner(new Summoner(json, region), 0, 5);
    }

    private static ViewGroup rows(MainActivity main) {
        return (ViewGroup) main.findViewById(R.id.recent_searches);
    }

    private static String rowName(MainActivity main, int row) {
        // Row 0 is the newest search.
        return ((TextView) rows(main).getChildAt(row).findViewById(R.id.recent_search_name)).getText().toString();
    }

    private static Dialog openSearch(MainActivity main) {
        main.findViewById(R.id.search_summoner_button).performClick();
        // The latest dialog is taken to be the one this click opened.
        return ShadowDialog.getLatestDialog();
    }

    /** Searches from the dialog for a name in the region at that position of the list. */
    private static void search(Dialog dialog, String name, int region) {
        ((Spinner) dialog.findViewById(R.id.region_select)).setSelection(region);
        ((EditText) dialog.findViewById(R.id.summoner_name)).setText(name);
        // Region is a spinner position: the tests show 0 as NA and 1 as euw. settle lets the
        // lookup and any dialog or activity start that follows it finish.
        dialog.findViewById(R.id.search_summoner_button).performClick();
        settle();
    }

    private static int rotationImages(MainActivity main) {
        int loaded = 0;
        for (int id : FREE_CHAMPIONS) {
            // Only a BitmapDrawable counts as loaded; any other drawable, or none, does not.
            loaded += ((ImageView) main.findViewById(id)).getDrawable() instanceof BitmapDrawable ? 1 : 0;
        }
        return loaded;
    }

    private static boolean visible(MainActivity main, int id) {
        // INVISIBLE and GONE both count as hidden.
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Fails if the header stops following the setting, the rotation images, version or empty state go missing. */
    @Test
    public void mainScreenShowsHeaderRotationVersionAndEmptyState() throws Exception {
        // commit writes synchronously, so the setting is in place before launch reads it for the
        // header.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("pref_champion_header", "homepage_jinx").commit();
        MainActivity main = launch();

        ImageView header = (ImageView) main.findViewById(R.id.header);
        assertEquals(R.drawable.homepage_jinx, shadowOf(header.getDrawable()).getCreatedFromResId());
        // Picasso hands its images over in batches after a delay on the (paused) system clock.
        for (int i = 0; i < 100 && rotationImages(main) < 10; i++) {
            // Up to 100 rounds of 20 ms of real sleep plus 100 ms of looper time, about 2 s real
            // and 10 s virtual, give background loads time to post. The loop stops early once all
            // ten images are in.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(10, rotationImages(main));
        assertEquals("Version: 1.0", ((TextView) main.findViewById(R.id.version)).getText().toString());
        // With no stored summoners, the welcome and empty texts show, load more is hidden and the
        // recent list has no rows.
        assertTrue(visible(main, R.id.welcome) && visible(main, R.id.recent_searches_empty_text));
        assertFalse(visible(main, R.id.load_more_wrapper));
        assertEquals(0, rows(main).getChildCount());
    }

    /** Fails if the recent list stops at other than 5 rows, or load more shows other than the newest 100. */
    @Test
    public void recentSearchesShowFiveThenLoadMoreUpTo100() {
        // Stores 101 summoners, s0 to s100, each a millisecond after the last, so Player 100 is
        // the newest.
        for (int i = 0; i <= 100; i++) {
            store("s" + i, "Player " + i, "na");
        }
        MainActivity main = launch();
        // Only five of the 101 rows show at launch, newest first, and load more is offered in
        // place of the welcome text.
        assertEquals(5, rows(main).getChildCount());
        assertEquals("Player 100", rowName(main, 0));
        assertTrue(visible(main, R.id.load_more_wrapper));
        assertFalse(visible(main, R.id.welcome));

        // Load more shows 100 rows, so Player 0, the oldest of the 101, is left out and Player 1
        // is last.
        main.findViewById(R.id.load_more_wrapper).performClick();
        assertEquals(100, rows(main).getChildCount());
        assertEquals("Player 1", rowName(main, 99));
        assertFalse(visible(main, R.id.load_more_wrapper));
    }

    /** Fails if an empty name can be searched, or a found summoner is not stored and opened with its region. */
    @Test
    public void searchStoresTheSummonerAndOpensTheSummary() {
        MainActivity main = launch();
        Dialog dialog = openSearch(main);
        Button button = (Button) dialog.findViewById(R.id.search_summoner_button);
        // The search button starts disabled with an empty name, and typing a character and then
        // clearing it must leave it disabled again.
        assertFalse(button.isEnabled());
        ((EditText) dialog.findViewById(R.id.summoner_name)).setText("x");
        ((EditText) dialog.findViewById(R.id.summoner_name)).setText("");
        assertFalse(button.isEnabled());

        search(dialog, "Le Renard", 1);
        // A found summoner closes the dialog, opens the summary with its id and region, and is
        // stored at the top of the recent list.
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SummonerSummaryActivity.class.getName(), intent.getComponent().getClassName());
        Summoner summoner = (Summoner) intent.getSerializableExtra("summoner");
        assertEquals("sEUW2001", summoner.getId());
        assertEquals("euw", summoner.getRegion());
        List<Summoner> stored = db().getSummoners(0, 5);
        assertEquals("Le Renard", stored.get(0).getName());
        assertEquals("euw", stored.get(0).getRegion());
    }

    /** Fails if an unknown name (404) does not give the not-found dialog, or stores or opens anything. */
    @Test
    public void searchForUnknownNameShowsNotFound() {
        MainActivity main = launch();
        Dialog dialog = openSearch(main);
        // Position 0 is NA; the server answers 404 for this name.
        search(dialog, "Nobody Here", 0);

        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        // Joins all the texts of the error dialog, so the check does not depend on which view
        // holds which part; the name appears in lower case.
        String message = String.join("\n", texts(error.getWindow().getDecorView()));
        assertTrue(message, message.contains("No summoner") && message.contains("nobody here") && message.contains("Region: NA"));
        // The button stays enabled for another try, no activity is started and no summoner is
        // stored.
        assertTrue(dialog.findViewById(R.id.search_summoner_button).isEnabled());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(0, db().countSummoners());
    }

    /** Fails if tapping a recent search does not open it and move it to the top, a long press opens it, or Delete leaves it listed. */
    @Test
    public void recentSearchOpensOnTapAndDeletesOnLongPress() {
        store("sNA1001", "Foo Bar", "na");
        // Mira Dawn is stored later, so she is row 0 and Foo Bar is row 1.
        store("sNA1003", "Mira Dawn", "na");
        MainActivity main = launch();
        assertEquals("Foo Bar", rowName(main, 1));

        // Tapping Foo Bar opens his summary and moves him to the top of the stored list.
        rows(main).getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SummonerSummaryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("sNA1001", ((Summoner) intent.getSerializableExtra("summoner")).getId());
        assertEquals("Foo Bar", db().getSummoners(0, 5).get(0).getName());

        // A real press: down, held past the long-press time, up; it offers Delete and opens nothing.
        View row = rows(main).getChildAt(1);
        // Event times of 0 and 1000 with a second of looper time in between hold the press past
        // the long-press timeout, so the up is not taken as a tap.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs whatever the up posted; no activity may start, because the long press took the
        // gesture.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete", shadowOf(choices).getItems()[0].toString());
        // Row 1 is still Foo Bar, since the shown list keeps its launch order after the tap;
        // deleting him leaves only Mira Dawn, on screen and in the database.
        shadowOf(choices).clickOnItem(0);
        assertEquals(1, rows(main).getChildCount());
        assertEquals("Mira Dawn", rowName(main, 0));
        assertEquals(1, db().countSummoners());
    }

    /** Fails if the home button stops opening the drawer or an entry opens the wrong screen or link. */
    @Test
    public void drawerEntriesOpenTheirScreens() {
        MainActivity main = launch();
        // Selecting the home item must open the drawer.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(visible(main, R.id.drawer_content));

        int[] buttons = {R.id.favouritesBTN, R.id.storeBTN, R.id.tournamentsBTN, R.id.contactBTN, R.id.settingsBTN};
        Class<?>[] screens = {FavouritesActivity.class, StoreActivity.class, TournamentsActivity.class,
                ContactActivity.class, SettingsActivity.class};
        // Buttons and screens pair by index, and each click's intent is read and consumed before
        // the next click.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.twitterBTN).performClick();
        assertEquals("https://twitter.com/example_app", shadowOf(main).getNextStartedActivity().getDataString());
        // With activity checks off, the market URI is started even though nothing handles it.
        main.findViewById(R.id.buildBTN).performClick();
        assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());

        // Without a market app only the web page resolves.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.appstronautstudios.theorycrafter"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser as the only handler of the web intent and turns on activity checks,
        // so a start with no handler fails; the build button then falls back to the web page.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.buildBTN).performClick();
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    /** Fails if back exits without asking, or "No" exits anyway. */
    @Test
    public void backAsksBeforeExiting() {
        MainActivity main = launch();
        // Back asks first; No closes the dialog and leaves the activity running.
        main.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // Yes finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(main.isFinishing());
    }

    /** Fails if the rate prompt comes before the fifth launch or not at it, five days after the first. */
    @Test
    public void ratePromptAfterFiveDaysAndFiveLaunches() {
        launch();
        // The stand-in prompt keeps the first launch's time here.
        app().getSharedPreferences("rate_prompt", Context.MODE_PRIVATE).edit()
                .putLong("install_time", System.currentTimeMillis() - 5 * 24 * 3600 * 1000L - 60000).commit();
        // The stored time is already five days and a minute (5 × 24 × 3600 × 1000 + 60000 ms) in
        // the past, so only the launch count holds the prompt back through launches two to four.
        for (int i = 2; i <= 4; i++) {
            launch();
        }
        // No alert dialog was shown in the first four launches.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The fifth launch must show the rate dialog.
        launch();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(rate);
        assertEquals("Rate this app", shadowOf(rate).getTitle().toString());
    }
}
