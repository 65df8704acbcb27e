/*
 * Exercises the favourites screen from end to end. Matches are favourited either through the
 * history's save button or directly through the database, and then FavouritesActivity is opened
 * and its list is read row by row. The list holds a header row for each summoner, followed by that
 * summoner's favourite matches. Long-pressing a match row offers a menu: item 0 edits the note and
 * item 1 removes the favourite. The private helpers build this state and drive the list, using the
 * inherited db, texts and settle helpers.
 */
package com.sydano.lolhistory;

import static com.sydano.lolhistory.DatabaseTest.store;
import static com.sydano.lolhistory.MatchActivityTest.click;
import static com.sydano.lolhistory.MatchActivityTest.find;
import static com.sydano.lolhistory.MatchActivityTest.history;
import static com.sydano.lolhistory.MatchActivityTest.loadDetails;
import static com.sydano.lolhistory.MatchActivityTest.open;
import static com.sydano.lolhistory.MatchActivityTest.row;
import static com.sydano.lolhistory.MatchActivityTest.stored;
import static com.sydano.lolhistory.MatchSummaryTest.entry;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.sydano.lolhistory.activities.FavouritesActivity;
import com.sydano.lolhistory.activities.MatchActivity;
import com.sydano.lolhistory.model.Summoner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Favourites: FavouritesActivity as the drawer opens it. */
public class FavouritesTest extends AppTest {

    /** Fails if a match favourited in the history is not listed under its summoner, or its row does not open the match. */
    @Test
    public void favouritedMatchIsListedAndOpens() throws Exception {
        ListView list = history("Foo Bar", "na");
        // The details are loaded before the save button is pressed, because the listed favourite
        // is then expected to show the queue and the kills, deaths and assists.
        loadDetails(list, 0);
        row(list, 0).findViewById(R.id.bar_save_match_button).performClick();

        Activity favourites = open(FavouritesActivity.class, new Intent());
        ListView favs = find(favourites.getWindow().getDecorView(), ListView.class);
        // Row 0 is the summoner's header and row 1 is the favourited match, which gives a count of
        // two.
        assertEquals("Foo Bar", texts(row(favs, 0)).get(0));
        assertTrue(texts(row(favs, 1)).containsAll(asList("Ahri", "team builder ranked solo", "5 / 1 / 5")));
        assertEquals(2, favs.getCount());

        // Tapping the match row must start MatchActivity with the game id and the summoner as
        // extras.
        click(favs, 1);
        Intent intent = shadowOf(favourites).getNextStartedActivity();
        assertEquals(MatchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2587000415L, intent.getLongExtra("matchId", 0));
        assertEquals("sNA1001", ((Summoner) intent.getSerializableExtra("summoner")).getId());
    }

    /** Fails if favourites stop grouping by summoner, or the long-press menu no longer edits a note or unfavourites. */
    @Test
    public void groupedBySummonerNoteAndUnfavourite() throws Exception {
        Summoner foo = stored("Foo Bar", "na"), renard = stored("Le Renard", "euw");
        store("sNA1001", "na", entry(2587000415L, 420, 103), entry(2587000388L, 420, 103), entry(2587000301L, 400, 103));
        store("sEUW2001", "euw", entry(3341000907L, 420, 22));
        // Foo Bar has three stored games but only two of them are favourited, so game 2587000301
        // must stay off the list.
        favourite(foo, 2587000415L, 2587000388L);
        favourite(renard, 3341000907L);
        Activity favourites = open(FavouritesActivity.class, new Intent());
        ListView favs = find(favourites.getWindow().getDecorView(), ListView.class);
        // The expected order puts Le Renard's group before Foo Bar's, and each header comes before
        // its matches' champions.
        assertEquals(asList("Le Renard", "Ashe", "Foo Bar", "Ahri", "Ahri"), titles(favs));

        // Item 0 of row 1's menu opens the note editor for Le Renard's only favourite.
        menu(favs, 1, 0);
        AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(editor).getView()).setText("Bought boots late");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the save and the list refresh run before the row and the stored note are both
        // checked.
        settle();
        assertTrue(texts(row(favs, 1)).contains("Bought boots late"));
        assertEquals("Bought boots late", db().getMatch(3341000907L, "sEUW2001", "euw").getNote());

        // Item 1 unfavourites the match; removing Le Renard's only match also drops his header,
        // which leaves Foo Bar's header at row 0 and a match at row 1.
        menu(favs, 1, 1);
        assertEquals(asList("Foo Bar", "Ahri", "Ahri"), titles(favs));
        // Two more removals at row 1 clear Foo Bar's matches, after which the list is hidden and
        // the empty text shows.
        menu(favs, 1, 1);
        menu(favs, 1, 1);
        assertFalse(favs.isShown());
        assertTrue(texts(favourites.getWindow().getDecorView()).contains("No favourites yet"));
    }

    /**
     * Each game's stored row is fetched and then toggled; toggleFavourite flips the state, so
     * passing a game that is already a favourite would remove it.
     */
    private static void favourite(Summoner summoner, long... games) {
        for (long game : games) {
            db().toggleFavourite(db().getMatch(game, summoner.getId(), summoner.getRegion()), summoner.getId(), summoner.getRegion());
        }
    }

    /** The first text of every row: headers' names, matches' champions. */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Element 0 of each row's texts is taken as the title, so every row must show at least
            // one text.
            titles.add(texts(row(list, i)).get(0));
        }
        return titles;
    }

    /** Long-presses a row and picks an item of the menu it offers. */
    private static void menu(ListView list, int position, int item) {
        // row lays the list out first, so the long press reaches a real child view; the menu item
        // is then clicked by position, with the position also passed as its id.
        row(list, position).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        settle();
    }
}
