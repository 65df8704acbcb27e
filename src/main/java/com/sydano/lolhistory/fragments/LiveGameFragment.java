/*
 * Shows a summoner's current live game as a single list row. It first requests the active game for
 * the summoner, then fans out one league-position request per participant. It hands the game to
 * the adapter and reveals the list only when the pendingRequests counter, set from the participant
 * count, has been brought to zero by onRankLookupFinished. currentGame is built in the live
 * request's onResponse, and each rank reply merges its entries into that same object, so the row
 * draws whatever ranks have been applied. The adapter's one row draws header text, both teams
 * through renderTeam and the ban icons, and wires share, save and spectate buttons that either
 * capture the row as an image or send a text link.
 */
package com.sydano.lolhistory.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sydano.lolhistory.LoLHistory;
import com.sydano.lolhistory.R;
import com.sydano.lolhistory.activities.SummonerSummaryActivity;
import com.sydano.lolhistory.api.LeagueService;
import com.sydano.lolhistory.model.BannedChampion;
import com.sydano.lolhistory.model.ChampionStats;
import com.sydano.lolhistory.model.Match;
import com.sydano.lolhistory.model.MatchParticipant;
import com.sydano.lolhistory.model.Summoner;
import com.sydano.lolhistory.ui.TeamMemberViewHolder;
import com.sydano.lolhistory.util.AppUtils;
import com.sydano.lolhistory.util.HttpRequestTask;
import com.sydano.lolhistory.util.HttpResponseData;
import com.sydano.lolhistory.util.LoLConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on the base class for activity, swipeLayout and the loading, warning, error and
 * main-content states; the list view built below is installed as its main content.
 */
public class LiveGameFragment extends ErrorListViewFragment {

    // Data
    private Summoner summoner;
    /**
     * Null until a live-game response arrives with a status below 400 or equal to 404; rank
     * replies then write into this same object.
     */
    private Match currentGame;
    private HashMap<String, ChampionStats> gameCache;
    /**
     * Rank lookups still outstanding for the latest successful live-game fetch;
     * onRankLookupFinished counts it down.
     */
    private int pendingRequests;
    /**
     * Application-wide analytics tracker, used for the menu refresh and for every button event in
     * this fragment.
     */
    private Tracker tracker;

    // Views
    private ListView listView;
    /**
     * Holds at most one game, so the list has either one row or none.
     */
    private LiveGameAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Called first because the base view supplies swipeLayout and the state views that the
        // code below uses.
        View baseView = super.onCreateView(inflater, container, savedInstanceState);

        tracker = ((LoLHistory) activity.getApplication()).getTracker();

        setHasOptionsMenu(true);

        Bundle args = getArguments();
        // The fragment requires a Summoner under this key; its region, id and name feed every
        // request and share text.
        summoner = (Summoner) args.getSerializable("summoner");

        // currentGame is still null here, so the adapter starts with zero rows until refreshData
        // hands it the game.
        adapter = new LiveGameAdapter(activity, currentGame);
        gameCache = new HashMap<>();

