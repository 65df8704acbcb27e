/*
 * Shows one stored match in three tabs, but only after its details have been downloaded. onCreate
 * resolves the summoner and the stored match from the intent, sets up the ad banner and calls
 * loadMatch. loadMatch hides the content behind a progress view and fetches the details. A reply
 * below 400 is stored into the match, and setupViewPager then hands the match and the summoner
 * strings to the tab fragments. The activity's start, stop and tab changes go to Google Analytics,
 * and the banner's pause, resume and destroy follow the activity's lifecycle.
 */
package com.sydano.lolhistory.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sydano.lolhistory.LoLHistory;
import com.sydano.lolhistory.R;
import com.sydano.lolhistory.adapters.TabPagerAdapter;
import com.sydano.lolhistory.db.SummonerDatabaseHelper;
import com.sydano.lolhistory.fragments.MatchTeamsFragment;
import com.sydano.lolhistory.fragments.MatchTeamsPerformanceFragment;
import com.sydano.lolhistory.fragments.MatchTeamsStatsFragment;
import com.sydano.lolhistory.model.MatchSummary;
import com.sydano.lolhistory.model.Summoner;
import com.sydano.lolhistory.ui.ProgressSplashViewHolder;
import com.sydano.lolhistory.util.AppUtils;
import com.sydano.lolhistory.util.HttpRequestTask;
import com.sydano.lolhistory.util.HttpResponseData;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Match details view: both teams' scoreboard, per-minute stats and performance bars
 */
public class MatchActivity extends AppCompatActivity {
    private Summoner summoner;
    private String summonerId;
    private String summonerName;
    private String summonerRegion;
    /**
     * Read from the database in onCreate; loadMatch fills in its details, and the tab fragments
     * receive it serialized in their arguments.
     */
    private MatchSummary match;

    /**
     * The activity itself, kept so the anonymous listeners can pass it to AppUtils and the
     * database helper.
     */
    private Context context;

    /**
     * messageView and matchContent take turns: the splash shows progress or an error, and the
     * content layout stays gone until a download succeeds.
     */
    private ProgressSplashViewHolder messageView;
    private LinearLayout matchContent;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private Tracker tracker;

    /**
     * Stays null when the layout has no ad wrapper, which is why each lifecycle method checks it
     * first.
     */
    private AdView adView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context through Calligraphy lets that library apply its fonts to the
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before the activity's own pause and resumed only after its resume,
        // so the two calls mirror each other.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroyed ahead of super.onDestroy, in the same order as the pause above.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_pager);

        // The application's shared tracker; the tab listener in setupViewPager sends its events
        // through it.
        tracker = ((LoLHistory)getApplication()).getTracker();

        context = this;

        // Set up the toolbar
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //AdMob banner
        LinearLayout adWrapper = (LinearLayout) findViewById(R.id.adWrapper);

