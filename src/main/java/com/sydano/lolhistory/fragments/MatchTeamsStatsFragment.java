/*
 * Shows per-player rate stats for a match in two team containers: kill participation against the
 * team's total kills, plus wards, minions, champion damage and gold, each computed with the match
 * duration. onCreateView reads the region and the serialized MatchSummary from the arguments, gets
 * the analytics tracker and finds the blue and purple containers. populateTeams then builds a
 * header and one row per participant for each side. Number formatting is left to AppUtils. Tapping
 * a row logs an analytics event and then opens the player's summary or shows an error.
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
import com.sydano.lolhistory.ui.TeamMemberKillsViewHolder;
import com.sydano.lolhistory.ui.TeamStatsViewHolder;
import com.sydano.lolhistory.util.AppUtils;

public class MatchTeamsStatsFragment extends Fragment {
    private int summonerId;
    private String summonerName;
    /**
     * Region handed to the summoner lookup when a row is tapped.
     */
    private String summonerRegion;
    /**
     * Match deserialized from the "match" argument; it supplies participants, team kill totals and
     * the duration.
     */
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
        summonerId = arguments.getInt("summonerId",0);
        summonerName = arguments.getString("summonerName");
        summonerRegion = arguments.getString("summonerRegion");
        match = (MatchSummary) arguments.getSerializable("match");

        blueTeam = (LinearLayout) v.findViewById(R.id.blue_team);
        purpleTeam = (LinearLayout) v.findViewById(R.id.purple_team);

        populateTeams();

        return v;
    }

    private void populateTeams() {
        // Clears the container so it holds only the header and rows added below, with nothing left
        // from an earlier pass.
        blueTeam.removeAllViews();

        // Inflated with the container as parent but not attached, so it gets the container's
        // layout params and is added explicitly after binding.
        View blueTeamHeader = getActivity().getLayoutInflater().inflate(R.layout.list_item_team_member_header, blueTeam, false);
        TeamStatsViewHolder blueTeamStatsViewHolder = new TeamStatsViewHolder(blueTeamHeader);
        // The blue header passes true and the purple header passes false, both with the same
        // match.
        blueTeamStatsViewHolder.bindTeamStats(getActivity(), match, true);
        blueTeam.addView(blueTeamHeader);

        for (final MatchParticipant participant : match.getFirstTeamParticipants()) {
            // The cast requires the root of list_item_team_member_stats to be a LinearLayout; any
            // other root type throws ClassCastException.
            LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.list_item_team_member_stats, blueTeam, false);
            TeamMemberKillsViewHolder holder = new TeamMemberKillsViewHolder(layout);
            holder.championImage.setImageDrawable(AppUtils.getChampionDrawable(participant.getChampionId(), getActivity()));
            // Kills and assists are measured against the first team's total kills, the
            // participant's own team. The purple rows use the second team's total.
            holder.cKill.setText(AppUtils.formatPercent(participant.getKills(), participant.getAssists(), match.getFirstTeam().getTotalKills()));
            // All four rate figures take the same match.getDuration(), so they share one time
            // base, and each AppUtils formatter decides its own rounding.
            holder.wards.setText(AppUtils.formatPerMinuteTwoDecimals(participant.getWardsPlaced(), match.getDuration()));
            holder.csMin.setText(AppUtils.formatPerMinuteOneDecimal(participant.getMinionsKilled(), match.getDuration()));
            holder.damageMin.setText(AppUtils.formatPerMinuteInteger(participant.getDamageToChampions(), match.getDuration()));
            holder.goldMin.setText(AppUtils.formatPerMinuteRounded(participant.getGoldEarned(), match.getDuration()));

            // The listener captures this row's participant; the event is sent before the branch,
            // so taps on rows without a summoner id are counted too.
            layout.setOnClickListener(new View.OnClickListener() {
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
                        AppUtils.fetchSummonerByName(getActivity(), intent, participant.getSummonerName(), summonerRegion);
                    }
                }
            });
            // Rows are appended after the header in participant order.
            blueTeam.addView(layout);
        }

        // The purple side repeats the blue steps with the second team's participants and false for
        // the header.
        purpleTeam.removeAllViews();

        View purpleTeamHeader = getActivity().getLayoutInflater().inflate(R.layout.list_item_team_member_header, purpleTeam, false);
        TeamStatsViewHolder purpleTeamStatsViewHolder = new TeamStatsViewHolder(purpleTeamHeader);
        purpleTeamStatsViewHolder.bindTeamStats(getActivity(), match, false);
        purpleTeam.addView(purpleTeamHeader);

        for (final MatchParticipant participant : match.getSecondTeamParticipants()) {
            // Same LinearLayout root requirement as the blue rows.
            LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.list_item_team_member_stats, purpleTeam, false);
            TeamMemberKillsViewHolder holder = new TeamMemberKillsViewHolder(layout);
            holder.championImage.setImageDrawable(AppUtils.getChampionDrawable(participant.getChampionId(), getActivity()));
            // Uses the second team's total kills, matching the participants from getSecondTeamParticipants.
            holder.cKill.setText(AppUtils.formatPercent(participant.getKills(), participant.getAssists(), match.getSecondTeam().getTotalKills()));
            // Same duration and formatters as the blue rows, so figures compare across teams.
            holder.wards.setText(AppUtils.formatPerMinuteTwoDecimals(participant.getWardsPlaced(), match.getDuration()));
            holder.csMin.setText(AppUtils.formatPerMinuteOneDecimal(participant.getMinionsKilled(), match.getDuration()));
            holder.damageMin.setText(AppUtils.formatPerMinuteInteger(participant.getDamageToChampions(), match.getDuration()));
            holder.goldMin.setText(AppUtils.formatPerMinuteRounded(participant.getGoldEarned(), match.getDuration()));

            // Same handler as the blue rows, capturing this participant.
            layout.setOnClickListener(new View.OnClickListener() {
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
                        AppUtils.fetchSummonerByName(getActivity(), intent, participant.getSummonerName(), summonerRegion);
                    }
                }
            });
            purpleTeam.addView(layout);
        }
    }
}
