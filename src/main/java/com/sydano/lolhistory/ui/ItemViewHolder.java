/*
 * Finds the title, description, button and image views of an item row once and keeps them in
 * public fields for callers to fill.
 */
package com.sydano.lolhistory.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydano.lolhistory.R;

public class ItemViewHolder {

    public TextView titleView;
    public TextView descriptionView;
    public TextView buttonView;
    public ImageView imageView;

    /**
     * findViewById returns null for an ID the passed view does not contain.
     */
    public ItemViewHolder(View v) {
        titleView = ((TextView) v.findViewById(R.id.item_title));
        descriptionView = ((TextView) v.findViewById(R.id.item_description));
        buttonView = (TextView) v.findViewById(R.id.item_button);
        imageView = (ImageView) v.findViewById(R.id.item_image);
    }
}
