/*
 * Shows the settings fragment as the whole content of an activity whose action bar has an Up
 * arrow, and reports the activity's visible lifetime to Google Analytics. Pressing Up closes the
 * activity instead of navigating to a declared parent.
 */
package com.sydano.lolhistory.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.sydano.lolhistory.R;
import com.sydano.lolhistory.fragments.SettingsFragment;

/**
 * Activity that hosts the settings screen
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the stop report in onStop, so analytics sees each visible session of this
        // screen.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Up arrow these enable is handled in onOptionsItemSelected.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // SettingsFragment is a framework PreferenceFragment, so it goes in through the framework
        // fragment manager, filling the content view.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();

        setTitle(getResources().getString(R.string.settings_title));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The Up arrow arrives with this id; finishing returns to whichever screen started this
        // one.
        case android.R.id.home:
            finish();
            return true;
        }

        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
