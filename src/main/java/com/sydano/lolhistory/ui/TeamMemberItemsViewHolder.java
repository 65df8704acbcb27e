/*
 * Caches the widgets of a team member row: name, damage, creep and division texts, six item images
 * and two spell images beside the champion image. All are found under root by id, once, in the
 * constructor.
 */
package com.sydano.lolhistory.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydano.lolhistory.R;

public class TeamMemberItemsViewHolder {
    public ImageView championImage;

    public TextView memberName;
    public TextView damage;
    public TextView creep;
    public TextView division;

    public ImageView item1;
    public ImageView item2;
    public ImageView item3;
    public ImageView item4;
    public ImageView item5;
    public ImageView item6;

    public ImageView spell1;
    public ImageView spell2;

    public TeamMemberItemsViewHolder(View root) {
        championImage = (ImageView) root.findViewById(R.id.team_member_champion);

        memberName = (TextView) root.findViewById(R.id.team_member_name);
        damage = (TextView) root.findViewById(R.id.team_member_damage);
        creep = (TextView) root.findViewById(R.id.team_member_creep);
        division = (TextView) root.findViewById(R.id.team_member_division);

        item1 = (ImageView) root.findViewById(R.id.item_1);
        item2 = (ImageView) root.findViewById(R.id.item_2);
        item3 = (ImageView) root.findViewById(R.id.item_3);
        item4 = (ImageView) root.findViewById(R.id.item_4);
        item5 = (ImageView) root.findViewById(R.id.item_5);
        item6 = (ImageView) root.findViewById(R.id.item_6);

        // Spell ids here are spell_1 and spell_2 with an underscore, unlike the spell1 and spell2
        // ids read by MatchAndExtraViewHolder, so the two layouts' spell views are not
        // interchangeable.
        spell1 = (ImageView) root.findViewById(R.id.spell_1);
        spell2 = (ImageView) root.findViewById(R.id.spell_2);
    }
}
