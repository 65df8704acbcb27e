/*
 * Shows the contact screen. The email text comes from a string resource rendered as HTML with
 * tappable links, the title is set from a resource, and the action bar's up button closes the
 * activity. Activity start and stop are reported to Google Analytics.
 */
package com.sydano.lolhistory.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.sydano.lolhistory.LoLHistory;
import com.sydano.lolhistory.R;

/**
 * Activity that displays the league app contact information
 */
public class ContactActivity extends AppCompatActivity {

    private Context context;
    private Tracker tracker;

    @Override
    protected void onStart() {
        super.onStart();
        // reportActivityStart here is paired with reportActivityStop in onStop, letting Google
        // Analytics track how long this screen is visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Set up the Activity layout and get relevant UI elements
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        context = this;
        tracker = ((LoLHistory) getApplication()).getTracker();

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Email context text view
        TextView emailTv = (TextView) findViewById(R.id.contact_email_text);
        // Html.fromHtml turns the resource's markup into spans, and the LinkMovementMethod set on
        // the next line makes the link spans respond to taps.
        emailTv.setText(Html.fromHtml(getResources().getString(R.string.contact_email)));
        emailTv.setMovementMethod(LinkMovementMethod.getInstance());

        setTitle(context.getResources().getString(R.string.contact));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // This is the up button enabled in onCreate; finish closes this activity and returns to
        // the one below it.
        case android.R.id.home:
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
