/*
 * Shows one champion's summed stats for a summoner in a scrolling detail view, and lets the user
 * share or save a picture of it. onCreateView reads the champion and summoner values from the
 * fragment arguments, inflates the layout into a view holder and binds it; onResume binds again
 * and reveals the content. The share button opens a dialog whose choices capture a bitmap of the
 * stats area, cache it and launch a send chooser. The save button captures the taller extended
 * area and writes it to the gallery as a JPEG. Both buttons also report a tap event through the
 * application's analytics tracker.
 */
package com.sydano.lolhistory.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sydano.lolhistory.LoLHistory;
import com.sydano.lolhistory.R;
import com.sydano.lolhistory.model.ChampionStats;
import com.sydano.lolhistory.ui.ChampionStatsViewHolder;
import com.sydano.lolhistory.util.AppUtils;
import com.sydano.lolhistory.util.ThemedDialogBuilder;

/**
 * Hosts its layout through the inherited setMainContent and showMainContent, and uses the
 * inherited activity and swipeLayout fields.
 */
public class ChampionDetailsFragment extends ErrorListViewFragment {

    private String summonerRegion;
    /**
     * Read only when building the saved image's file name, so a null value shows up there as
     * "null".
     */
    private String summonerId;
    /**
     * Passed into the share text that goes with the image.
     */
    private String summonerName;
    private int championId;
    private String dateKey;

    /**
     * Holds the views found in the inflated layout; onResume rebinds this same holder.
     */
    ChampionStatsViewHolder viewHolder;
    /**
     * The source of every displayed value; bindViews dereferences it without a check, so it must
     * not be null.
     */
    private ChampionStats champion;
    private ScrollView scrollView;
    /**
     * Fetched in onCreateView before any listener is attached, since every button tap sends an
     * event through it.
     */
    private Tracker tracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // The cast requires the running Application to be LoLHistory, or this throws
        // ClassCastException.
        tracker = ((LoLHistory) getActivity().getApplication()).getTracker();

        summonerId = getArguments().getString("summonerId");
        summonerName = getArguments().getString("summonerName");
        summonerRegion = getArguments().getString("summonerRegion");
        // A missing championId reads as -1 and a missing summonerId as null.
        championId = getArguments().getInt("championId", -1);
        // The key is capitalized unlike the others; a missing entry yields null and makes
        // bindViews throw.
        champion = (ChampionStats) getArguments().getSerializable("Champion");

        dateKey = "date";
        // Inflated with attach set to false because setMainContent places the view into the
        // inherited root instead.
        scrollView = (ScrollView) inflater.inflate(R.layout.fragment_champion_details, container, false);
        viewHolder = new ChampionStatsViewHolder(scrollView);

        setMainContent(scrollView);

        // Turns off the inherited swipe layout so a pull gesture does nothing on this screen.
        swipeLayout.setEnabled(false);

