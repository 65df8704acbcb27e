/*
 * Shows one summoner's match history for one champion in three tabs (details, matches, analysis),
 * with an ad banner that is hidden for premium users. onCreate reads the summoner and champion
 * from the intent and calls loadMatches. loadMatches requests the match list filtered by
 * championId, stores the parsed matches, and starts a detail request for each remake among the
 * first ten matches read back from the database. The pendingRequests counter goes up once per
 * detail request and down 500 ms after each one ends. showContentIfReady hides the progress view
 * and builds the pager only once that counter reaches zero. Errors from the list request replace
 * the progress view with a message.
 */
package com.sydano.lolhistory.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.sydano.lolhistory.LoLHistory;
import com.sydano.lolhistory.R;
import com.sydano.lolhistory.adapters.TabPagerAdapter;
import com.sydano.lolhistory.db.SummonerDatabaseHelper;
import com.sydano.lolhistory.fragments.ChampionAnalysisFragment;
import com.sydano.lolhistory.fragments.ChampionDetailsFragment;
import com.sydano.lolhistory.fragments.MatchListFragment;
import com.sydano.lolhistory.model.ChampionStats;
import com.sydano.lolhistory.model.MatchSummary;
import com.sydano.lolhistory.ui.ProgressSplashViewHolder;
import com.sydano.lolhistory.util.AppUtils;
import com.sydano.lolhistory.util.HttpRequestTask;
import com.sydano.lolhistory.util.HttpResponseData;
import com.sydano.lolhistory.util.LoLConstants;
import com.sydano.lolhistory.util.MatchListParser;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Champion history details view
 */
public class AnalysisActivity extends AppCompatActivity {
    private String summonerId;
    private String summonerRegion;
    private String summonerName;
    private ChampionStats champion;

    /**
     * Taken from the intent, with -1 when the extra is absent; it is sent as the championIds
     * filter in the request URL and passed to the database query that reads matches back.
     */
    private int championId;

    //Context    
    private Context context;

    /**
     * Wraps the swipe_messages layout and shows either the progress animation or an error message
     * while matchContent is hidden.
     */
    private ProgressSplashViewHolder messageView;
    private RelativeLayout swipeMessagesLayout;
    private LinearLayout matchContent;
    /**
     * Count of detail requests started by loadMatchDetails and not yet counted down by
     * finishDetailRequestLater; showContentIfReady waits for this to be zero or below.
     */
    private int pendingRequests;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabPagerAdapter pagerAdapter;

    private Tracker tracker;

    private AdView adView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the default font configured in the
        // application class to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adView stays null when the layout has no adWrapper, which is why onResume, onPause and
        // onDestroy all check it before use.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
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

        // The tracker is shared through the application class rather than created per activity.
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
        swipeMessagesLayout = (RelativeLayout)findViewById(R.id.swipe_messages);
        messageView = new ProgressSplashViewHolder(swipeMessagesLayout);

        // Read the summoner and champion from the intent
        this.summonerId = getIntent().getStringExtra("summonerId");
        this.summonerName = getIntent().getStringExtra("summonerName");
        this.summonerRegion = getIntent().getStringExtra("summonerRegion");
        // -1 is the default used when the intent carries no championId.
        this.championId = getIntent().getIntExtra("championId", -1);
        // The intent must carry a ChampionStats under "Champion"; setTitle at the end of onCreate
        // calls getChampionName on it.
        this.champion = (ChampionStats) getIntent().getSerializableExtra("Champion");

        if (adWrapper != null) {
            // Premium only hides the wrapper; the ad view is still looked up and loaded below in
            // both cases.
            if (AppUtils.isPremium(context)) {
                adWrapper.setVisibility(View.GONE);
            } else {
                adWrapper.setVisibility(View.VISIBLE);
            }
            this.adView = (AdView) adWrapper.findViewById(R.id.adView);
            AppUtils.loadAdWithKeywords(adView);
        }

