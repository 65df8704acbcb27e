/*
 * Gathers, in one constructor pass, the widgets of a champion statistics row. These are the
 * wrappers, a champion image and summary text, the recent match header, four value/label stat
 * pairs, kill and damage counters with totals and averages, a button bar with share and save-image
 * buttons, and an item bar. Every lookup runs directly on root, so each id should appear once in
 * that tree; with a repeated id, only the first match found is kept. No values are set here;
 * callers fill the public fields after construction.
 */
package com.sydano.lolhistory.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydano.lolhistory.R;

public class ChampionStatsViewHolder {

    /**
     * These three are container layouts kept as single references; their children are looked up
     * from root below, not from these containers.
     */
    public LinearLayout statsWrapper;
    public LinearLayout matchWrapper;
    public LinearLayout statsExtra;
    public ImageView championPic;
    public TextView summaryText;

    public TextView matchType;
    public TextView matchWhen;
    public TextView matchStats;

    /**
     * The four numbered pairs match by number: statValueN and statLabelN come from stat_value_N
     * and stat_label_N.
     */
    public TextView statValue1;
    public TextView statLabel1;
    public TextView statValue2;
    public TextView statLabel2;
    public TextView statValue3;
    public TextView statLabel3;
    public TextView statValue4;
    public TextView statLabel4;

    /**
     * The holder keeps only TextViews for these counters and totals, so any number shown must be
     * turned into text by the caller.
     */
    public TextView doubleKills;
    public TextView tripleKills;
    public TextView quadraKills;
    public TextView pentaKills;
    public TextView totalKills;
    public TextView totalDeaths;
    public TextView totalAssists;
    public TextView maxKills;
    public TextView maxDeaths;
    /**
     * Damage comes as a total and an average for each of all, physical and magic damage, six views
     * in all.
     */
    public TextView damageDealtTotal;
    public TextView physicalDamageDealtTotal;
    public TextView magicDamageDealtTotal;
    public TextView damageDealtAverage;
    public TextView physicalDamageDealtAverage;
    public TextView magicDamageDealtAverage;

    public LinearLayout buttonBar;
    public Button shareButton;
    public Button saveImageButton;

    /**
     * Only the item bar container is kept; unlike the holders that list item_1 to item_6, this one
     * does not look up the bar's item views.
     */
    public LinearLayout itemBar;

    public ChampionStatsViewHolder(View root) {
        statsWrapper = (LinearLayout) root.findViewById(R.id.champion_stats_wrapper);
        matchWrapper = (LinearLayout) root.findViewById(R.id.match_wrapper);
        statsExtra = (LinearLayout) root.findViewById(R.id.champion_stats_extra);
        championPic = (ImageView) root.findViewById(R.id.champion_pic);
        summaryText = (TextView) root.findViewById(R.id.text);

        matchType = (TextView) root.findViewById(R.id.recent_match_type);
        matchWhen = (TextView) root.findViewById(R.id.recent_match_when);
        matchStats = (TextView) root.findViewById(R.id.recent_match_stats);

        statValue1 = (TextView) root.findViewById(R.id.stat_value_1);
        statLabel1 = (TextView) root.findViewById(R.id.stat_label_1);
        statValue2 = (TextView) root.findViewById(R.id.stat_value_2);
        statLabel2 = (TextView) root.findViewById(R.id.stat_label_2);
        statValue3 = (TextView) root.findViewById(R.id.stat_value_3);
        statLabel3 = (TextView) root.findViewById(R.id.stat_label_3);
        statValue4 = (TextView) root.findViewById(R.id.stat_value_4);
        statLabel4 = (TextView) root.findViewById(R.id.stat_label_4);

        doubleKills = (TextView) root.findViewById(R.id.double_kills);
        tripleKills = (TextView) root.findViewById(R.id.triple_kills);
        quadraKills = (TextView) root.findViewById(R.id.quadra_kills);
        pentaKills = (TextView) root.findViewById(R.id.penta_kills);
        totalKills = (TextView) root.findViewById(R.id.total_kills);
        totalDeaths = (TextView) root.findViewById(R.id.total_deaths);
        totalAssists = (TextView) root.findViewById(R.id.total_assists);
        maxKills = (TextView) root.findViewById(R.id.max_kills);
        maxDeaths = (TextView) root.findViewById(R.id.max_deaths);
        damageDealtTotal = (TextView) root.findViewById(R.id.damage_dealt_total);
        physicalDamageDealtTotal = (TextView) root.findViewById(R.id.physical_damage_dealt_total);
        magicDamageDealtTotal = (TextView) root.findViewById(R.id.magic_damage_dealt_total);
        damageDealtAverage = (TextView) root.findViewById(R.id.damage_dealt_average);
        physicalDamageDealtAverage = (TextView) root.findViewById(R.id.physical_damage_dealt_average);
        magicDamageDealtAverage = (TextView) root.findViewById(R.id.magic_damage_dealt_average);

        buttonBar = (LinearLayout) root.findViewById(R.id.button_bar);
        shareButton = (Button) root.findViewById(R.id.bar_share_button);
        saveImageButton = (Button) root.findViewById(R.id.bar_save_image_button);

        itemBar = (LinearLayout) root.findViewById(R.id.item_bar);
    }
}
