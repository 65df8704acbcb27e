/*
 * Loads a JSON list of tournaments over HTTP and shows it in a ListView placed inside an
 * ErrorListViewFragment. That fragment switches between the loading, error and list states and
 * owns the swipe-to-refresh layout. loadTournaments runs the request on the thread pool, and its
 * listener splits the parsed Report objects into upcoming and previous groups, sorts each group,
 * adds header rows and hands the result to TournamentAdapter. The adapter draws headers and events
 * with separate layouts, greys out past events and opens an event's link when tapped. The first
 * load, the refresh menu item and a pull-down on the list all go through the same method.
 */
package com.sydano.lolhistory.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sydano.lolhistory.LoLHistory;
import com.sydano.lolhistory.R;
import com.sydano.lolhistory.fragments.ErrorListViewFragment;
import com.sydano.lolhistory.model.Report;
import com.sydano.lolhistory.ui.TournamentViewHolder;
import com.sydano.lolhistory.util.AppUtils;
import com.sydano.lolhistory.util.HttpRequestTask;
import com.sydano.lolhistory.util.HttpResponseData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TournamentsActivity extends AppCompatActivity {

    /**
     * Null when the layout has no adWrapper; every lifecycle override checks it.
     */
    private AdView adView;
    private Tracker tracker;

    private ListView listView;
    private RelativeLayout parentLayout;
    /**
     * Found in onCreate and required by every response path, so it must be set before
     * loadTournaments first runs.
     */
    private ErrorListViewFragment errorFragment;

    private Context context;

    /**
     * Replaced by a new adapter on each successful load.
     */
    private TournamentAdapter adapter;

    @Override
    protected void attachBaseContext(Context newBase) {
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

        setContentView(R.layout.activity_swipe_general);

        tracker = ((LoLHistory)getApplication()).getTracker();

        context = this;
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        View layout = findViewById(R.id.adWrapper);
        if (layout != null) {
            if (AppUtils.isPremium(context)) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
            }
            adView = (AdView) layout.findViewById(R.id.adView);
            AppUtils.loadAdWithKeywords(adView);
        }

        parentLayout = (RelativeLayout) findViewById(R.id.activity_parent);
        errorFragment = (ErrorListViewFragment) getSupportFragmentManager().findFragmentById(R.id.error_list_view_fragment);

        // The list is built in code and handed to the error fragment, which decides when it is
        // visible.
        listView = new ListView(context);
        listView.setBackgroundColor(ContextCompat.getColor(context, R.color.near_white));
        listView.setLongClickable(true);
        listView.setClickable(true);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            // Pull-to-refresh is enabled only when the list is empty or its first row sits fully
            // at the top. Otherwise a downward drag would start a refresh instead of scrolling the
            // list up.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // When the top of the items was hit
                if (listView.getChildCount() == 0 || (listView.getFirstVisiblePosition() == 0 &&
                        listView.getChildAt(0) != null && listView.getChildAt(0).getTop() >= 0)) {
                    errorFragment.swipeLayout.setEnabled(true);
                } else {
                    errorFragment.swipeLayout.setEnabled(false);
                }
            }
        });

        errorFragment.setMainContent(listView);
        errorFragment.swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe passes false so the current list stays on screen while reloading. The
                // first load and the menu refresh pass true to show the loading state first.
                loadTournaments(false);
            }
        });

        // The first load shows the loading state because no list exists yet.
        loadTournaments(true);

        setTitle(getString(R.string.tournaments));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.tournament, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                loadTournaments(true);
                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * showLoading true switches to the loading state before the request starts. Every outcome later
     * ends in either the error state or the list.
     */
    public void loadTournaments(boolean showLoading) {
        if (showLoading) {
            errorFragment.showLoading();
        }
        // Each call creates a new task; overlapping calls each build their own adapter when they
        // succeed.
        HttpRequestTask request = new HttpRequestTask();
        request.setListener(new HttpRequestTask.ResponseListener()
        {
            // Left empty; all handling happens in onSuccess and onError.
            @Override
            public void onResponse(HttpResponseData response) { }

            @Override
            public void onSuccess(HttpResponseData response)
            {
                // Stops the refresh spinner first so it ends on every outcome, including a parse
                // failure.
                errorFragment.swipeLayout.setRefreshing(false);

                // A 404 gets its own message, and any other status of 400 or above is formatted by
                // AppUtils. Anything lower is treated as a body to parse.
                if (response.getStatusCode() == 404) {
                    errorFragment.showError(getString(R.string.error), "Tournament info not found! Feel free to contact me @appsupportteam so I can investigate :)");
                } else if (response.getStatusCode() >= 400) {
                    errorFragment.showError(getString(R.string.error), AppUtils.formatResponseError(response));
                } else {
                    ArrayList<Report> items = new ArrayList<Report>();
                    ArrayList<Report> upcoming = new ArrayList<Report>();
                    ArrayList<Report> previous = new ArrayList<Report>();
                    try {
                        JSONArray result = new JSONArray(response.getBody());

                        for (int i = 0; i < result.length(); i++) {
                            JSONObject tournament = result.getJSONObject(i);
                            Report report = new Report(tournament);

                            // Events dated later than now count as upcoming; one dated at or
                            // before now goes to previous. Now is read afresh for each item.
                            if (new Date().getTime() < report.getDate().getTime()) {
                                upcoming.add(report);
                            } else {
                                previous.add(report);
                            }
                        }
                    } catch (JSONException e) {
                        // On a parse error the method returns before building an adapter, so
                        // partly parsed items are dropped and the error state is shown.
                        e.printStackTrace();
                        errorFragment.showError(getString(R.string.error), e.toString());
                        return;
                    }

                    // Both groups use Report's own ordering, and upcoming is then reversed, so the
                    // two groups end up in opposite orders.
                    Collections.sort(upcoming);
                    Collections.reverse(upcoming);

                    Collections.sort(previous);

                    // Header Reports are built from a title only, and the adapter recognises them
                    // by their null date. Example: 2 upcoming and 3 previous events give 7 rows: a
                    // header, 2 events, a header, 3 events.
                    items.add(new Report(getString(R.string.upcoming_events)));
                    items.addAll(upcoming);
                    items.add(new Report(getString(R.string.previous_events)));
                    items.addAll(previous);

                    // The adapter's constructor also updates the error fragment's state as part of
                    // building it.
                    adapter = new TournamentAdapter(context, items);
                    listView.setAdapter(adapter);

                    errorFragment.showMainContent();
                }
            }

            @Override
            public void onError(String errorDescription) {
                errorFragment.swipeLayout.setRefreshing(false);
                errorFragment.showError(getString(R.string.error), errorDescription);
            }
        });
        // Runs on the shared thread pool, so this request does not queue behind other AsyncTasks
        // on the default serial executor.
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "https://www.app-host.example/tournaments.json");
    }

    /**
     * Adapter over one flat list of header and event rows; each position maps directly to an index
     * in items.
     */
    public class TournamentAdapter extends BaseAdapter {

        private ArrayList<Report> items;
        private Context context;

        public TournamentAdapter(Context context, ArrayList<Report> items) {
            this.context = context;
            this.items = items;

            if (this.items.size() <= 0) {
                errorFragment.showError(getString(R.string.error), "Tournament info not found! Feel free to contact me @appsupportteam so I can investigate :)");

            } else {
                errorFragment.refreshData(10);
                errorFragment.showMainContent();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return getEntry(i);
        }

        @Override
        public int getViewTypeCount() {
            // Must be at least the number of distinct values returned by getItemViewType (0 for a
            // header, 1 for an event), as ListView requires.
            return 2; //header/event
        }

        @Override
        public int getItemViewType(int position) {
            Report report = getEntry(position);

            //headers won't have a date
            if (report.getDate() == null) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids change whenever the list is rebuilt.
            return i;
        }

        public Report getEntry(int position) {
            return items.get(position);
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            final Report report = getEntry(i);

            final TournamentViewHolder holder;

            // A new view is inflated on every call, so the incoming convertView is never reused
            // and no stale click listener carries over.
            if (getItemViewType(i) == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_header, viewGroup, false);
                holder = new TournamentViewHolder(convertView);

                convertView.setOnClickListener(null);   //clear the onclick

            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_tournament, viewGroup, false);
                holder = new TournamentViewHolder(convertView);

                // Tapping an event logs a button event with the event's name, then sends its link
                // to whichever app handles ACTION_VIEW for that URI.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("BTN")
                                .setAction("tournament")
                                .setLabel(report.getName())
                                .build());

                        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(report.getLink()));
                        startActivity(web);
                    }
                });
            }

            // Each field is filled only when the holder found that view in the inflated layout.
            if (holder.titleView != null) {
                holder.titleView.setText(report.getName());

                if (getItemViewType(i) == 0) {
                    holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.black));
                } else {

                    // Events dated before now are drawn in light grey and later ones in black; the
                    // same test is repeated for each field below.
                    if (report.getDate().before(new Date())) {
                        holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.light_grey));
                    } else {
                        holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.black));
                    }
                }

            }

            if (holder.dateView != null) {
                // Month abbreviation, two-digit day and four-digit year, in the device's locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
                holder.dateView.setText(simpleDateFormat.format(report.getDate()));

                if (report.getDate().before(new Date())) {
                    holder.dateView.setTextColor(ContextCompat.getColor(context, R.color.light_grey));
                } else {
                    holder.dateView.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
            }

            if (holder.timeView != null) {
                // Hour in 12-hour form without padding, then minutes, the AM/PM marker and the
                // time zone name.
                SimpleDateFormat simpleDateFormat  = new SimpleDateFormat("h:mm a z", Locale.getDefault());
                holder.timeView.setText(simpleDateFormat.format(report.getDate()));

                if (report.getDate().before(new Date())) {
                    holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.light_grey));
                } else {
                    holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
            }

            if (holder.regionView != null) {
                holder.regionView.setText(report.getRegion());

                if (report.getDate().before(new Date())) {
                    holder.regionView.setTextColor(ContextCompat.getColor(context, R.color.light_grey));
                } else {
                    holder.regionView.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
            }

            if (holder.formatIcon != null) {
                // Only the formats 5v5 and 1v1, in any letter case, set an icon; any other value
                // leaves the icon as the layout defines it.
                if (report.getFormat().equalsIgnoreCase("5v5")) {
                    if (report.getDate().before(new Date())) {
                        holder.formatIcon.setImageResource(R.drawable.tournament_5v5_light);
                    } else {
                        holder.formatIcon.setImageResource(R.drawable.tournament_5v5_reg);
                    }

                } else if (report.getFormat().equalsIgnoreCase("1v1")) {
                    if (report.getDate().before(new Date())) {
                        holder.formatIcon.setImageResource(R.drawable.tournament_1v1_light);
                    } else {
                        holder.formatIcon.setImageResource(R.drawable.tournament_1v1_reg);
                    }
                }
            }

            if (holder.goIcon != null) {
                // Past events get the cross image and upcoming ones the arrow, matching the grey
                // styling above.
                if (report.getDate().before(new Date())) {
                    holder.goIcon.setImageResource(R.drawable.tournament_x);
                } else {
                    holder.goIcon.setImageResource(R.drawable.tournament_arrow);
                }
            }

            return convertView;
        }
    }
}
