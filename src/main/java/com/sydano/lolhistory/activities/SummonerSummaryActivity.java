/*
 * Shows one summoner in three swipeable tabs: match history, player info and live game.
 * TabPagerAdapter builds each tab's fragment from one shared Bundle that carries the Summoner
 * passed in the launching Intent. onCreate does all setup in one pass: the ad banner, the title,
 * the pager, the tab strip, and a page listener that reports each tab switch to the analytics
 * Tracker taken from the application. The lifecycle overrides keep the banner and analytics in
 * step with the activity. Activity results are forwarded to every fragment so the tabs can handle
 * them.
 */
package com.sydano.lolhistory.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sydano.lolhistory.LoLHistory;
import com.sydano.lolhistory.R;
import com.sydano.lolhistory.adapters.TabPagerAdapter;
import com.sydano.lolhistory.fragments.LiveGameFragment;
import com.sydano.lolhistory.fragments.MatchHistoryFragment;
import com.sydano.lolhistory.fragments.PlayerInfoFragment;
import com.sydano.lolhistory.model.Summoner;
import com.sydano.lolhistory.util.AppUtils;

import java.lang.reflect.Field;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Summary view with a tab layout
 */
public class SummonerSummaryActivity extends AppCompatActivity {

    private ViewPager pager;
    private Context context;
    /**
     * Null when the layout has no adWrapper, so each lifecycle override checks it before use.
     */
    private AdView adView;
    /**
     * Shared application tracker, used by the page listener to log tab selections.
     */
    private Tracker tracker;
    private Summoner summoner;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its custom fonts to the
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so analytics counts the time this screen is
        // visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onPause() {
        // The banner is paused before the activity pauses and resumed only after super.onResume,
        // so it runs only while the activity is in the foreground.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_generic_pager);

        context = this;

        tracker = ((LoLHistory)getApplication()).getTracker();

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        View layout = findViewById(R.id.adWrapper);
        // For premium users the wrapper is hidden, but the ad view is still looked up and loaded
        // in both cases.
        if (layout != null) {
            if (AppUtils.isPremium(context)) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
            }
            adView = (AdView) layout.findViewById(R.id.adView);
            AppUtils.loadAdWithKeywords(adView);
        }

        // Precondition: the launching Intent must carry a Summoner under the key summoner, or the
        // getName call below throws.
        summoner = (Summoner) getIntent().getSerializableExtra("summoner");

        setTitle(summoner.getName());

        // Every tab receives this same Bundle, so each fragment reads the Summoner from the key
        // summoner.
        Bundle bundle = new Bundle();
        bundle.putSerializable("summoner", summoner);

        // titles and classes are paired by index, and the page listener below relies on this
        // order: 0 is history, 1 is player info, 2 is live game.
        String[] titles = new String[] { getString(R.string.recent_history), getString(R.string.player_info), getString(R.string.live_game) };
        Class[] classes = new Class[] { MatchHistoryFragment.class, PlayerInfoFragment.class, LiveGameFragment.class };

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), bundle, classes, titles);
        pager = (ViewPager) findViewById(R.id.pager);
        // With three titles the limit is 2, so every tab stays created while the user swipes and
        // none is rebuilt on return.
        pager.setOffscreenPageLimit(titles.length-1);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int position) {}

            @Override
            public void onPageSelected(int position) {
                // Any position outside 0 to 2 is logged with the label Unknown.
                if (position == 0) {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("EVENT")
                            .setAction("tabSelect")
                            .setLabel("History")
                            .build());

                } else if (position == 1) {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("EVENT")
                            .setAction("tabSelect")
                            .setLabel("PlayerInfo")
                            .build());

                } else if (position == 2) {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("EVENT")
                            .setAction("tabSelect")
                            .setLabel("LiveGame")
                            .build());

                } else {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("EVENT")
                            .setAction("tabSelect")
                            .setLabel("Unknown")
                            .build());
                }
                // Each selection also sends a screen view hit after the tab event.
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        });

        // Binds the tab strip to the pager, which supplies the tab labels from the adapter.
        TabLayout tabs = (TabLayout) findViewById(R.id.tab_layout);
        tabs.setupWithViewPager(pager);

        //Permanent menu hack
        try {
            // Sets a private static flag in ViewConfiguration to false so the framework treats the
            // device as having no hardware menu key. Any reflection failure is swallowed and the
            // default stays.
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow simply closes this activity.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results delivered to the activity are passed to each fragment the support manager holds,
        // so a tab that started an activity still receives its result.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
