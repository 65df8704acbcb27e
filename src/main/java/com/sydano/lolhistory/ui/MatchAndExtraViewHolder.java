/*
 * Caches the widgets of a match row that also has an extra section. These are a relative-layout
 * wrapper with the match and extra wrappers, the champion image, two spell images, the header and
 * summary texts, four stat values, six item images, and a button bar with share, save-image and
 * save-match buttons. Each lookup is a single findViewById on root, and nothing is set on the
 * views.
 */
package com.sydano.lolhistory.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydano.lolhistory.R;

public class MatchAndExtraViewHolder {

    public RelativeLayout matchAndExtraWrapper;
    public LinearLayout matchWrapper;
    public LinearLayout itemBar;
    public LinearLayout matchExtraWrapper;
    public LinearLayout buttonBar;

    public TextView matchStats;

    public ImageView championPic;

    public TextView summaryText;
    public TextView matchType;
    public TextView matchWhen;
    /**
     * Stat values are declared and looked up in the order 3, 1, 2, 4. Each lookup stands alone, so
     * the order has no effect. No stat labels are kept in this holder.
     */
    public TextView statValue3;
    public TextView statValue1;
    public TextView statValue2;
    public TextView statValue4;

    public ImageView item1;
    public ImageView item2;
    public ImageView item3;
    public ImageView item4;
    public ImageView item5;
    public ImageView item6;
    public ImageView spell1;
    public ImageView spell2;

    public Button shareButton;
    public Button saveImageButton;
    public Button saveMatchButton;

    public MatchAndExtraViewHolder(View root) {
        matchAndExtraWrapper = (RelativeLayout) root.findViewById(R.id.match_and_extra_wrapper);
        matchWrapper = (LinearLayout) root.findViewById(R.id.match_wrapper);
        matchExtraWrapper = (LinearLayout) root.findViewById(R.id.match_extra_wrapper);

        championPic = (ImageView) root.findViewById(R.id.champion_pic);
        spell1 = (ImageView) root.findViewById(R.id.spell1);
        spell2 = (ImageView) root.findViewById(R.id.spell2);

        matchType = (TextView) root.findViewById(R.id.recent_match_type);
        matchWhen = (TextView) root.findViewById(R.id.recent_match_when);
        summaryText = (TextView) root.findViewById(R.id.text);
        matchStats = (TextView) root.findViewById(R.id.recent_match_stats);
        statValue3 = (TextView) root.findViewById(R.id.stat_value_3);
        statValue1 = (TextView) root.findViewById(R.id.stat_value_1);
        statValue2 = (TextView) root.findViewById(R.id.stat_value_2);
        statValue4 = (TextView) root.findViewById(R.id.stat_value_4);

        // itemBar is found, but item_1 to item_6 are then searched from root, not from itemBar, so
        // each resolves to the first view with that id anywhere under root.
        itemBar = (LinearLayout) root.findViewById(R.id.item_bar);
        item1 = (ImageView) root.findViewById(R.id.item_1);
        item2 = (ImageView) root.findViewById(R.id.item_2);
        item3 = (ImageView) root.findViewById(R.id.item_3);
        item4 = (ImageView) root.findViewById(R.id.item_4);
        item5 = (ImageView) root.findViewById(R.id.item_5);
        item6 = (ImageView) root.findViewById(R.id.item_6);

        buttonBar = (LinearLayout) root.findViewById(R.id.button_bar);
        shareButton = (Button) root.findViewById(R.id.bar_share_button);
        saveImageButton = (Button) root.findViewById(R.id.bar_save_image_button);
        saveMatchButton = (Button) root.findViewById(R.id.bar_save_match_button);
    }
}
