/*
 * Checks the tournaments screen through Robolectric: it is reached from the main screen's
 * tournaments button, its list is split into upcoming and previous events with their own text
 * colours, and tapping an event opens its link in a browser intent. The second test reloads the
 * list both by a pull on the SwipeRefreshLayout and by the refresh menu item, and counts a reload
 * as the list getting a new adapter. The private list helper reads the list as the first child of
 * swipe_content.
 */
package com.sydano.lolhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydano.lolhistory.activities.MainActivity;
import com.sydano.lolhistory.activities.TournamentsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class TournamentsTest extends AppTest {

    /** The drawer entry, the event list, its split into upcoming and previous, their order or the link a tap opens break. */
    @Test
    public void listsEventsAndTapOpensTheLink() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.tournamentsBTN).performClick();
        // The click only records the intent, so the activity is built from it by hand, as a real
        // launch would.
        Intent opened = shadowOf(main).getNextStartedActivity();
        TournamentsActivity activity = Robolectric.buildActivity(TournamentsActivity.class, opened).setup().get();
        settle();
        ListView list = list(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // getView with a null convertView builds each row anew, so rows below the visible area
            // are read too; the first text of a row is its title.
            titles.add(texts(list.getAdapter().getView(i, null, list)).get(0));
        }
        // Eight rows: a header, three upcoming events, a header, three previous events, so the
        // headers sit at positions 0 and 4.
        assertEquals(Arrays.asList("Upcoming events", "Weekend Rift Cup", "Mid Lane Duel Open", "Frostbite Invitational",
                "Previous events", "Harbour Clash", "Howling Abyss Showdown", "Summer Skirmish Finals"), titles);
        // Position 5 is the first previous event and position 1 the first upcoming one; previous
        // events must be light grey and upcoming ones black.
        TextView past = list.getAdapter().getView(5, null, list).findViewById(R.id.text);
        TextView coming = list.getAdapter().getView(1, null, list).findViewById(R.id.text);
        assertEquals(activity.getColor(R.color.light_grey), past.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.black), coming.getCurrentTextColor());

        // Child 2 matches adapter position 2, Mid Lane Duel Open, only because the list starts
        // unscrolled with row 0 as its first child.
        list.getChildAt(2).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.app-host.example/events/mid-lane-duel", web.getDataString());
    }

    /** A pull or the refresh menu no longer reloading the list, or the spinner left turning. */
    @Test
    public void pullAndMenuReloadTheList() {
        TournamentsActivity activity = Robolectric.buildActivity(TournamentsActivity.class).setup().get();
        settle();
        ListView list = list(activity);
        ListAdapter first = list.getAdapter();
        // The list is the first child of swipe_content, and swipe_content sits directly in the
        // SwipeRefreshLayout.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent().getParent();
        long now = SystemClock.uptimeMillis();
        // 200dp in pixels, so the pull is the same in dp on any screen; at density 1 the finger
        // goes from y 10 to 110 and then to 210, which passes the touch slop and the 64dp a
        // refresh needs in the SwipeRefreshLayout here.
        float pull = 200 * activity.getResources().getDisplayMetrics().density;
        // The down sets the start point, the first move takes the gesture from the list, and the
        // up at 200dp below the start fires the refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 10 + pull / 2, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 10 + pull, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 10 + pull, 0));
        settle();
        ListAdapter pulled = list.getAdapter();
        // A new adapter object is the sign that the list was loaded again.
        assertNotSame(first, pulled);
        assertFalse(swipe.isRefreshing());
        // The reload must bring back the same eight rows: two headers and six events.
        assertEquals(8, pulled.getCount());

        // The menu item is handed straight to the activity, the same path a tap on the refresh
        // action takes.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        settle();
        assertNotSame(pulled, list.getAdapter());
        // After the reload, the list must be back as the swipe layout's content and not the view
        // for progress or messages.
        assertEquals(list, ((ViewGroup) activity.findViewById(R.id.swipe_content)).getChildAt(0));
    }

    private static ListView list(TournamentsActivity activity) {
        return (ListView) ((ViewGroup) activity.findViewById(R.id.swipe_content)).getChildAt(0);
    }
}
