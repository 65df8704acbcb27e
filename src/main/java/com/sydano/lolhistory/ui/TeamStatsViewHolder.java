/*
 * Fills one row of team totals for a match: a result heading and seven counts for kills, deaths,
 * assists, gold, turrets, dragons and barons. The constructor keeps the root view and finds each
 * TextView once. bindTeamStats then picks a team and a color from its flag and colors the seven
 * count views. It writes the heading from the win flag and sets each count as text.
 */
package com.sydano.lolhistory.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.sydano.lolhistory.R;
import com.sydano.lolhistory.model.MatchSummary;
import com.sydano.lolhistory.model.Team;

public class TeamStatsViewHolder {

    /**
     * Unlike the other holders, this one keeps root itself in a public field.
     */
    public View root;
    public TextView teamName;

    public TextView teamKills;
    public TextView teamDeaths;
    public TextView teamAssists;
    public TextView teamGold;
    public TextView teamTurrets;
    public TextView teamDragons;
    public TextView teamBarons;

    public TeamStatsViewHolder(View root) {
        this.root = root;

        teamName = (TextView) root.findViewById(R.id.team_name);

        teamKills = (TextView) root.findViewById(R.id.team_kills);
        teamDeaths = (TextView) root.findViewById(R.id.team_deaths);
        teamAssists = (TextView) root.findViewById(R.id.team_assists);
        teamGold = (TextView) root.findViewById(R.id.team_gold);
        teamTurrets = (TextView) root.findViewById(R.id.team_turrets);
        teamDragons = (TextView) root.findViewById(R.id.team_dragons);
        teamBarons = (TextView) root.findViewById(R.id.team_barons);
    }

    // The first team is shown in blue, the second in red.
    public void bindTeamStats(Context context, MatchSummary matchSummary, boolean firstTeamRow) {
        // One flag chooses both the team and the color, so the two always match: true gives
        // getFirstTeam in blue, false gives getSecondTeam in red. teamName is never recolored
        // here, so it keeps whatever color it already had.
        Team team;
        if (firstTeamRow) {
            teamKills.setTextColor(ContextCompat.getColor(context, R.color.blue));
            teamDeaths.setTextColor(ContextCompat.getColor(context, R.color.blue));
            teamAssists.setTextColor(ContextCompat.getColor(context, R.color.blue));
            teamGold.setTextColor(ContextCompat.getColor(context, R.color.blue));
            teamTurrets.setTextColor(ContextCompat.getColor(context, R.color.blue));
            teamDragons.setTextColor(ContextCompat.getColor(context, R.color.blue));
            teamBarons.setTextColor(ContextCompat.getColor(context, R.color.blue));
            team = matchSummary.getFirstTeam();
        } else {
            teamKills.setTextColor(ContextCompat.getColor(context, R.color.red));
            teamDeaths.setTextColor(ContextCompat.getColor(context, R.color.red));
            teamAssists.setTextColor(ContextCompat.getColor(context, R.color.red));
            teamGold.setTextColor(ContextCompat.getColor(context, R.color.red));
            teamTurrets.setTextColor(ContextCompat.getColor(context, R.color.red));
            teamDragons.setTextColor(ContextCompat.getColor(context, R.color.red));
            teamBarons.setTextColor(ContextCompat.getColor(context, R.color.red));
            team = matchSummary.getSecondTeam();
        }

        // If the chosen team is null, this call throws NullPointerException. The heading is a
        // literal Victory or Defeat string, not a string resource.
        if (team.isWin()) {
            teamName.setText("Victory");
        } else {
            teamName.setText("Defeat");
        }

        // The + "" turns each count into a String; an int passed straight to setText would be
        // taken as a string resource id instead.
        teamKills.setText(team.getTotalKills() + "");
        teamDeaths.setText(team.getTotalDeaths() + "");
        teamAssists.setText(team.getTotalAssists() + "");
        // Gold alone arrives preformatted from getTotalGoldText and gets a leading space.
        teamGold.setText(" " + team.getTotalGoldText());

        teamTurrets.setText(team.getTowerKills() + "");
        teamDragons.setText(team.getDragonKills() + "");
        teamBarons.setText(team.getBaronKills() + "");
    }
}
