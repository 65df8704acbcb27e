/*
 * Finds the title, date, time and region text views and the format and go icons of a tournament
 * row once, keeping them in public fields for callers to fill.
 */
package com.sydano.lolhistory.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydano.lolhistory.R;

public class TournamentViewHolder {

    public TextView titleView;
    public TextView dateView;
    public TextView timeView;
    public TextView regionView;
    public ImageView formatIcon;
    public ImageView goIcon;

    /**
     * Each field is null if the passed view has no child with that ID.
     */
    public TournamentViewHolder(View v) {
        titleView = (TextView) v.findViewById(R.id.text);
        dateView = (TextView) v.findViewById(R.id.tournament_date);
        timeView = (TextView) v.findViewById(R.id.tournament_time);
        regionView = (TextView) v.findViewById(R.id.tournament_region);
        formatIcon = (ImageView) v.findViewById(R.id.tournament_format);
        goIcon = (ImageView) v.findViewById(R.id.tournament_go);
    }
}
