/*
 * Holds references to every widget of an analysis screen, found once in the constructor so callers
 * can read and fill them through public fields without searching the view tree again. The screen
 * has three line charts, three item bars built from one child layout, a sort spinner and a count
 * of matches analyzed. Each bar is first located by its own id under root. Its legend, its title,
 * six item images and six detail texts are then looked up inside that bar only. Nothing is created
 * or filled here, so root must already contain every id used.
 */
package com.sydano.lolhistory.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.sydano.lolhistory.R;

/**
 * Fields are public and only the constructor assigns them here; a caller that reassigns one loses
 * the link between that field and the widget on screen.
 */
public class AnalysisViewHolder {

    /**
     * The three charts are found directly under root by their own ids; no data or styling is
     * applied to them here.
     */
    public LineChart chart1;
    public LineChart chart2;
    public LineChart chart3;

    /**
     * Successful group: one legend, one title and six image/detail pairs, where successfulItemN
     * and successfulItemDetailsN come from item_N and item_details_N inside the same bar.
     */
    public TextView successfulLegend;
    public TextView successfulTitle;
    public ImageView successfulItem1;
    public ImageView successfulItem2;
    public ImageView successfulItem3;
    public ImageView successfulItem4;
    public ImageView successfulItem5;
    public ImageView successfulItem6;
    public TextView successfulItemDetails1;
    public TextView successfulItemDetails2;
    public TextView successfulItemDetails3;
    public TextView successfulItemDetails4;
    public TextView successfulItemDetails5;
    public TextView successfulItemDetails6;

    /**
     * Common group, the same shape as the successful group but read from common_bar.
     */
    public TextView commonLegend;
    public TextView commonTitle;
    public ImageView commonItem1;
    public ImageView commonItem2;
    public ImageView commonItem3;
    public ImageView commonItem4;
    public ImageView commonItem5;
    public ImageView commonItem6;
    public TextView commonItemDetails1;
    public TextView commonItemDetails2;
    public TextView commonItemDetails3;
    public TextView commonItemDetails4;
    public TextView commonItemDetails5;
    public TextView commonItemDetails6;

    /**
     * Unsuccessful group, the same shape again, read from unsuccessful_bar.
     */
    public TextView unsuccessfulLegend;
    public TextView unsuccessfulTitle;
    public ImageView unsuccessfulItem1;
    public ImageView unsuccessfulItem2;
    public ImageView unsuccessfulItem3;
    public ImageView unsuccessfulItem4;
    public ImageView unsuccessfulItem5;
    public ImageView unsuccessfulItem6;
    public TextView unsuccessfulItemDetails1;
    public TextView unsuccessfulItemDetails2;
    public TextView unsuccessfulItemDetails3;
    public TextView unsuccessfulItemDetails4;
    public TextView unsuccessfulItemDetails5;
    public TextView unsuccessfulItemDetails6;

    public Spinner analysisSortSpinner;
    public TextView matchesAnalyzed;

