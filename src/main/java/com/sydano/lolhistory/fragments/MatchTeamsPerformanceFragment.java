/*
 * Draws each participant's gold earned, champion damage dealt and damage taken as horizontal bars
 * with matching numbers, split into blue and purple containers. onCreateView reads the region and
 * the serialized MatchSummary from the arguments, gets the analytics tracker and finds both
 * containers before populateTeams runs. populateTeams first finds one maximum over all three stats
 * of every participant, then gives each bar a weight relative to that maximum, so bars compare
 * across stats and across both teams. Tapping a row logs an analytics event and then opens the
 * player's summary or shows an error.
 */
package com.sydano.lolhistory.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sydano.lolhistory.LoLHistory;
import com.sydano.lolhistory.R;
import com.sydano.lolhistory.activities.SummonerSummaryActivity;
import com.sydano.lolhistory.model.MatchParticipant;
import com.sydano.lolhistory.model.MatchSummary;
import com.sydano.lolhistory.ui.TeamMemberDamageViewHolder;
import com.sydano.lolhistory.ui.TeamStatsViewHolder;
import com.sydano.lolhistory.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public class MatchTeamsPerformanceFragment extends Fragment {
    /**
     * Read from the "summonerRegion" argument and passed to the summoner lookup when a row is
     * tapped.
     */
    private String region;
    private MatchSummary match;
    private LinearLayout blueTeam;
    private LinearLayout purpleTeam;
    private Tracker tracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_match_teams, container, false);

        // The cast requires the app's Application class to be LoLHistory; otherwise it throws
        // ClassCastException.
        LoLHistory application = (LoLHistory) getActivity().getApplication();
        tracker = application.getTracker();

        // getArguments must be non-null and hold a MatchSummary under "match", which populateTeams
        // reads straight away.
        Bundle arguments = getArguments();
        region = arguments.getString("summonerRegion");
        match = (MatchSummary) arguments.getSerializable("match");

        blueTeam = (LinearLayout) v.findViewById(R.id.blue_team);
        purpleTeam = (LinearLayout) v.findViewById(R.id.purple_team);

        populateTeams();

        return v;
    }

    private void populateTeams() {
        // Holds three values per participant (gold, damage dealt, damage taken), so ten
        // participants give thirty entries.
        final ArrayList<Integer> values = new ArrayList<>();
        for (MatchParticipant participant : match.getAllParticipants()) {
            values.add(participant.getGoldEarned());
            values.add(participant.getDamageToChampions());
            values.add(participant.getDamageTaken());
        }
        // The ascending sort puts the largest value last, and only that value is read from the
        // list.
        Collections.sort(values);

        // The largest stat of any participant scales all bar widths
        final int maxValue;
        // With no participants the list is empty, and 100000 is used so the divisions below still
        // have a divisor.
        if (values.size() < 1) {
            maxValue = 100000;
        } else {
            // Example: a top gold of 14000, top damage dealt of 32000 and top damage taken of
            // 28000 give maxValue 32000.
            maxValue = values.get(values.size() - 1);
        }

        blueTeam.removeAllViews();

        View blueTeamHeader = getActivity().getLayoutInflater().inflate(R.layout.list_item_team_member_header, blueTeam, false);
        TeamStatsViewHolder blueTeamStatsViewHolder = new TeamStatsViewHolder(blueTeamHeader);
        blueTeamStatsViewHolder.bindTeamStats(getActivity(), match, true);
        blueTeam.addView(blueTeamHeader);

        for (final MatchParticipant participant : match.getFirstTeamParticipants()) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.list_item_team_member_performance, blueTeam, false);
            TeamMemberDamageViewHolder holder = new TeamMemberDamageViewHolder(view);
            // Width 0 plus a weight lets the LinearLayout size the bar from the weight alone; the
            // weight is stat / maxValue, at most 1.0, so 16000 damage against 32000 gives 0.5. The
            // float cast matters: int division would turn every bar below the maximum into 0.
            holder.damageDealtGraph.setLayoutParams(
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                    participant.getDamageToChampions() / (float)maxValue));
            // Gold and damage share maxValue, so 14000 gold against 32000 gets weight 0.4375 even
            // when it is the highest gold in the match.
            holder.damageTakenGraph.setLayoutParams(
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                    participant.getDamageTaken() / (float)maxValue));
            holder.goldEarnedGraph.setLayoutParams(
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                    participant.getGoldEarned() / (float)maxValue));

            // getActivity() is the Context for the drawables here.
            holder.championImage.setImageDrawable(AppUtils.getChampionDrawable(participant.getChampionId(), getActivity()));
            holder.damageDealt.setText(AppUtils.formatThousands(participant.getDamageToChampions(),1));
            holder.damageTaken.setText(AppUtils.formatThousands(participant.getDamageTaken(),1));
            holder.goldEarned.setText(AppUtils.formatThousands(participant.getGoldEarned(),1));

            // Each listener captures its own participant; the event is sent before the branch, so
            // taps on rows without a summoner id are counted too.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("BTN")
                        .setAction("click")
                        .setLabel("MatchParticipantClick")
                        .build());

                    // An empty summoner id means there is no player to look up, so an error dialog
                    // replaces navigation.
                    if (participant.getSummonerIdValue().isEmpty()) {
                        AppUtils.showErrorDialog(getActivity(), getString(R.string.not_valid_player));
                    } else {
                        Intent intent = new Intent(getActivity(), SummonerSummaryActivity.class);
                        // Looks the player up by name in the argument region and passes AppUtils
                        // the Intent for SummonerSummaryActivity.
                        AppUtils.fetchSummonerByName(getActivity(), intent, participant.getSummonerName(), region);
                    }
                }
            });
            // Rows are appended after the header in participant order.
            blueTeam.addView(view);
        }

        // The purple side repeats the blue steps with the second team and false for the header,
        // and reuses maxValue so bars compare across teams.
        purpleTeam.removeAllViews();

        View purpleTeamHeader = getActivity().getLayoutInflater().inflate(R.layout.list_item_team_member_header, purpleTeam, false);
        TeamStatsViewHolder purpleTeamStatsViewHolder = new TeamStatsViewHolder(purpleTeamHeader);
        purpleTeamStatsViewHolder.bindTeamStats(getActivity(), match, false);
        purpleTeam.addView(purpleTeamHeader);

        for (final MatchParticipant participant : match.getSecondTeamParticipants()) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.list_item_team_member_performance, purpleTeam, false);
            TeamMemberDamageViewHolder holder = new TeamMemberDamageViewHolder(view);
            // Same weights as the blue rows: stat / maxValue with zero width.
            holder.damageDealtGraph.setLayoutParams(
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                    participant.getDamageToChampions() / (float)maxValue));
            holder.damageTakenGraph.setLayoutParams(
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                    participant.getDamageTaken() / (float)maxValue));
            holder.goldEarnedGraph.setLayoutParams(
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                    participant.getGoldEarned() / (float)maxValue));

            holder.championImage.setImageDrawable(AppUtils.getChampionDrawable(participant.getChampionId(), getActivity()));
            holder.damageDealt.setText(AppUtils.formatThousands(participant.getDamageToChampions(),1));
            holder.damageTaken.setText(AppUtils.formatThousands(participant.getDamageTaken(),1));
            holder.goldEarned.setText(AppUtils.formatThousands(participant.getGoldEarned(),1));

            // Same handler as the blue rows, capturing this participant.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("BTN")
                        .setAction("click")
                        .setLabel("MatchParticipantClick")
                        .build());

                    if (participant.getSummonerIdValue().isEmpty()) {
                        AppUtils.showErrorDialog(getActivity(), getString(R.string.not_valid_player));
                    } else {
                        Intent intent = new Intent(getActivity(), SummonerSummaryActivity.class);
                        AppUtils.fetchSummonerByName(getActivity(), intent, participant.getSummonerName(), region);
                    }
                }
            });
            purpleTeam.addView(view);
        }
    }
}
