/*
 * Robolectric tests of the homepage champion preference. One test picks a champion from
 * SettingsActivity's dialog, then checks the preference summary and, after MainActivity pauses and
 * resumes, its header drawable. The other test stores a key under pref_champion_header that has no
 * champion, and expects the summary "Unknown" and the default Darius header. Helpers reach the
 * preference fragment's list, build a fresh summary row, and read the resource id the header image
 * was created from.
 */
package com.sydano.lolhistory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydano.lolhistory.activities.MainActivity;
import com.sydano.lolhistory.activities.SettingsActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTest {

    /** Picking a homepage champion in settings no longer stored, summarised or shown as the main header. */
    @Test
    public void pickedChampionBecomesTheMainHeader() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // With nothing stored, the header is the default drawable.
        assertEquals(R.drawable.homepage_darius, header(main.get()));
        main.get().findViewById(R.id.settingsBTN).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        settle();

        ListView prefs = preferenceList(settings);
        // Position 0 is the champion preference, and clicking it opens its choice dialog.
        prefs.performItemClick(prefs.getChildAt(0), 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> names = Arrays.asList(shadowOf(dialog).getItems());
        assertEquals("Buccaneer Tristana", names.get(0).toString());
        // The choice is made by name, so a change in the list's order does not break the test.
        shadowOf(dialog).clickOnItem(names.indexOf("Project Lucian"));
        settle();
        assertEquals("Project Lucian", summary(prefs));

        // The header changes only after this pause and resume, so MainActivity must apply the
        // preference on resume, not just at creation.
        main.pause().resume();
        settle();
        assertEquals(R.drawable.homepage_lucian_project, header(main.get()));
    }

    /** A stored champion the app no longer has crashing settings or the main screen instead of falling back. */
    @Test
    public void unknownStoredChampionFallsBack() {
        // commit() writes synchronously, so the value is in place before either activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("pref_champion_header", "homepage_teemo").commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        assertEquals("Unknown", summary(preferenceList(settings)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(R.drawable.homepage_darius, header(main));
    }

    private static ListView preferenceList(SettingsActivity settings) {
        Fragment fragment = settings.getFragmentManager().findFragmentById(android.R.id.content);
        return fragment.getView().findViewById(android.R.id.list);
    }

    private static String summary(ListView prefs) {
        // getView with a null convertView builds a new row, so the summary reflects the current
        // value rather than an old child view.
        return ((TextView) prefs.getAdapter().getView(0, null, prefs).findViewById(android.R.id.summary)).getText().toString();
    }

    private static int header(MainActivity main) {
        // getCreatedFromResId returns the resource the drawable was loaded from, which can be
        // compared directly with R.drawable ids.
        return shadowOf(((ImageView) main.findViewById(R.id.header)).getDrawable()).getCreatedFromResId();
    }
}
