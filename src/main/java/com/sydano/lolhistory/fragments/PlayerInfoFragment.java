/*
 * Shows a summoner's ranked league entries in a pull-to-refresh list. onCreateView reads the
 * Summoner from the fragment arguments, puts a ListView backed by QueueAdapter into the main
 * content area and starts the first load. loadPlayerInfo sends an asynchronous league-positions
 * request. On success it parses the body into rankedInfo, pushes it to the adapter through
 * refreshData and reveals the list; otherwise it calls showError. The refresh menu item reloads
 * with the loading state shown, while the swipe gesture reloads and keeps the current rows
 * visible. Every callback checks isAdded before touching the fragment.
 */
package com.sydano.lolhistory.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sydano.lolhistory.LoLHistory;
import com.sydano.lolhistory.R;
import com.sydano.lolhistory.api.LeagueService;
import com.sydano.lolhistory.model.LeagueEntry;
import com.sydano.lolhistory.model.RankedStats;
import com.sydano.lolhistory.model.Summoner;
import com.sydano.lolhistory.util.AppUtils;
import com.sydano.lolhistory.util.LoLConstants;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerInfoFragment extends ErrorListViewFragment {
    /**
     * Stays null until a response parses successfully; onResponse is the only writer and
     * refreshData the only reader.
     */
    private RankedStats rankedInfo;
    private Summoner summoner;
    private ListView listView;
    private QueueAdapter adapter;
    private Tracker tracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        tracker = ((LoLHistory) activity.getApplication()).getTracker();

        setHasOptionsMenu(true);

        // The spinner shows during the first load, before any swipe gesture starts one.
        swipeLayout.setRefreshing(true);

        // loadPlayerInfo dereferences this on every request, so the "summoner" argument must hold
        // a Summoner.
        summoner = (Summoner) getArguments().getSerializable("summoner");
        // On a new instance rankedInfo is still null here, so getCount returns 0 and the list
        // stays empty until a response arrives.
        adapter = new QueueAdapter(activity, rankedInfo);

        listView = new ListView(activity);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setAdapter(adapter);
        listView.setDividerHeight(AppUtils.getDividerHeight(activity, false));

        listView.setOnScrollListener(AppUtils.createRefreshScrollListener(listView, swipeLayout));
        setMainContent(listView);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing false skips showLoading, so existing rows stay on screen under the swipe
                // spinner while the request runs.
                loadPlayerInfo(false);
            }
        });

        loadPlayerInfo(true);

        return rootView;
    }

    @Override
    public void refreshData(int count) {
        // count only acts as a zero or nonzero switch: 0 empties the list, and any other value
        // hands the adapter the current rankedInfo.
        if(count == 0) {
            adapter.setLeagues(null);
        } else {
            adapter.setLeagues(rankedInfo);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.player_info, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_refresh) {

            // The analytics event is sent only for the menu refresh, not for pull-to-refresh.
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("MENU")
                    .setAction("click")
                    .setLabel("PlayerInfoRefresh")
                    .build());

            // true calls showLoading first, so the list is replaced by the loading state until the
            // callback runs.
            loadPlayerInfo(true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void loadPlayerInfo(boolean shouldClear) {
        if (shouldClear) {
            showLoading();
        }

        // Builds a new service proxy from the shared retrofit instance on each load.
        LeagueService service = LeagueService.retrofit.create(LeagueService.class);

        Call<ResponseBody> call = service.getLeaguePositions(AppUtils.toPlatformCode(summoner.getRegion()), summoner.getId(), LoLConstants.getApiKey());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The reply can arrive after the fragment is detached; the isAdded check skips
                // getString and all view updates in that case.
                if (isAdded()) {
                    // A status such as 500 takes this branch and is formatted with its error body.
                    // A 404 and any status below 400 fall through to the body branch instead, and
                    // a 404 without a body ends in onFailure.
                    if (response.code() >= 400 && response.code() != 404) {
                        // Stays empty when there is no error body or reading it fails, so
                        // formatHttpError always receives at least the status code.
                        String body = "";
                        try {
                            // An unsuccessful response carries its payload in the error body.
                            ResponseBody b = response.errorBody();
                            if (b != null) {
                                body = b.string();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        showError(getString(R.string.error), AppUtils.formatHttpError(response.code(), body));
                    } else {

                        try {

                            ResponseBody b = response.body();
                            if(b != null) {
                                // string() reads the whole body, so the body can be read only
                                // once.
                                String string = b.string();
                                rankedInfo = AppUtils.parseRankedStats(string, summoner.getId(), summoner.getName());

                                // The value 1 only needs to be nonzero. The adapter is filled
                                // before showMainContent, so the list appears already populated.
                                refreshData(1);
                                showMainContent();
                            } else {
                                // A missing body goes through the same path as a network failure,
                                // which shows the generic error with an empty message.
                                onFailure(call, null);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failed read also ends in the generic error, with the stack trace
                            // printed first.
                            onFailure(call, null);
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Dropped once detached, as in onResponse.
                if (isAdded()) {
                    // No detail is available here, so the error message is left empty.
                    showError(getString(R.string.error), "");
                }
            }
        });
    }

    /**
     * A non-static inner class, so it can use the fragment's getLayoutInflater and getString while
     * binding rows.
     */
    public class QueueAdapter extends BaseAdapter {

        private Context context;
        private RankedStats leagues;

        public QueueAdapter(Context context, RankedStats leagues) {
            this.context = context;
            this.leagues = leagues;
        }

        public void setLeagues(RankedStats leagues) {
            this.leagues = leagues;
            notifyDataSetChanged();
        }

        @Override
        public int getViewTypeCount() {
            // getItemViewType is not overridden, so BaseAdapter's default of 0 applies and every
            // row uses the same layout.
            return 3;
        }

        @Override
        public int getCount() {
            // A null leagues gives zero rows; a non-null leagues is expected to return a non-null
            // entry list.
            return leagues != null ? leagues.getEntries().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // The ListView only asks for positions below getCount, so leagues is non-null whenever
            // this runs.
            return leagues.getEntries().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the ids do not tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LeagueEntry league = (LeagueEntry) getItem(position);
            View rowView = convertView;

            // A recycled row keeps its old contents. Every field found below is rewritten on each
            // call, so no data from an earlier entry is left behind.
            if (rowView == null) {
                LayoutInflater inflater = getLayoutInflater();

                rowView = inflater.inflate(R.layout.list_item_queue_other, parent, false);
            }

            ImageView rankImage = (ImageView) rowView.findViewById(R.id.tier_image);
            TextView rankDivision = (TextView) rowView.findViewById(R.id.tier_division);
            TextView summonerName = (TextView) rowView.findViewById(R.id.player_team_name);
            TextView queueType = (TextView) rowView.findViewById(R.id.queue_type);
            TextView stat1value = (TextView) rowView.findViewById(R.id.stat_value_1);
            TextView stat2value = (TextView) rowView.findViewById(R.id.stat_value_2);
            TextView stat3value = (TextView) rowView.findViewById(R.id.stat_value_3);
            TextView stat4value = (TextView) rowView.findViewById(R.id.stat_value_4);
            TextView stat1label = (TextView) rowView.findViewById(R.id.stat_label_1);
            TextView stat2label = (TextView) rowView.findViewById(R.id.stat_label_2);
            TextView stat3label = (TextView) rowView.findViewById(R.id.stat_label_3);
            TextView stat4label = (TextView) rowView.findViewById(R.id.stat_label_4);
            TextView promoProgress = (TextView) rowView.findViewById(R.id.promo_progress);

            // Each view is null-checked, so the row layout may leave out any of these ids without
            // causing a crash.
            if(rankImage != null) {
                Drawable rankDrawable = AppUtils.getDivisionDrawable(league.getRank(), league.getTier(), context);
                rankImage.setImageDrawable(rankDrawable);
            }

            if (rankDivision != null) {
                rankDivision.setText(league.getDisplayRank());
            }

            if (summonerName != null) {
                summonerName.setText(league.getSummonerName());
            }

            if (queueType != null) {
                queueType.setText(league.getQueueTypeDisplay());
            }

            if (stat1value != null) {
                // The numeric stats are turned into strings with String.valueOf. Each value, like
                // the win rate, then goes through valueOrDash together with the entry's isRanked
                // flag.
                stat1value.setText(AppUtils.valueOrDash(String.valueOf(league.getLeaguePoints()), league.isRanked()));
            }

            if (stat2value != null) {
                stat2value.setText(AppUtils.valueOrDash(String.valueOf(league.getWins()), league.isRanked()));
            }

            if (stat3value != null) {
                stat3value.setText(AppUtils.valueOrDash(String.valueOf(league.getLosses()), league.isRanked()));
            }

            if (stat4value != null) {
                stat4value.setText(AppUtils.valueOrDash(league.getWinRateText(), league.isRanked()));
            }

            // The labels are constant but are set on every bind, along with the values.
            if (stat1label != null) {
                stat1label.setText(getString(R.string.lp));
            }

            if (stat2label != null) {
                stat2label.setText(getString(R.string.wins));
            }

            if (stat3label != null) {
                stat3label.setText(getString(R.string.losses));
            }

            if (stat4label != null) {
                stat4label.setText(getString(R.string.win_percent));
            }

            if (promoProgress != null) {
                // When there is no mini-series HTML, the text is cleared and the view is set to
                // GONE. This keeps a recycled row that showed promo progress from showing it again
                // for an entry without one.
                if (league.getMiniSeriesHtml() != null) {
                    promoProgress.setText(Html.fromHtml(league.getMiniSeriesHtml()));
                    promoProgress.setVisibility(View.VISIBLE);
                } else {
                    promoProgress.setText("");
                    promoProgress.setVisibility(View.GONE);
                }
            }

            return rowView;
        }
    }
}
