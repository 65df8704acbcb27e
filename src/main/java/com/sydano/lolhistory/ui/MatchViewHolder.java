/*
 * Caches the widgets of a plain match row: the wrapper, the item bar container, the champion
 * image, the type, time, stats and summary texts, one stat value, a note text, and share and
 * save-image buttons. All are found directly under root in one pass.
 */
package com.sydano.lolhistory.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydano.lolhistory.R;

public class MatchViewHolder {

    public TextView summaryText;
    public LinearLayout matchWrapper;
    public LinearLayout itemBar;
    public TextView matchNote;

    public TextView matchType;
    public TextView matchWhen;
    public TextView matchStats;

    public ImageView championPic;

    /**
     * Only the third stat value is kept; ids stat_value_1, stat_value_2 and stat_value_4 are not
     * looked up here.
     */
    public TextView statValue3;

    public Button shareButton;
    public Button saveImageButton;

    public MatchViewHolder(View root) {
        matchWrapper = (LinearLayout) root.findViewById(R.id.match_wrapper);
        itemBar = (LinearLayout) root.findViewById(R.id.item_bar);

        championPic = (ImageView) root.findViewById(R.id.champion_pic);

        matchType = (TextView) root.findViewById(R.id.recent_match_type);
        matchWhen = (TextView) root.findViewById(R.id.recent_match_when);
        summaryText = (TextView) root.findViewById(R.id.text);
        matchStats = (TextView) root.findViewById(R.id.recent_match_stats);
        statValue3 = (TextView) root.findViewById(R.id.stat_value_3);

        // The two buttons are found without their button_bar container, which this holder does not
        // keep.
        shareButton = (Button) root.findViewById(R.id.bar_share_button);
        saveImageButton = (Button) root.findViewById(R.id.bar_save_image_button);
        matchNote = (TextView) root.findViewById(R.id.match_note);
    }
}
