/*
 * Caches the widgets of a match row that has buttons but no stats or items. These are the wrapper,
 * the champion image, the type, time and summary texts, share, save-image and save-match buttons,
 * and an ImageButton for loading. Every field is found once, directly under root.
 */
package com.sydano.lolhistory.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydano.lolhistory.R;

public class MatchButtonsViewHolder {

    public TextView summaryText;
    public LinearLayout matchWrapper;
    public LinearLayout buttonBar;

    public TextView matchType;
    public TextView matchWhen;

    public ImageView championPic;

    public Button shareButton;
    public Button saveImageButton;
    public Button saveMatchButton;

    /**
     * The load control is cast to ImageButton, not Button, so the view with id load_button must be
     * an ImageButton or the cast throws ClassCastException.
     */
    public ImageButton loadButton;

    public MatchButtonsViewHolder(View root) {
        matchWrapper = (LinearLayout) root.findViewById(R.id.match_wrapper);

        championPic = (ImageView) root.findViewById(R.id.champion_pic);

        matchType = (TextView) root.findViewById(R.id.recent_match_type);
        matchWhen = (TextView) root.findViewById(R.id.recent_match_when);
        summaryText = (TextView) root.findViewById(R.id.text);

        buttonBar = (LinearLayout) root.findViewById(R.id.button_bar);
        shareButton = (Button) root.findViewById(R.id.bar_share_button);
        saveImageButton = (Button) root.findViewById(R.id.bar_save_image_button);
        saveMatchButton = (Button) root.findViewById(R.id.bar_save_match_button);

        loadButton = (ImageButton) root.findViewById(R.id.load_button);
    }
}
