/*
 * Caches a team member row that shows damage dealt, damage taken and gold earned, each as a graph
 * view and a value view, plus the champion image.
 */
package com.sydano.lolhistory.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydano.lolhistory.R;

public class TeamMemberDamageViewHolder {
    public ImageView championImage;

    /**
     * The graph fields are plain TextViews, not chart views; each pairs with the value view of the
     * same name below.
     */
    public TextView damageDealtGraph;
    public TextView damageTakenGraph;
    public TextView goldEarnedGraph;

    public TextView damageDealt;
    public TextView damageTaken;
    public TextView goldEarned;

    public TeamMemberDamageViewHolder(View root) {
        championImage = (ImageView) root.findViewById(R.id.team_member_champion);

        damageDealtGraph = (TextView) root.findViewById(R.id.damage_dealt_graph);
        damageTakenGraph = (TextView) root.findViewById(R.id.damage_taken_graph);
        goldEarnedGraph = (TextView) root.findViewById(R.id.gold_earned_graph);

        damageDealt = (TextView) root.findViewById(R.id.damage_dealt);
        damageTaken = (TextView) root.findViewById(R.id.damage_taken);
        goldEarned = (TextView) root.findViewById(R.id.gold_earned);
    }
}