        matchContent = (LinearLayout)findViewById(R.id.match_content);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.pager);
        messageView = new ProgressSplashViewHolder(findViewById(R.id.swipe_messages));

        // Callers give either the Summoner or its id, name and region. storeMatch needs the
        // Summoner, so with the strings it is read from the database, where every summoner whose
        // matches are listed has been stored.
        this.summoner = (Summoner) getIntent().getSerializableExtra("summoner");
        if (summoner != null) {
            this.summonerId = summoner.getId();
            this.summonerName = summoner.getName();
            this.summonerRegion = summoner.getRegion();
        } else {
            this.summonerId = getIntent().getStringExtra("summonerId");
            this.summonerName = getIntent().getStringExtra("summonerName");
            this.summonerRegion = getIntent().getStringExtra("summonerRegion");
            this.summoner = SummonerDatabaseHelper.getInstance(context).getSummoner(summonerId, summonerRegion);
        }
        // The lookup needs the summoner id and region resolved just above, so those must be set
        // first. A missing matchId extra falls back to 0.
        this.match = SummonerDatabaseHelper.getInstance(context)
                .getMatch(getIntent().getLongExtra("matchId", 0), summonerId, summonerRegion);

        // Premium users get the wrapper hidden and others get it shown. In both cases adView is
        // assigned and loadAdWithKeywords is called on it.
        if (adWrapper != null) {
            if (AppUtils.isPremium(context)) {
                adWrapper.setVisibility(View.GONE);
            } else {
                adWrapper.setVisibility(View.VISIBLE);
            }
            this.adView = (AdView) adWrapper.findViewById(R.id.adView);
            AppUtils.loadAdWithKeywords(adView);
        }

        // loadMatch only starts the download, and the tabs appear later in its onSuccess. The
        // title comes straight from the stored match.
        loadMatch();
        setTitle(match.getChampionDisplayName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The toolbar's up arrow finishes this activity rather than navigating to a declared
        // parent.
        case android.R.id.home:
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Initializes and assigns the PageAdapter to the ViewPager & the Tabs to
     * the Tablayout
     */
    private void setupViewPager() {
        // Define bundle for pagers
        Bundle args = new Bundle();
        // These arguments go to TabPagerAdapter together with the fragment classes and titles
        // below.
        args.putSerializable("match", match);
        args.putString("summonerId", summonerId);
        args.putString("summonerName", summonerName);
        args.putString("summonerRegion", summonerRegion);

        // Initialize adapter
        String[] titles = {"Teams", "Stats", "Performance"};
        Class<?>[] classes = {
            MatchTeamsFragment.class,
            MatchTeamsStatsFragment.class,
            MatchTeamsPerformanceFragment.class
        };

        // With three titles the limit is 3 - 1 = 2, so whichever page is shown, the ViewPager
        // keeps the other two pages' fragments alive.
        viewPager.setOffscreenPageLimit(titles.length - 1);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), args, classes, titles));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Cases 0 to 2 follow the order of titles and classes.
                switch (position) {
                case 0:
                    tracker.send(new HitBuilders.EventBuilder().setCategory("EVENT").setAction("tabSelect").setLabel("MatchTeams").build());
                    break;
                case 1:
                    tracker.send(new HitBuilders.EventBuilder().setCategory("EVENT").setAction("tabSelect").setLabel("MatchStats").build());
                    break;
                case 2:
                    tracker.send(new HitBuilders.EventBuilder().setCategory("EVENT").setAction("tabSelect").setLabel("MatchPerformance").build());
                    break;
                default:
                    tracker.send(new HitBuilders.EventBuilder().setCategory("EVENT").setAction("tabSelect").setLabel("Unknown").build());
                }
                // A screen view hit follows the tab event on every page change, including
                // positions that fall to the default label.
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

        });

        // Set up tabs
        tabLayout.setupWithViewPager(viewPager);
    }

    /* AsyncTasks */

    /**
     * Downloads the details of the stored match, stores them and then shows
     * the tabs
     */
    private void loadMatch() {
        // Until a reply comes back, only the progress view is visible and the content layout is
        // gone.
        messageView.showProgress();
        matchContent.setVisibility(View.GONE);

        AppUtils.fetchMatch(match, new HttpRequestTask.ResponseListener() {
            @Override
            public void onResponse(HttpResponseData response) {
                // Runs in the background: parses the details into match and stores them.
                if (response.getStatusCode() < 400) {
                    // Only statuses below 400 are stored, the same cutoff onSuccess uses to decide
                    // whether to build the tabs.
                    AppUtils.storeMatch(context, match, summoner, response.getBody());
                }
            }

            @Override
            public void onSuccess(HttpResponseData response) {
                // 429 is tested before the general 400 check so that a rate limit gets its own
                // message. For example, 429 shows rate_limited, 404 shows the formatted response,
                // and 200 hides the messages and builds the tabs.
                if (response.getStatusCode() == 429) {
                    messageView.showError(getString(R.string.rate_limited), getString(R.string.rate_limited_detail));
                } else if (response.getStatusCode() >= 400) {
                    messageView.showError(getString(R.string.error), AppUtils.formatResponseError(response));
                } else {
                    messageView.hideAll();
                    matchContent.setVisibility(View.VISIBLE);
                    setupViewPager();
                }
            }

            @Override
            public void onError(String errorMsg) {
                // onError carries only a message and no status, so it is shown under the generic
                // error title and the content stays hidden.
                messageView.showError(getString(R.string.error), errorMsg);
            }
        });
    }
}