        listView = new ListView(activity);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);

        listView.setOnScrollListener(AppUtils.createRefreshScrollListener(listView, swipeLayout));

        setMainContent(listView);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh keeps the current content visible while the new request runs.
                fetchLiveGame(false);
            }
        });

        // The first load switches to the loading state, the same as the menu refresh.
        fetchLiveGame(true);

        return baseView;
    }

    /**
     * Only zero versus non-zero matters: zero clears the row, any other count shows currentGame;
     * onRankLookupFinished passes 1.
     */
    @Override
    public void refreshData(int count) {
        if (count == 0) {
            adapter.setGame(null);
        } else {
            adapter.setGame(currentGame);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.live_game, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Logs the menu event, then refetches with the loading state shown.
        if (id == R.id.action_refresh) {
            tracker.send(new HitBuilders.EventBuilder()
                .setCategory("MENU")
                .setAction("click")
                .setLabel("LiveGameRefresh")
                .build()
            );

            fetchLiveGame(true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /*****************************
     * HELPERS
     *****************************/

    private void fetchLiveGame(boolean showLoading) {
        // Initial load and the menu refresh show the loading state first; pull-to-refresh passes
        // false so the current content stays visible while reloading.
        if (showLoading) {
            showLoading();
        }

        // A new task is created for each fetch, since an AsyncTask instance can be executed only
        // once.
        HttpRequestTask liveRequest = new HttpRequestTask();
        liveRequest.setListener(new HttpRequestTask.ResponseListener() {
            @Override
            public void onResponse(HttpResponseData data) {
                // A 404 body is also parsed into a Match. Any other status of 400 or above leaves
                // currentGame as it was from the previous fetch.
                if (data.getStatusCode() < 400 || data.getStatusCode() == 404) {
                    currentGame = new Match(data.getBody());
                }
            }

            @Override
            public void onSuccess(HttpResponseData data) {
                // After detach, getString and the state views need a host, so a late reply is
                // dropped.
                if (!isAdded()) return;

                // A 404 is shown as a warning rather than an error, and no rank lookups start.
                if (data.getStatusCode() == 404) {
                    showWarning(getString(R.string.live_game_empty), getString(R.string.live_game_empty_detail));
                } else if (data.getStatusCode() >= 400) {
                    showError(getString(R.string.error), AppUtils.formatResponseError(data));
                } else {
                    // Fetch all followup data
                    ArrayList<MatchParticipant> participants = currentGame.getAllParticipants();
                    // Set before any lookup starts; each participant request below decrements it
                    // once through onRankLookupFinished. For a ten-player game it starts at 10 and the
                    // list appears on the tenth reply.
                    pendingRequests = participants.size();

                    // Request the league data of each participant
                    for (MatchParticipant participant : participants) {
                        // Each lookup is asynchronous, so the loop only starts the requests; the
                        // list stays in its current state until the counter reaches zero.
                        fetchParticipantRank(participant.getSummonerIdValue());
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                // Dropped once detached, as in onSuccess.
                if (!isAdded()) return;

                showError(getString(R.string.error), errorMessage);
            }
        });

        // The thread-pool executor lets this request run alongside other AsyncTasks instead of
        // queueing behind them on the default serial executor.
        liveRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "https://" + AppUtils.toPlatformCode(summoner.getRegion()) +
                        ".api.riotgames.com/lol/spectator/v4/active-games/by-summoner/" +
                        summoner.getId() + "?api_key=" +
                        LoLConstants.getApiKey());
    }

    /**
     * Every path through the callbacks below ends in exactly one onRankLookupFinished call, except
     * a response that arrives after the fragment is detached.
     */
    private void fetchParticipantRank(final String participantId) {
        Call<ResponseBody> call = LeagueService.retrofit.create(LeagueService.class).getLeaguePositions(
                AppUtils.toPlatformCode(summoner.getRegion()),
                participantId,
                LoLConstants.getApiKey());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!isAdded()) return;

                try {
                    ResponseBody body = response.body();
                    // A status of 400 or above is routed through onFailure, so the lookup still
                    // counts down and that player simply keeps no rank data.
                    if (response.code() >= 400) {
                        onFailure(call, null);
                    } else if (body != null) {
                        // Both branches parse the body with this participant's id and the searched
                        // summoner's name, then merge the resulting entries into currentGame.
                        if (response.code() == 404) {
                            currentGame.applyLeagueEntries(AppUtils.parseRankedStats(body.string(), participantId, summoner.getName()));
                        } else {
                            currentGame.applyLeagueEntries(AppUtils.parseRankedStats(body.string(), participantId, summoner.getName()));
                        }

                        // Counted only after the merge, so the final lookup sees every earlier
                        // rank already applied when the row is drawn.
                        onRankLookupFinished();
                    } else {
                        onFailure(call, null);
                    }
                } catch (IOException e) {
                    // Reading the body can throw; the catch sends it through onFailure so the
                    // count still drops.
                    e.printStackTrace();
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                // A failed lookup still counts as finished, so one missing rank cannot keep the
                // list hidden.
                onRankLookupFinished();
            }
        });
    }

    /**
     * Logs the click, then shows the participant's rune text in a dialog with a single OK button.
     */
    private void showRunesDialog(MatchParticipant participant) {
        tracker.send(new HitBuilders.EventBuilder()
            .setCategory("BTN")
            .setAction("click")
            .setLabel("ShowRunes")
            .build()
        );

        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        adb.setPositiveButton(getString(R.string.ok), null);

        AlertDialog runesDialog = adb.create();
        runesDialog.setTitle(activity.getString(R.string.runes));
        runesDialog.setMessage(participant.getRunesText());
        runesDialog.show();

        // The message view is looked up only after show(), because the dialog's content views are
        // created when it is shown; the null check covers layouts without that id.
        TextView messageTextView = (TextView) runesDialog.findViewById(android.R.id.message);
        if (messageTextView != null) {
            messageTextView.setTextSize(12);
        }
    }

    /**
     * Same dialog shape as the runes dialog, but the message is a fixed text instead of
     * participant data.
     */
    private void showMasteriesDialog(MatchParticipant participant) {
        tracker.send(new HitBuilders.EventBuilder()
            .setCategory("BTN")
            .setAction("click")
            .setLabel("ShowMasteries")
            .build()
        );

        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        adb.setPositiveButton(getString(R.string.ok), null);

        AlertDialog masteriesDialog = adb.create();
        masteriesDialog.setTitle(activity.getString(R.string.masteries));
        masteriesDialog.setMessage("Under construction.\n\n" +
                "Riot has drastically changed the way their API works. While we adapt to the changes some features will be temporarily deactivated. " +
                "Be back soon!");
        masteriesDialog.show();

        TextView messageTextView = (TextView) masteriesDialog.findViewById(android.R.id.message);
        if (messageTextView != null) {
            messageTextView.setTextSize(12);
        }
    }

    /**
     * Clears the container first because a recycled row still holds the previous team's views. It
     * then inflates one member view per participant and adds a divider between neighbours. For
     * example, five participants give five member views and four dividers, nine children in all.
     */
    private void renderTeam(ArrayList<MatchParticipant> participants, LinearLayout team, Match match, int color) {
        team.removeAllViews();

        for (int i = 0; i < participants.size(); i++) {
            final MatchParticipant p = participants.get(i);
            LinearLayout participantView = (LinearLayout) getLayoutInflater().inflate(R.layout.list_item_team_member_live_alt2, team, false);

            TeamMemberViewHolder vh = new TeamMemberViewHolder(participantView);

            // Each stat is turned into text and passed along with isRanked, so all four columns
            // follow the same rule in valueOrDash.
            vh.statValue1.setText(AppUtils.valueOrDash(String.valueOf(p.getLeaguePoints()), p.isRanked()));
            vh.statValue2.setText(AppUtils.valueOrDash(String.valueOf(p.getWins()), p.isRanked()));
            vh.statValue3.setText(AppUtils.valueOrDash(String.valueOf(p.getLosses()), p.isRanked()));
            vh.statValue4.setText(AppUtils.valueOrDash(p.getWinRateText(), p.isRanked()));

            vh.statLabel1.setText(getString(R.string.lp));
            vh.statLabel2.setText(getString(R.string.wins));
            vh.statLabel3.setText(getString(R.string.losses));
            vh.statLabel4.setText(getString(R.string.win_percent));

            vh.championName.setText(p.getChampionName());

            vh.championImage.setImageDrawable(AppUtils.getChampionDrawable(p.getChampionId(), activity));

            vh.memberName.setText(p.getSummonerName());
            // The team colour passed in tints only the division text.
            vh.division.setTextColor(color);
            vh.division.setText(p.getRankText());
            vh.divisionImage.setImageDrawable(AppUtils.getDivisionDrawable(
                    p.getDivisionText(), p.getTierText(), activity));

            // The listeners capture the final p from this iteration, so each member's buttons act
            // on its own participant.
            vh.runesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRunesDialog(p);
                }
            });

            vh.masteriesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMasteriesDialog(p);
                }
            });

            participantView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("BTN")
                        .setAction("click")
                        .setLabel("LiveParticipantClick")
                        .build()
                    );

                    // A participant with an empty summoner id gets an error dialog. Any other
                    // participant is looked up by name in the searched summoner's region.
                    if (p.getSummonerIdValue().isEmpty()) {
                        AppUtils.showErrorDialog(activity, getString(R.string.not_valid_player));
                    } else {
                        Intent intent = new Intent(activity, SummonerSummaryActivity.class);
                        AppUtils.fetchSummonerByName(getActivity(), intent,
                                p.getSummonerName(), summoner.getRegion());
                    }
                }
            });

            team.addView(participantView);

            // Skipped for the last index, so no divider trails the final member.
            if (i != participants.size() - 1) {
                View dividerView = new View(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getDividerHeight(activity, false));
                dividerView.setLayoutParams(layoutParams);
                dividerView.setBackgroundColor(ContextCompat.getColor(activity, R.color.light_grey));

                team.addView(dividerView);
            }
        }
    }

    /**
     * Both visibilities are set explicitly because the row view is reused. A ban id of -1 hides
     * the slot; any other id shows that champion's icon.
     */
    private void setBanIcon(int banId, ImageView iconView) {
        if (banId == -1) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(AppUtils.getChampionDrawable(banId, activity));
        }
    }

    /**
     * Public so it can be called from the rank callbacks. Using <= rather than == means any call
     * after the count has reached zero refreshes and reveals the list again instead of being
     * ignored.
     */
    public void onRankLookupFinished() {
        pendingRequests--;

        if (pendingRequests <= 0) {
            refreshData(1);
            showMainContent();
        }
    }

    /**
     * Non-static, so getView can reach renderTeam, setBanIcon, tracker, summoner and the
     * fragment's string resources.
     */
    public class LiveGameAdapter extends BaseAdapter {
        private Match game;
        private FragmentActivity context;

        public LiveGameAdapter(FragmentActivity context, Match game) {
            this.context = context;
            this.game = game;
        }

        /**
         * The notify call makes the list redraw its single row, or remove it when the game is
         * null.
         */
        public void setGame(Match game) {
            this.game = game;

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // One row while a game is set, none otherwise.
            return game != null ? 1 : 0;
        }

        @Override
        public Object getItem(int i) {
            return game;
        }

        @Override
        public long getItemId(int i) {
            // The only row always has id 0.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        /**
         * Reuses the recycled view when one is given and inflates the layout only when it is null.
         * Header views are null-checked, so a layout lacking them still renders.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final LayoutInflater inflater = LayoutInflater.from(context);

            if (view == null) {
                view = inflater.inflate(R.layout.list_item_live_game, viewGroup, false);
            }

            TextView gameStartTime = (TextView) view.findViewById(R.id.live_game_start_time);
            TextView gameLength = (TextView) view.findViewById(R.id.live_game_time_passed);
            Button shareButton = (Button) view.findViewById(R.id.bar_share_live_button);
            Button saveButton = (Button) view.findViewById(R.id.bar_save_live_button);
            Button spectateButton = (Button) view.findViewById(R.id.bar_spectate_live_button);

            LinearLayout redTeam = (LinearLayout) view.findViewById(R.id.live_game_team_red);
            LinearLayout blueTeam = (LinearLayout) view.findViewById(R.id.live_game_team_blue);

            TextView gameType = (TextView) view.findViewById(R.id.live_game_type);

            final LinearLayout captureWrapper = (LinearLayout) view.findViewById(R.id.live_wrapper);

            if (gameStartTime != null) {
                gameStartTime.setText(game.getStartTimeText());
            }

            if (gameLength != null) {
                gameLength.setText(game.getLengthText());
            }

            if (gameType != null) {
                gameType.setText(game.getQueueName());
            }

            // Each team list is rendered into its own container below, so the rows are rebuilt on
            // every getView call.
            ArrayList<MatchParticipant> redParticipants = game.getRedTeamParticipants();
            ArrayList<MatchParticipant> blueParticipants = game.getBlueTeamParticipants();

            // Blue team participants go in the blue layout with blue division text, red team
            // participants in the red one.
            renderTeam(blueParticipants, blueTeam, currentGame, ContextCompat.getColor(context, R.color.blue));
            renderTeam(redParticipants, redTeam, currentGame, ContextCompat.getColor(context, R.color.red));

            // The first team's bans fill blue_ban_1 to blue_ban_5 in order, and each slot is
            // touched only if its index exists. For example, three bans set slots 1 to 3 and leave
            // slots 4 and 5 as they were.
            ArrayList<BannedChampion> banned = game.getFirstTeamBans();
            if (banned.size() > 0) {
                int championId = banned.get(0).getChampionId();
                ImageView iconView = (ImageView) view.findViewById(R.id.blue_ban_1);
                setBanIcon(championId, iconView);
            }
            if (1 < banned.size()) {
                int championId = banned.get(1).getChampionId();
                ImageView iconView = (ImageView) view.findViewById(R.id.blue_ban_2);
                setBanIcon(championId, iconView);
            }
            if (2 < banned.size()) {
                int championId = banned.get(2).getChampionId();
                ImageView iconView = (ImageView) view.findViewById(R.id.blue_ban_3);
                setBanIcon(championId, iconView);
            }
            if (3 < banned.size()) {
                int championId = banned.get(3).getChampionId();
                ImageView iconView = (ImageView) view.findViewById(R.id.blue_ban_4);
                setBanIcon(championId, iconView);
            }
            if (4 < banned.size()) {
                int championId = banned.get(4).getChampionId();
                ImageView iconView = (ImageView) view.findViewById(R.id.blue_ban_5);
                setBanIcon(championId, iconView);
            }

            // The second team's bans fill the red slots by the same index rule.
            banned = game.getSecondTeamBans();
            if (banned.size() > 0) {
                int championId = banned.get(0).getChampionId();
                ImageView iconView = (ImageView) view.findViewById(R.id.red_ban_1);
                setBanIcon(championId, iconView);
            }
            if (1 < banned.size()) {
                int championId = banned.get(1).getChampionId();
                ImageView iconView = (ImageView) view.findViewById(R.id.red_ban_2);
                setBanIcon(championId, iconView);
            }
            if (2 < banned.size()) {
                int championId = banned.get(2).getChampionId();
                ImageView iconView = (ImageView) view.findViewById(R.id.red_ban_3);
                setBanIcon(championId, iconView);
            }
            if (3 < banned.size()) {
                int championId = banned.get(3).getChampionId();
                ImageView iconView = (ImageView) view.findViewById(R.id.red_ban_4);
                setBanIcon(championId, iconView);
            }
            if (4 < banned.size()) {
                int championId = banned.get(4).getChampionId();
                ImageView iconView = (ImageView) view.findViewById(R.id.red_ban_5);
                setBanIcon(championId, iconView);
            }

            // Share captures the wrapper at its current width and height and writes it to the
            // cache. If a URI comes back, it sends the image plus share text through a chooser; a
            // null URI does nothing.
            if (shareButton != null) {
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("BTN")
                            .setAction("share")
                            .setLabel("ShareLiveGameExternalBTN")
                            .build()
                        );

                        Bitmap bitmap = AppUtils.captureView(captureWrapper, captureWrapper.getWidth(), captureWrapper.getHeight());
                        Uri uri = AppUtils.saveImageToCache(context, bitmap);

                        if (uri != null) {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);

                            // Temp permission for receiving app to read this file
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The MIME type comes from the content resolver for that URI, so the
                            // receiving app is told what kind of file the stream holds.
                            shareIntent.setDataAndType(uri, getActivity().getContentResolver().getType(uri));
                            shareIntent.putExtra(Intent.EXTRA_TEXT,
                                    AppUtils.buildLiveGameShareText(summoner.getName()));
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
                        }
                    }
                });
            }

            if (saveButton != null) {
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("BTN")
                            .setAction("save")
                            .setLabel("SaveLiveGameExternalBTN")
                            .build()
                        );

                        Bitmap bitmap = AppUtils.captureView(captureWrapper, captureWrapper.getWidth(), captureWrapper.getHeight());
                        // The file name combines the summoner id and the game's start time, so
                        // saving the same game twice produces the same name.
                        AppUtils.writeJpegToGallery(context, bitmap, "user_" + summoner.getId() + "_live_game_" + game.getStartTime());
                    }
                });
            }

            if (spectateButton != null) {
                spectateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Explains spectating in a dialog. Cancel only logs an event, while Share
                        // sends a text link built from the summoner id, region and the game's
                        // platform id.
                        AlertDialog.Builder adb = AppUtils.createMessageDialog(
                                context, getString(R.string.spectate),
                                "To spectate a game click share and send the spectate link to whomever you want to spectate.<br/><br/>" +
                                        "You must run the code provided on the linked page to run spectate on your PC.<br/><br/>" +
                                        "Riot currently only allows spectating on Windows.");

                        adb.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("BTN")
                                    .setAction("click")
                                    .setLabel("ShareLiveGameSpectateCancelExternalBTN")
                                    .build()
                                );
                            }
                        });

                        adb.setPositiveButton(getString(R.string.share), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("BTN")
                                    .setAction("click")
                                    .setLabel("ShareLiveGameSpectateExternalBTN")
                                    .build()
                                );

                                // Sent as plain text, so any app that accepts text can receive the
                                // link.
                                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_TEXT,
                                        summoner.getName() + " is in a game right now! " +
                                        "Spectate here: " +
                                        "http://www.gamewatch.example/spectate/?summonerId=" +
                                        summoner.getId() + "&region=" + summoner.getRegion() +
                                        "&platformId=" + game.getPlatformId() + " via @gamewatch");
                                startActivity(Intent.createChooser(intent, getString(R.string.share)));
                            }
                        });

                        adb.create().show();
                    }
                });
            }

            // Returns the same view that was reused or inflated, now filled for the current game.
            return view;
        }
    }
}