    public AnalysisViewHolder(View root) {
        chart1 = (LineChart) root.findViewById(R.id.chart1);
        chart2 = (LineChart) root.findViewById(R.id.chart2);
        chart3 = (LineChart) root.findViewById(R.id.chart3);

        // The three bars reuse the same child ids, so each child lookup is made on its bar rather
        // than on root. Searched from root, findViewById returns the first match in the tree, and
        // all three groups would end up holding the same widgets. If successful_bar is absent,
        // findViewById returns null and the next line throws NullPointerException.
        LinearLayout successfulBar = (LinearLayout) root.findViewById(R.id.successful_bar);
        successfulLegend = (TextView) successfulBar.findViewById(R.id.legend);
        successfulTitle = (TextView) successfulBar.findViewById(R.id.item_bar_title);
        successfulItem1 = (ImageView) successfulBar.findViewById(R.id.item_1);
        successfulItem2 = (ImageView) successfulBar.findViewById(R.id.item_2);
        successfulItem3 = (ImageView) successfulBar.findViewById(R.id.item_3);
        successfulItem4 = (ImageView) successfulBar.findViewById(R.id.item_4);
        successfulItem5 = (ImageView) successfulBar.findViewById(R.id.item_5);
        successfulItem6 = (ImageView) successfulBar.findViewById(R.id.item_6);
        successfulItemDetails1 = (TextView) successfulBar.findViewById(R.id.item_details_1);
        successfulItemDetails2 = (TextView) successfulBar.findViewById(R.id.item_details_2);
        successfulItemDetails3 = (TextView) successfulBar.findViewById(R.id.item_details_3);
        successfulItemDetails4 = (TextView) successfulBar.findViewById(R.id.item_details_4);
        successfulItemDetails5 = (TextView) successfulBar.findViewById(R.id.item_details_5);
        successfulItemDetails6 = (TextView) successfulBar.findViewById(R.id.item_details_6);

        // This lookup is scoped to common_bar like the one above, so commonItem1 and
        // successfulItem1 are different views even though both have id item_1.
        LinearLayout commonBar = (LinearLayout) root.findViewById(R.id.common_bar);
        commonLegend = (TextView) commonBar.findViewById(R.id.legend);
        commonTitle = (TextView) commonBar.findViewById(R.id.item_bar_title);
        commonItem1 = (ImageView) commonBar.findViewById(R.id.item_1);
        commonItem2 = (ImageView) commonBar.findViewById(R.id.item_2);
        commonItem3 = (ImageView) commonBar.findViewById(R.id.item_3);
        commonItem4 = (ImageView) commonBar.findViewById(R.id.item_4);
        commonItem5 = (ImageView) commonBar.findViewById(R.id.item_5);
        commonItem6 = (ImageView) commonBar.findViewById(R.id.item_6);
        commonItemDetails1 = (TextView) commonBar.findViewById(R.id.item_details_1);
        commonItemDetails2 = (TextView) commonBar.findViewById(R.id.item_details_2);
        commonItemDetails3 = (TextView) commonBar.findViewById(R.id.item_details_3);
        commonItemDetails4 = (TextView) commonBar.findViewById(R.id.item_details_4);
        commonItemDetails5 = (TextView) commonBar.findViewById(R.id.item_details_5);
        commonItemDetails6 = (TextView) commonBar.findViewById(R.id.item_details_6);

        // A bar must be found before its children, so this line has to stay ahead of the
        // unsuccessful child lookups below.
        LinearLayout unsuccessfulBar = (LinearLayout) root.findViewById(R.id.unsuccessful_bar);
        unsuccessfulLegend = (TextView) unsuccessfulBar.findViewById(R.id.legend);
        unsuccessfulTitle = (TextView) unsuccessfulBar.findViewById(R.id.item_bar_title);
        unsuccessfulItem1 = (ImageView) unsuccessfulBar.findViewById(R.id.item_1);
        unsuccessfulItem2 = (ImageView) unsuccessfulBar.findViewById(R.id.item_2);
        unsuccessfulItem3 = (ImageView) unsuccessfulBar.findViewById(R.id.item_3);
        unsuccessfulItem4 = (ImageView) unsuccessfulBar.findViewById(R.id.item_4);
        unsuccessfulItem5 = (ImageView) unsuccessfulBar.findViewById(R.id.item_5);
        unsuccessfulItem6 = (ImageView) unsuccessfulBar.findViewById(R.id.item_6);
        unsuccessfulItemDetails1 = (TextView) unsuccessfulBar.findViewById(R.id.item_details_1);
        unsuccessfulItemDetails2 = (TextView) unsuccessfulBar.findViewById(R.id.item_details_2);
        unsuccessfulItemDetails3 = (TextView) unsuccessfulBar.findViewById(R.id.item_details_3);
        unsuccessfulItemDetails4 = (TextView) unsuccessfulBar.findViewById(R.id.item_details_4);
        unsuccessfulItemDetails5 = (TextView) unsuccessfulBar.findViewById(R.id.item_details_5);
        unsuccessfulItemDetails6 = (TextView) unsuccessfulBar.findViewById(R.id.item_details_6);

        // The spinner and the match count have unique ids and are found directly under root.
        analysisSortSpinner = (Spinner) root.findViewById(R.id.analysis_sort_spinner);
        matchesAnalyzed = (TextView) root.findViewById(R.id.matches_analyzed);
    }
}
