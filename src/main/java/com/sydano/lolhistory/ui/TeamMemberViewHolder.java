/*
 * Caches a team member row: the champion image and name, the member name, the division as text and
 * as an image, runes and masteries buttons, and four numbered value/label stat pairs. Each field
 * comes from one findViewById on root.
 */
package com.sydano.lolhistory.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydano.lolhistory.R;

public class TeamMemberViewHolder {

    public ImageView championImage;

    public TextView championName;
    public TextView memberName;
    public TextView division;

    /**
     * The division appears twice, as text in division and as a picture in divisionImage, each with
     * its own id.
     */
    public ImageView divisionImage;

    public TextView statValue1;
    public TextView statLabel1;

    public TextView statValue2;
    public TextView statLabel2;

    public TextView statValue3;
    public TextView statLabel3;

    public TextView statValue4;
    public TextView statLabel4;

    public Button runesButton;
    public Button masteriesButton;

    /**
     * Lookups run in a different order from the field list, buttons first and values before
     * labels; each is independent, so reordering them changes nothing.
     */
    public TeamMemberViewHolder(View root) {
        championImage = (ImageView) root.findViewById(R.id.team_member_champion);

        championName = (TextView) root.findViewById(R.id.team_member_champ_name);
        memberName = (TextView) root.findViewById(R.id.team_member_name);
        division = (TextView) root.findViewById(R.id.team_member_division);

        divisionImage = (ImageView) root.findViewById(R.id.team_member_division_image);

        runesButton = (Button) root.findViewById(R.id.team_member_runes);
        masteriesButton = (Button) root.findViewById(R.id.team_member_masteries);

        // statValueN and statLabelN pair by the shared number N in their ids, stat_value_N and
        // stat_label_N.
        statValue1 = (TextView) root.findViewById(R.id.stat_value_1);
        statValue2 = (TextView) root.findViewById(R.id.stat_value_2);
        statValue3 = (TextView) root.findViewById(R.id.stat_value_3);
        statValue4 = (TextView) root.findViewById(R.id.stat_value_4);

        statLabel1 = (TextView) root.findViewById(R.id.stat_label_1);
        statLabel2 = (TextView) root.findViewById(R.id.stat_label_2);
        statLabel3 = (TextView) root.findViewById(R.id.stat_label_3);
        statLabel4 = (TextView) root.findViewById(R.id.stat_label_4);
    }
}