        // Binding runs here and again from onResume through bindAndShow. Each run resets every text
        // and listener.
        bindViews(viewHolder);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        bindAndShow();
    }

    /**
     * Every view is null-checked, so a layout variant that lacks a view just skips that stat. The
     * label and value positions are fixed here, and some holder fields carry stats other than
     * their names suggest.
     */
    public void bindViews(final ChampionStatsViewHolder holder) {

        if (holder.statLabel4 != null)
            holder.statLabel4.setText(getString(R.string.win_percent));

        if (holder.itemBar != null)
            holder.itemBar.setVisibility(View.GONE);

        if (holder.championPic != null)
            holder.championPic.setImageDrawable(AppUtils.getChampionDrawable(champion.getChampionId(), activity));

        if (holder.summaryText != null)
            holder.summaryText.setText(champion.getChampionName());

        if (holder.matchStats != null)
            holder.matchStats.setText(champion.formatKdaAverages(false));

        if (holder.statValue3 != null)
            holder.statValue3.setText(champion.getKdaRatioText());

        if (holder.statValue1 != null)
            holder.statValue1.setText(champion.getDamagePerGameText());

        if (holder.statValue2 != null)
            holder.statValue2.setText(champion.getMinionsPerGameText());

        if (holder.statValue4 != null)
            holder.statValue4.setText(champion.getWinRateText());

        if (holder.matchWhen != null)
            holder.matchWhen.setText(champion.getGamesText());

        // Produces "<gamesWon> <wins>, <gamesLost> <losses>". For example, 12 and 3 give "12
        // wins, 3 losses" with the localized words.
        if (holder.matchType != null)
            holder.matchType.setText(champion.getGamesWon() + " "
                            + getString(R.string.wins) + ", " + champion.getGamesLost() + " "
                            + getString(R.string.losses));


        if (holder.shareButton != null)
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("BTN")
                            .setAction("share")
                            .setLabel("ShareChampInternalBTN")
                            .build());
                }
            });

        if (holder.saveImageButton != null)
            holder.saveImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("BTN")
                            .setAction("save")
                            .setLabel("SaveChampInternalBTN")
                            .build());
                }
            });

        // The multi-kill slots show wins, losses, wards placed and wards killed, in that order, as
        // plain integers turned into strings by concatenation with "".
        if (holder.doubleKills != null)
            holder.doubleKills.setText("" + champion.getWins());
        if (holder.tripleKills != null)
            holder.tripleKills.setText("" + champion.getLosses());
        if (holder.quadraKills != null)
            holder.quadraKills.setText("" + champion.getWardsPlaced());
        if (holder.pentaKills != null)
            holder.pentaKills.setText("" + champion.getWardsKilled());

        if (holder.totalKills != null)
            holder.totalKills.setText("" + champion.getKills());
        if (holder.totalDeaths != null)
            holder.totalDeaths.setText("" + champion.getDeaths());
        if (holder.totalAssists != null)
            holder.totalAssists.setText("" + champion.getAssists());
        // The max slots show the largest kill streak and the largest multikill.
        if (holder.maxKills != null)
            holder.maxKills.setText("" + champion.getLargestKillStreak());
        if (holder.maxDeaths != null)
            holder.maxDeaths.setText("" + champion.getLargestMultiKill());

        // The three total slots show gold, damage dealt and damage taken, using the model's
        // preformatted text.
        if (holder.damageDealtTotal != null)
            holder.damageDealtTotal.setText(champion.getGoldText());
        if (holder.physicalDamageDealtTotal != null)
            holder.physicalDamageDealtTotal.setText(champion.getDamageDealtText());
        if (holder.magicDamageDealtTotal != null)
            holder.magicDamageDealtTotal.setText(champion.getDamageTakenText());

        // Per-game counterparts of the three totals just above, in the same order.
        if (holder.damageDealtAverage != null)
            holder.damageDealtAverage.setText(champion.getGoldPerGameText());
        if (holder.physicalDamageDealtAverage != null)
            holder.physicalDamageDealtAverage.setText(champion.getDamageDealtPerGameText());
        if (holder.magicDamageDealtAverage != null)
            holder.magicDamageDealtAverage.setText(champion.getDamageTakenPerGameText());

        // The tap is logged first, then the dialog opens with the same holder so the capture reads
        // these views.
        if (holder.shareButton != null)
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("BTN")
                            .setAction("share")
                            .setLabel("ShareChampInternalBTN")
                            .build());
                    showShareDialog(holder);
                }
            });

        // The tap is logged first, then the extended area is written to the gallery right away,
        // with no dialog.
        if (holder.saveImageButton != null)
            holder.saveImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("BTN")
                        .setAction("save")
                        .setLabel("SaveChampInternalBTN")
                        .build());
                saveChampionImage(holder);
                }
            });
    }

    /**
     * Called from onResume, so returning to the fragment refreshes every bound value before the
     * content is made visible.
     */
    private void bindAndShow() {
        bindViews(viewHolder);
        showMainContent();
    }

    /**
     * Offers two captures: the positive button covers only the match section's height, and the
     * neutral button adds the extra stats block plus one item margin.
     */
    private void showShareDialog(final ChampionStatsViewHolder holder)
    {
        AlertDialog.Builder aBuilder = new ThemedDialogBuilder(activity);
        aBuilder.setTitle(getString(R.string.share));
        aBuilder.setMessage(getString(R.string.share_stats));
        aBuilder.setPositiveButton(getString(R.string.share), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Uses the stats wrapper's width but only the match wrapper's height, so the
                // bitmap stops below the match section; for example, a match section 400 px tall
                // gives a 400 px image.
                Bitmap billboard = AppUtils.captureView(holder.statsWrapper,
                        holder.statsWrapper.getWidth(),
                        holder.matchWrapper.getHeight());

                // A null Uri means caching failed; the dialog then closes with nothing shared.
                Uri pathUri = AppUtils.saveImageToCache(activity, billboard);

                if (pathUri != null)
                {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // Lets the chosen receiving app read the cached content Uri without holding
                    // storage permission itself.
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // The MIME type comes from the content resolver, so it matches however the
                    // cache stored the image.
                    sendIntent.setDataAndType(pathUri, activity.getContentResolver().getType(pathUri));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.buildStatsShareText(summonerName, champion));
                    sendIntent.putExtra(Intent.EXTRA_STREAM, pathUri);

                    startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
                }
        }
        });
        aBuilder.setNeutralButton(getString(R.string.share_extra), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Height is match section + extra stats + margin; for example, 400 + 300 + 16 px
                // gives a 716 px capture. The dimension is truncated to an int.
                Bitmap billboard = AppUtils.captureView(holder.statsWrapper,
                        holder.statsWrapper.getWidth(),
                        holder.matchWrapper.getHeight()
                                + holder.statsExtra.getHeight()
                                + (int) getResources().getDimension(R.dimen.item_margin));

                Uri pathUri = AppUtils.saveImageToCache(activity, billboard);

                if (pathUri != null)
                {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    sendIntent.setDataAndType(pathUri, activity.getContentResolver().getType(pathUri));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.buildStatsShareText(summonerName, champion));
                    sendIntent.putExtra(Intent.EXTRA_STREAM, pathUri);

                    startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
                }
            }
        });
        aBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Closes the dialog without capturing anything.
                dialog.cancel();
            }
        });
        AlertDialog alert = aBuilder.create();
        alert.show();
    }


    /**
     * Performs the same extended capture as the neutral share button, but sends the bitmap to the
     * gallery instead of the cache and does not check the result.
     */
    private void saveChampionImage(ChampionStatsViewHolder holder) {
        Bitmap billboard = AppUtils.captureView(holder.statsWrapper,
                holder.statsWrapper.getWidth(),
                holder.matchWrapper.getHeight()
                        + holder.statsExtra.getHeight()
                        + (int) getResources().getDimension(R.dimen.item_margin));

        // For example, summonerId "123" and champion 64 give "user_123_champion_64_full", so
        // saving the same champion again reuses that name.
        String imgName = "user_" + summonerId + "_champion_" + champion.getChampionId() + "_full";
        AppUtils.writeJpegToGallery(activity, billboard, imgName);
    }

}
