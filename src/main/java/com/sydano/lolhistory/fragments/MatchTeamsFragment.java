/*
 * Builds a two-column roster for one match: the blue container gets a stats header and a row for
 * each first-team participant, and the purple container gets the same for the second team.
 * onCreateView reads the serialized MatchSummary and the region from the fragment arguments, gets
 * the application's analytics tracker and finds both containers, then calls populateTeams, which
 * relies on all of these being set. Each row shows champion, name, damage, minions, KDA, six item
 * icons and two spell icons. Tapping a row logs an analytics event before it opens that player's
 * summary or shows an error.
 */
package com.sydano.lolhistory.fragments;

import android.content.Context;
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
import com.sydano.lolhistory.ui.TeamMemberItemsViewHolder;
import com.sydano.lolhistory.ui.TeamStatsViewHolder;
import com.sydano.lolhistory.util.AppUtils;

public class MatchTeamsFragment extends Fragment {
    private int summonerId;
    private String summonerName;
    /**
     * Region handed to the summoner lookup when a row is tapped.
     */
    private String summonerRegion;
    /**
     * Match deserialized from the "match" argument; it supplies both participant lists and the
     * data for the two headers.
     */
    private MatchSummary match;
    private LinearLayout blueTeam;
    private LinearLayout purpleTeam;
    /**
     * Application-wide analytics tracker, set in onCreateView before any row listener can fire.
     */
    private Tracker tracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_match_teams, container, false);

        // The cast requires the app's Application class to be LoLHistory; otherwise it throws
        // ClassCastException.
        LoLHistory application = (LoLHistory) getActivity().getApplication();
        tracker = application.getTracker();

        // getArguments must be non-null and hold a Serializable MatchSummary under "match", or
        // populateTeams fails when it reads the match.
        Bundle arguments = getArguments();
        summonerId = arguments.getInt("summonerId", 0);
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

        // Rows follow the order of getFirstTeamParticipants and sit below the header.
        for (final MatchParticipant participant : match.getFirstTeamParticipants()) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.list_item_team_member, blueTeam, false);
            TeamMemberItemsViewHolder holder = new TeamMemberItemsViewHolder(view);
            bindMember(getActivity(), view, holder, participant);
            blueTeam.addView(view);
        }

        purpleTeam.removeAllViews();

        View purpleTeamHeader = getActivity().getLayoutInflater().inflate(R.layout.list_item_team_member_header, purpleTeam, false);
        TeamStatsViewHolder purpleTeamStatsViewHolder = new TeamStatsViewHolder(purpleTeamHeader);
        purpleTeamStatsViewHolder.bindTeamStats(getActivity(), match, false);
        purpleTeam.addView(purpleTeamHeader);

        for (final MatchParticipant participant : match.getSecondTeamParticipants()) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.list_item_team_member, purpleTeam, false);
            TeamMemberItemsViewHolder holder = new TeamMemberItemsViewHolder(view);
            bindMember(getActivity(), view, holder, participant);
            purpleTeam.addView(view);
        }
    }

    /**
     * Fills one row from a participant and sets its tap handler; context supplies the drawables
     * and the Intent target.
     */
    private void bindMember(final Context context, View view, TeamMemberItemsViewHolder holder, final MatchParticipant participant) {
        // getItems must hold at least six entries and getSpells at least two, because indexes 0 to
        // 5 and 0 to 1 are read without checks.
        int[] items = participant.getItems();
        int[] spells = participant.getSpells();

        // Participants without a summoner are shown by their champion name
        if (participant.getSummonerIdValue().isEmpty()) {
            holder.memberName.setText(participant.getChampionName());
        } else {
            holder.memberName.setText(participant.getSummonerName());
        }
        holder.championImage.setImageDrawable(AppUtils.getChampionDrawable(participant.getChampionId(), context));
        holder.damage.setText(AppUtils.formatThousands(participant.getDamageToChampions(),1));
        // Concatenated into a String because TextView.setText(int) would treat the number as a
        // string resource id.
        holder.creep.setText("" + participant.getMinionsKilled());
        holder.division.setText(participant.getKdaText(true));
        // Set visible here so the KDA text shows whatever visibility the inflated layout gives
        // this view.
        holder.division.setVisibility(View.VISIBLE);
        holder.item1.setImageDrawable(AppUtils.getItemDrawable(items[0], context));
        holder.item2.setImageDrawable(AppUtils.getItemDrawable(items[1], context));
        holder.item3.setImageDrawable(AppUtils.getItemDrawable(items[2], context));
        holder.item4.setImageDrawable(AppUtils.getItemDrawable(items[3], context));
        holder.item5.setImageDrawable(AppUtils.getItemDrawable(items[4], context));
        holder.item6.setImageDrawable(AppUtils.getItemDrawable(items[5], context));
        holder.spell1.setImageDrawable(AppUtils.getSpellDrawable(spells[0], context));
        holder.spell2.setImageDrawable(AppUtils.getSpellDrawable(spells[1], context));

        // The listener captures this row's participant and context, so each row opens its own
        // player.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is sent before the branch, so taps on rows without a summoner id are
                // counted too.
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
                    Intent intent = new Intent(context, SummonerSummaryActivity.class);
                    // Looks the player up by name in the argument region and passes AppUtils the
                    // Intent prepared for SummonerSummaryActivity.
                    AppUtils.fetchSummonerByName(getActivity(), intent, participant.getSummonerName(), summonerRegion);
                }
            }
        });
    }
}
