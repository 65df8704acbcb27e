/*
 * Holds the single summary TextView of a row, found by id text under root.
 */
package com.sydano.lolhistory.ui;

import android.view.View;
import android.widget.TextView;

import com.sydano.lolhistory.R;

public class SummaryViewHolder {

    public TextView summaryText;

    public SummaryViewHolder(View root) {
        summaryText = (TextView) root.findViewById(R.id.text);
    }
}