        // Passing true shows the progress view and hides matchContent until showContentIfReady
        // reveals it.
        loadMatches(summonerRegion, summonerId, true);
        setTitle(champion.getChampionName());
    }

    /**
     * Create option-bar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_champion, menu);
        return true;
    }

    /**
     * Performs different actions depending on which menu button was selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Refresh repeats the whole load, with the progress view shown again.
        case R.id.action_refresh:
            loadMatches(summonerRegion, summonerId, true);
            return true;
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
        args.putString("summonerId", summonerId);
        args.putString("summonerName", summonerName);
        args.putString("summonerRegion", summonerRegion);
        args.putInt("championId", championId);
        args.putSerializable("Champion", champion);

        // Initialize adapter
        String[] titles = {"Details", "Matches", "Analysis"};
        Class<?>[] classes = {
            ChampionDetailsFragment.class,
            MatchListFragment.class,
            ChampionAnalysisFragment.class
        };
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), args, classes, titles);

        // With three titles the limit is 2, so all three tab fragments stay alive off screen and
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(titles.length - 1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions 0, 1 and 2 match the order of the titles array; any other position is
                // reported with the label "Unknown".
                switch (position) {
                case 0:
                    tracker.send(new HitBuilders.EventBuilder().setCategory("EVENT").setAction("tabSelect").setLabel("AnalysisDetails").build());
                    break;
                case 1:
                    tracker.send(new HitBuilders.EventBuilder().setCategory("EVENT").setAction("tabSelect").setLabel("AnalysisMatches").build());
                    break;
                case 2:
                    tracker.send(new HitBuilders.EventBuilder().setCategory("EVENT").setAction("tabSelect").setLabel("AnalysisBreakdown").build());
                    break;
                default:
                    tracker.send(new HitBuilders.EventBuilder().setCategory("EVENT").setAction("tabSelect").setLabel("Unknown").build());
                }
                // A screen view hit follows every tab event, whichever branch ran.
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
     * Attempts to retrieve the list of matches for the given summoner and
     * champion
     * 
     * @param loading
     *            whether or not to display the loading animation
     */
    public void loadMatches(String summonerRegion, String summonerId, boolean loading) {
        if (loading) {
            messageView.showProgress();
            matchContent.setVisibility(View.GONE);
        }

        HttpRequestTask task = new HttpRequestTask();
        task.setListener(new HttpRequestTask.ResponseListener() {
            @Override
            public void onResponse(HttpResponseData response) {
                // Only responses that are neither 404 nor 400 or above are parsed. For example,
                // 200 is parsed, while 404 and 429 are skipped here and get their own messages in
                // onSuccess.
                if (response.getStatusCode() != 404 && response.getStatusCode() < 400) {
                    ArrayList<MatchSummary> parsedMatches = MatchListParser.parseMatchesV2(response.getBody(),
                            AnalysisActivity.this.summonerId, AnalysisActivity.this.summonerRegion);

                    // The matches are stored before the query below, which reads this summoner's
                    // matches for championId back from the database.
                    SummonerDatabaseHelper.getInstance(context).insertMatches(parsedMatches,
                            AnalysisActivity.this.summonerId, AnalysisActivity.this.summonerRegion);
                    ArrayList<MatchSummary> filteredMatches = SummonerDatabaseHelper.getInstance(context)
                            .getMatchesPageForSummonerAndChampion(AnalysisActivity.this.summonerId,
                                    AnalysisActivity.this.summonerRegion, 0, 10, "date", championId);
                    // Load details for at most the first 10 matches
                    int checkedMatches = 0;
                    for (MatchSummary match : filteredMatches) {
                        if (checkedMatches < 10) {
                            // Every match counts toward the cap of 10, but only remakes get a
                            // detail request. With 12 matches where only the 11th is a remake, no
                            // detail request is made.
                            if (match.isRemake()) {
                                loadMatchDetails(match);
                            }
                            checkedMatches++;
                        } else {
                            // Returning ends onResponse once ten matches have been checked, so any
                            // later matches in the list are ignored.
                            return;
                        }
                    }
                }
            }

            @Override
            public void onSuccess(HttpResponseData response) {
                // 404 and 429 are checked before the general 400-or-above case so that each gets
                // its own message; any other code falls through to showing content.
                if (response.getStatusCode() == 404) {
                    messageView.showError("No matches found", "Please make sure that you've entered the correct summoner name, region and champion. Also keep in mind this page only shows RANKED games.");
                } else if (response.getStatusCode() == 429) {
                    messageView.showError(getString(R.string.rate_limited), getString(R.string.rate_limited_detail));
                } else if (response.getStatusCode() >= 400) {
                    messageView.showError(getString(R.string.error), AppUtils.formatResponseError(response));
                } else {
                    // Shows content only when pendingRequests is 0 at this moment; otherwise the
                    // last finishDetailRequestLater shows it.
                    showContentIfReady();
                }
            }

            @Override
            public void onError(String errorMsg) {
                // On a transport error only the message is shown; the pager is not set up.
                messageView.showError(getString(R.string.error), errorMsg);
            }
        });
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
        // queueing on the default serial executor. The region appears twice in the URL, once in
        // the host and once in the path.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "https://" + summonerRegion + ".api.pvp.net/api/lol/" + summonerRegion +
                        "/v2.2/matchlist/by-summoner/" + summonerId + "?championIds=" + championId + "&api_key=" + LoLConstants.getApiKey());

    }

    /**
     * Downloads the details of a single match and stores them in the database
     * 
     * @param match
     *            the match to download details for
     */
    private void loadMatchDetails(final MatchSummary match) {
        // The counter is incremented before the request starts, so the list request's onSuccess
        // sees this request as pending and does not show the content early.
        pendingRequests++;
        AppUtils.fetchMatch(match, new HttpRequestTask.ResponseListener() {
            @Override
            public void onResponse(HttpResponseData response) {
                // If the response is 200 (OK)
                if (response.getStatusCode() != 404 && response.getStatusCode() < 400) {
                    try {
                        SummonerDatabaseHelper database = SummonerDatabaseHelper.getInstance(context);
                        JSONObject json = new JSONObject(response.getBody());
                        // The parsed detail is applied to this match, and the updated match is
                        // then written back to the database for this summoner and region.
                        match.parseMatchDetail(json, summonerId);
                        database.insertMatch(match, summonerId, summonerRegion);
                    } catch (Exception e) {
                        e.printStackTrace();
                        tracker.send(
                                new HitBuilders.ExceptionBuilder()
                                .setDescription(new StandardExceptionParser(context, null)
                                .getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
                    }
                }
            }

            @Override
            public void onSuccess(HttpResponseData response) {
                // onSuccess and onError both count the request down, so a detail request counts as
                // finished whether it succeeded or failed.
                finishDetailRequestLater();
            }

            @Override
            public void onError(String errorMessage) {
                finishDetailRequestLater();
            }
        });
    }

    /**
     * After a short delay, marks one match detail request as finished and
     * shows the content once none are pending
     */
    private void finishDetailRequestLater() {
        // Each call creates its own Timer; the task runs once after 500 ms and then ends the
        // Timer's thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling the timer inside its own single task stops the timer's thread after
                // this one run.
                timer.cancel();
                // The timer fires on its own thread, so the counter change and the view updates
                // are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: two remakes set the counter to 2. The first finish brings it to
                        // 1 and nothing is shown; the second brings it to 0 and the tabs appear.
                        pendingRequests--;
                        showContentIfReady();
                    }
                });
            }
        }, 500L);
    }

    /**
     * Hides the progress view and sets up the tabs once no requests are pending
     * 
     */
    private void showContentIfReady() {
        // Any value of zero or less counts as ready, not only exactly zero.
        if (pendingRequests <= 0) {
            messageView.hideAll();
            matchContent.setVisibility(View.VISIBLE);
            setupViewPager();
        }
    }
}
