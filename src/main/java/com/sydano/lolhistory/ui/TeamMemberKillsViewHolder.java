/*
 * Caches a team member row of five TextViews, cKill, wards, csMin, damageMin and goldMin, next to
 * the champion image, each found once under root.
 */
package com.sydano.lolhistory.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydano.lolhistory.R;

public class TeamMemberKillsViewHolder {
    public ImageView championImage;

    /**
     * All five are TextViews, so numbers reach them only as text set by the caller.
     */
    public TextView cKill;
    public TextView wards;
    public TextView csMin;
    public TextView damageMin;
    public TextView goldMin;

    public TeamMemberKillsViewHolder(View root) {
        championImage = (ImageView) root.findViewById(R.id.team_member_champion);

        cKill = (TextView) root.findViewById(R.id.c_kill);
        wards = (TextView) root.findViewById(R.id.wards);
        csMin = (TextView) root.findViewById(R.id.cs_min);
        damageMin = (TextView) root.findViewById(R.id.damage_min);
        goldMin = (TextView) root.findViewById(R.id.gold_min);
    }
}
