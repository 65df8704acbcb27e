/*
 * Shows statistics about a summoner's stored matches, optionally limited to one champion, in a
 * one-row list. refreshData loads matches from SummonerDatabaseHelper into the matches field and
 * sorts them newest first. It then creates or notifies AnalysisAdapter, whose getView calls
 * populateHeader. populateHeader tallies wins and losses per item id into ItemTally objects, ranks
 * them, and fills three six-slot item rows and three line charts. Since getView reads the matches
 * field directly, refreshData has to set matches before the list binds its row, and it does so
 * ahead of attaching or notifying the adapter.
 */
package com.sydano.lolhistory.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.analytics.Tracker;
import com.sydano.lolhistory.LoLHistory;
import com.sydano.lolhistory.R;
import com.sydano.lolhistory.db.SummonerDatabaseHelper;
import com.sydano.lolhistory.model.ChampionStats;
import com.sydano.lolhistory.model.MasteryNode;
import com.sydano.lolhistory.model.MatchSummary;
import com.sydano.lolhistory.ui.AnalysisViewHolder;
import com.sydano.lolhistory.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds on ErrorListViewFragment, which supplies activity, swipeLayout, setMainContent and the
 * showMainContent/showWarning switching used below.
 */
public class ChampionAnalysisFragment extends ErrorListViewFragment {

    /**
     * Replaced on every refreshData call and sorted there by sortKey; populateHeader reverses it
     * while it runs and restores it before returning.
     */
    private ArrayList<MatchSummary> matches;
    private Tracker tracker;
    private ListView listView;
    /**
     * Chooses the comparator case in refreshData; the shown code only ever sets it to "date".
     */
    private String sortKey;
    private AnalysisAdapter adapter;
    private String summonerId;
    private String summonerRegion;
    private String summonerName;
    /**
     * -1 when the argument is absent, which refreshData takes as no champion filter.
     */
    private int championId;
    private ChampionStats champion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first: the base class sets activity and swipeLayout, which are used a few lines
        // below.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        //Analytics
        tracker = ((LoLHistory)getActivity().getApplication()).getTracker();

        summonerId = getArguments().getString("summonerId");
        summonerName = getArguments().getString("summonerName");
        summonerRegion = getArguments().getString("summonerRegion");
        championId = getArguments().getInt("championId", -1);
        champion = (ChampionStats) getArguments().getSerializable("Champion");

        sortKey = "date";

        listView = new ListView(activity);
        // A page the pager attaches again gets a new ListView, which needs a new adapter too.
        adapter = null;
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setDividerHeight(0);
        // Only records the list; it goes on screen when refreshData ends with showMainContent.
        setMainContent(listView);
        // Pull to refresh is off, so reloads come only from onResume and from the page becoming
        // visible.
        swipeLayout.setEnabled(false);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadMatches();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists, when listView is still null; the isResumed
        // check limits reloads to a fragment with a live view.
        if (isResumed() && isVisibleToUser) {
            reloadMatches();
        }
    }

    /**
     * Tallies are keyed by the ids from getItems() and stored in itemId. The lookups and
     * drawables below use that same id.
     */
    private void populateHeader(AnalysisViewHolder viewHolder) {
        TreeMap<Integer, ItemTally> itemsMap = new TreeMap<>();
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Entry> wlEntries = new ArrayList<>();
        ArrayList<Entry> kdaEntries = new ArrayList<>();
        ArrayList<Entry> csEntries = new ArrayList<>();

        int totalMatches = 0;

        ArrayList<ItemTally> sortedByScore = new ArrayList<>();
        ArrayList<ItemTally> sortedByPickRate = new ArrayList<>();
        ArrayList<ItemTally> leastSuccessful = new ArrayList<>();
        ArrayList<ItemTally> mostSuccessful = new ArrayList<>();
        ArrayList<ItemTally> mostCommon = new ArrayList<>();
        ArrayList<ItemTally> unsuccessful = new ArrayList<>();

        // refreshData leaves matches newest first, so reversing makes chart x index 0 the oldest
        // match; the second reverse after the loop puts the order back for the next bind.
        Collections.reverse(matches);

        int wlVal = 0;
        for(MatchSummary match : matches) {
            // Remakes add no tallies and no chart point, and they are not counted in totalMatches.
            if (match.isRemake()) {
                continue;
            }
            int[] itemIds = match.getItems();
            // Only matches that report exactly six item ids are tallied, but every non-remake
            // still adds a chart point and counts in totalMatches, which is the denominator for
            // every pick rate.
            if (itemIds.length == 6) {

                ItemTally item0;
                if (itemsMap.containsKey(itemIds[0])) {
                    item0 = itemsMap.get(itemIds[0]);
                } else {
                    item0 = new ItemTally(itemIds[0]);
                    itemsMap.put(itemIds[0], item0);
                }

                ItemTally item1;
                if (itemsMap.containsKey(itemIds[1])) {
                    item1 = itemsMap.get(itemIds[1]);
                } else {
                    item1 = new ItemTally(itemIds[1]);
                    itemsMap.put(itemIds[1], item1);
                }

                ItemTally item2;
                if (itemsMap.containsKey(itemIds[2])) {
                    item2 = itemsMap.get(itemIds[2]);
                } else {
                    item2 = new ItemTally(itemIds[2]);
                    itemsMap.put(itemIds[2], item2);
                }

                ItemTally item3;
                if (itemsMap.containsKey(itemIds[3])) {
                    item3 = itemsMap.get(itemIds[3]);
                } else {
                    item3 = new ItemTally(itemIds[3]);
                    itemsMap.put(itemIds[3], item3);
                }

                ItemTally item4;
                if (itemsMap.containsKey(itemIds[4])) {
                    item4 = itemsMap.get(itemIds[4]);
                } else {
                    item4 = new ItemTally(itemIds[4]);
                    itemsMap.put(itemIds[4], item4);
                }

                ItemTally item5;
                if (itemsMap.containsKey(itemIds[5])) {
                    item5 = itemsMap.get(itemIds[5]);
                } else {
                    item5 = new ItemTally(itemIds[5]);
                    itemsMap.put(itemIds[5], item5);
                }

                // An id held in several slots shares one tally, which counts the match once.
                for (ItemTally item : new HashSet<>(Arrays.asList(item0, item1, item2, item3, item4, item5))) {
                    if (match.isWin()) {
                        item.wins++;
                    } else {
                        item.losses++;
                    }
                }
            }

            // Running wins minus losses: W, W, L gives 1, 2, 1.
            if (match.isWin()) {
                wlVal++;
            } else {
                wlVal--;
            }
            // The x label is the point's index as text, matching the second Entry argument.
            labels.add("" + totalMatches);
            wlEntries.add(new Entry(wlVal, totalMatches));
            kdaEntries.add(new Entry(match.getKda(), totalMatches));
            csEntries.add(new Entry(match.getTotalCs(), totalMatches));

            totalMatches++;
        }

        Collections.reverse(matches);

        //sort by score and by pick rate
        sortedByScore.addAll(itemsMap.values());
        sortedByPickRate.addAll(itemsMap.values());
        leastSuccessful.addAll(itemsMap.values());

        // A separate variable, because totalMatches is reassigned in the loop and so cannot be
        // captured by the anonymous comparators below.
        int matchesEach = totalMatches;

        //best score
        Comparator scoreSort = new Comparator<ItemTally>() {
            @Override
            public int compare(ItemTally lhs, ItemTally rhs) {
                //if neither has a score, order by games played
                if (rhs.score(matchesEach) == 0 && lhs.score(matchesEach) == 0) {
                    return (lhs.getTotal() - rhs.getTotal());
                } else {
                    return Double.compare(rhs.score(matchesEach), lhs.score(matchesEach));
                }
            }
        };

        //most common
        Comparator pickRateSort = new Comparator<ItemTally>() {
            @Override
            public int compare(ItemTally lhs, ItemTally rhs) {
                // matchesEach is the same for every tally, so this orders by games played, most
                // first.
                return Float.compare(rhs.pickRate(matchesEach), lhs.pickRate(matchesEach));
            }
        };

        Collections.sort(sortedByScore, scoreSort);
        Collections.sort(sortedByPickRate, pickRateSort);
        Collections.sort(leastSuccessful, scoreSort);
        // The reversed score order puts winless tallies first, most games first (0-4 before 0-1),
        // then the positive scores from lowest upward.
        Collections.reverse(leastSuccessful);

        String totalsText = "";
        String winsText = "";
        String lossesText = "";
        String idsText = "";

        // Comma lists in pick-rate order, written to the debug log.
        for (ItemTally tally : sortedByPickRate) {
            totalsText += tally.getTotal() + ",";
            winsText += tally.wins + ",";
            lossesText += tally.losses + ",";
            idsText += tally.itemId + ",";
        }

        Log.d("", totalsText);
        Log.d("", winsText);
        Log.d("", lossesText);
        Log.d("", idsText);


        //only entries whose node has a depth above one are shown
        Map<Integer, MasteryNode> items = SummonerDatabaseHelper.getInstance(activity).getItemMap();
        try {
            // Takes the first six qualifying tallies in score order, and stops early once six are
            // found.
            for (int i = 0; i < sortedByScore.size(); i++) {
                if (mostSuccessful.size() < 6) {
                    ItemTally t = sortedByScore.get(i);
                    MasteryNode node = items.get(t.itemId);
                    if (node != null && node.getDepth() > 1) {
                        mostSuccessful.add(t);
                    }
                } else {
                    break;
                }
            }
            for (int i = 0; i < sortedByPickRate.size(); i++) {
                if (mostCommon.size() < 6) {
                    ItemTally t = sortedByPickRate.get(i);
                    MasteryNode node = items.get(t.itemId);
                    if (node != null && node.getDepth() > 1) {
                        mostCommon.add(t);
                    }

                } else {
                    break;
                }
            }

            for (int i = 0; i < leastSuccessful.size(); i++) {
                if (unsuccessful.size() < 6) {
                    ItemTally t = leastSuccessful.get(i);
                    MasteryNode node = items.get(t.itemId);
                    if (node != null && node.getDepth() > 1) {
                        unsuccessful.add(t);
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Pads with id 0 tallies, which have no wins or losses, so the get(0) to get(5) calls
        // below never go out of range.
        while(mostSuccessful.size() < 6 ) {
            mostSuccessful.add(new ItemTally(0));
        }

        //most common
        while(mostCommon.size() < 6 ) {
            mostCommon.add(new ItemTally(0));
        }

        //least successful
        while(unsuccessful.size() < 6 ) {
            unsuccessful.add(new ItemTally(0));
        }

        // Counts non-remakes, the same matches that totalMatches counted in the first loop.
        int analyzedMatches = 0;
        for(MatchSummary match : matches) {
            if(!match.isRemake()) {
                analyzedMatches++;
            }
        }

        // Two lines that label the two lines of winRateText: the rate, then the games count.
        viewHolder.successfulLegend.setText("win %\ngames");
        viewHolder.successfulTitle.setText(getString(R.string.most_successful));
        viewHolder.successfulItem1.setImageDrawable(AppUtils.getItemDrawable(mostSuccessful.get(0).itemId, activity));
        viewHolder.successfulItem2.setImageDrawable(AppUtils.getItemDrawable(mostSuccessful.get(1).itemId, activity));
        viewHolder.successfulItem3.setImageDrawable(AppUtils.getItemDrawable(mostSuccessful.get(2).itemId, activity));
        viewHolder.successfulItem4.setImageDrawable(AppUtils.getItemDrawable(mostSuccessful.get(3).itemId, activity));
        viewHolder.successfulItem5.setImageDrawable(AppUtils.getItemDrawable(mostSuccessful.get(4).itemId, activity));
        viewHolder.successfulItem6.setImageDrawable(AppUtils.getItemDrawable(mostSuccessful.get(5).itemId, activity));
        viewHolder.successfulItemDetails1.setText(mostSuccessful.get(0).winRateText());
        viewHolder.successfulItemDetails2.setText(mostSuccessful.get(1).winRateText());
        viewHolder.successfulItemDetails3.setText(mostSuccessful.get(2).winRateText());
        viewHolder.successfulItemDetails4.setText(mostSuccessful.get(3).winRateText());
        viewHolder.successfulItemDetails5.setText(mostSuccessful.get(4).winRateText());
        viewHolder.successfulItemDetails6.setText(mostSuccessful.get(5).winRateText());

        viewHolder.commonTitle.setText(getString(R.string.most_common));
        viewHolder.commonLegend.setText("use %\ngames");
        viewHolder.commonItem1.setImageDrawable(AppUtils.getItemDrawable(mostCommon.get(0).itemId, activity));
        viewHolder.commonItem2.setImageDrawable(AppUtils.getItemDrawable(mostCommon.get(1).itemId, activity));
        viewHolder.commonItem3.setImageDrawable(AppUtils.getItemDrawable(mostCommon.get(2).itemId, activity));
        viewHolder.commonItem4.setImageDrawable(AppUtils.getItemDrawable(mostCommon.get(3).itemId, activity));
        viewHolder.commonItem5.setImageDrawable(AppUtils.getItemDrawable(mostCommon.get(4).itemId, activity));
        viewHolder.commonItem6.setImageDrawable(AppUtils.getItemDrawable(mostCommon.get(5).itemId, activity));
        // Uses the same denominator as the ranking, so displayed rates agree with the order.
        viewHolder.commonItemDetails1.setText(mostCommon.get(0).pickRateText(totalMatches));
        viewHolder.commonItemDetails2.setText(mostCommon.get(1).pickRateText(totalMatches));
        viewHolder.commonItemDetails3.setText(mostCommon.get(2).pickRateText(totalMatches));
        viewHolder.commonItemDetails4.setText(mostCommon.get(3).pickRateText(totalMatches));
        viewHolder.commonItemDetails5.setText(mostCommon.get(4).pickRateText(totalMatches));
        viewHolder.commonItemDetails6.setText(mostCommon.get(5).pickRateText(totalMatches));

        viewHolder.unsuccessfulLegend.setText("win %\ngames");
        viewHolder.unsuccessfulTitle.setText(getString(R.string.least_successful));
        viewHolder.unsuccessfulItem1.setImageDrawable(AppUtils.getItemDrawable(unsuccessful.get(0).itemId, activity));
        viewHolder.unsuccessfulItem2.setImageDrawable(AppUtils.getItemDrawable(unsuccessful.get(1).itemId, activity));
        viewHolder.unsuccessfulItem3.setImageDrawable(AppUtils.getItemDrawable(unsuccessful.get(2).itemId, activity));
        viewHolder.unsuccessfulItem4.setImageDrawable(AppUtils.getItemDrawable(unsuccessful.get(3).itemId, activity));
        viewHolder.unsuccessfulItem5.setImageDrawable(AppUtils.getItemDrawable(unsuccessful.get(4).itemId, activity));
        viewHolder.unsuccessfulItem6.setImageDrawable(AppUtils.getItemDrawable(unsuccessful.get(5).itemId, activity));
        viewHolder.unsuccessfulItemDetails1.setText(unsuccessful.get(0).winRateText());
        viewHolder.unsuccessfulItemDetails2.setText(unsuccessful.get(1).winRateText());
        viewHolder.unsuccessfulItemDetails3.setText(unsuccessful.get(2).winRateText());
        viewHolder.unsuccessfulItemDetails4.setText(unsuccessful.get(3).winRateText());
        viewHolder.unsuccessfulItemDetails5.setText(unsuccessful.get(4).winRateText());
        viewHolder.unsuccessfulItemDetails6.setText(unsuccessful.get(5).winRateText());

        viewHolder.matchesAnalyzed.setText(""+analyzedMatches);

        // All three datasets share labels and x indices, so point n on each chart is the same
        // match.
        LineDataSet set1 = new LineDataSet(wlEntries, "win/loss");
        set1.setColor(ContextCompat.getColor(activity, R.color.green));
        set1.setCircleColor(ContextCompat.getColor(activity, R.color.green));
        set1.setDrawValues(false);
        set1.setDrawCubic(true);
        set1.setDrawFilled(true);
        ArrayList<ILineDataSet> list1 = new ArrayList<ILineDataSet>();
        list1.add(set1);

        LineData wlData = new LineData(labels, list1);

        LineDataSet set2 = new LineDataSet(kdaEntries, "KDA");
        set2.setColor(ContextCompat.getColor(activity, R.color.gold));
        set2.setCircleColor(ContextCompat.getColor(activity, R.color.gold));
        set2.setDrawValues(false);
        set2.setDrawCubic(true);
        set2.setDrawFilled(true);

        ArrayList<ILineDataSet> list2 = new ArrayList<ILineDataSet>();
        list2.add(set2);


        LineData kdaData = new LineData(labels, list2);

        LineDataSet set3 = new LineDataSet(csEntries, "CS");
        set3.setColor(ContextCompat.getColor(activity, R.color.purple));
        set3.setCircleColor(ContextCompat.getColor(activity, R.color.purple));
        set3.setDrawValues(false);
        set3.setDrawCubic(true);
        set3.setDrawFilled(true);

        ArrayList<ILineDataSet> list3 = new ArrayList<ILineDataSet>();
        list3.add(set3);


        LineData csData = new LineData(labels, list3);


        // Each chart is filled only when the holder found it in the inflated layout.
        if (viewHolder.chart1 != null) {
            viewHolder.chart1.setData(wlData);
            viewHolder.chart1.setDescription("");
            viewHolder.chart1.setMaxVisibleValueCount(0);
            viewHolder.chart1.getAxisRight().setEnabled(false);
            viewHolder.chart1.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            viewHolder.chart1.getLegend().setEnabled(false);
            viewHolder.chart1.invalidate();
        }

        if (viewHolder.chart2 != null) {
            viewHolder.chart2.setData(kdaData);
            viewHolder.chart2.setDescription("");
            viewHolder.chart2.setMaxVisibleValueCount(0);
            viewHolder.chart2.getAxisRight().setEnabled(false);
            viewHolder.chart2.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            viewHolder.chart2.getLegend().setEnabled(false);
            viewHolder.chart2.invalidate();
        }

        if (viewHolder.chart3 != null) {
            viewHolder.chart3.setData(csData);
            viewHolder.chart3.setDescription("");
            viewHolder.chart3.setMaxVisibleValueCount(0);
            viewHolder.chart3.getAxisRight().setEnabled(false);
            viewHolder.chart3.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            viewHolder.chart3.getLegend().setEnabled(false);
            viewHolder.chart3.invalidate();
        }
    }

    private void reloadMatches() {
        // Offset 0 with Integer.MAX_VALUE as page size asks the helper for all stored matches in
        // one page.
        refreshData(Integer.MAX_VALUE);
    }

    @Override
    public void refreshData(int pageSize) {
        // A fresh list on every call; the warning branches below leave it empty.
        matches = new ArrayList<>();

        if (championId != -1) {
            // With a champion id, only that champion's matches are loaded, for the signed-in user
            // or for the looked-up summoner.
            if (summonerName == null || summonerName.isEmpty()) { //it's a logged in user
                ArrayList<MatchSummary> matchList =
                        SummonerDatabaseHelper.getInstance(activity).getMatchesPageByChampion(
                                0,
                                pageSize,
                                "date",
                                championId
                        );
                matches.addAll(matchList);
            } else { //it's a summoner
                if (!summonerId.isEmpty()) {
                    ArrayList<MatchSummary> matchList =
                            SummonerDatabaseHelper.getInstance(activity).getMatchesPageForSummonerAndChampion(
                                    summonerId,
                                    summonerRegion,
                                    0,
                                    pageSize,
                                    "date",
                                    championId
                            );
                    matches.addAll(matchList);
                } else {
                    // Returns before the adapter and showMainContent, so the warning stays on
                    // screen instead of the list.
                    showWarning("No matches found", "Please make sure that you've entered the correct summoner name, region and champion. Also keep in mind this page only shows RANKED games.");
                    return;
                }
            }
        } else {
            if (summonerName == null || summonerName.isEmpty()) { //it's a logged in user
                ArrayList<MatchSummary> matchList =
                        SummonerDatabaseHelper.getInstance(activity).getMatchesPage(
                                0,
                                pageSize,
                                "date"
                        );
                matches.addAll(matchList);
            } else { //it's a summoner
                if (!summonerId.isEmpty()) {
                    ArrayList<MatchSummary> matchList =
                            SummonerDatabaseHelper.getInstance(activity).getMatchesPageForSummoner(
                                    summonerId,
                                    summonerRegion,
                                    0,
                                    pageSize,
                                    "date"
                            );
                    matches.addAll(matchList);
                } else {
                    showWarning("No matches found", "Please make sure that you've entered the correct summoner name, region and champion. Also keep in mind this page only shows RANKED games.");
                    return;
                }
            }
        }
        if(matches != null) {
            Collections.sort(matches, new Comparator<MatchSummary>() {
                @Override
                public int compare(MatchSummary lhs, MatchSummary rhs) {
                    // sortKey is "date" in the shown code, so matches end up newest first; unknown
                    // keys also fall back to date.
                    switch (sortKey) {
                        case "date":
                            return rhs.getDate().compareTo(lhs.getDate());
                        case "totalCs":
                            Integer lCs = lhs.getTotalCs();
                            Integer rCs = rhs.getTotalCs();
                            return rCs.compareTo(lCs);
                        case "gold":
                            Integer lGold = lhs.getGold();
                            Integer rGold = rhs.getGold();
                            return rGold.compareTo(lGold);
                        case "level":
                            Integer lLevel = lhs.getLevel();
                            Integer rLevel = rhs.getLevel();
                            return rLevel.compareTo(lLevel);
                        case "kda":
                            Float lKda = lhs.getKda();
                            Float rKda = rhs.getKda();
                            return rKda.compareTo(lKda);
                        case "duration":
                            Long lDuration = lhs.getDuration();
                            Long rDuration = rhs.getDuration();
                            return rDuration.compareTo(lDuration);
                        default:
                            return rhs.getDate().compareTo(lhs.getDate());
                    }
                }
            });
        }
        // The first load attaches an adapter to the new ListView. Later loads notify it, so
        // getView runs again and populateHeader recomputes from the new matches.
        if (adapter == null) {
            adapter = new AnalysisAdapter(activity);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Puts listView into the content frame and hides any splash.
        showMainContent();
    }

    /**
     * A list of exactly one row whose content comes from the fragment's fields, not from adapter
     * items; getItem and getItemId carry no data.
     */
    private class AnalysisAdapter extends BaseAdapter {

        private Context context;

        public AnalysisAdapter(Context c) {
            context = c;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is type 0, and getView handles every type in the same way.
            return (position == 0) ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            int type = getItemViewType(i);

            switch (type) {
                default: {
                    // A recycled row keeps its AnalysisViewHolder in the tag, so the header is
                    // inflated only when no view is passed in.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.view_analysis_header, viewGroup, false);
                        convertView.setTag(new AnalysisViewHolder(convertView));
                    }

                    AnalysisViewHolder viewHolder = (AnalysisViewHolder) convertView.getTag();

                    // All statistics and charts are recomputed each time the row binds.
                    populateHeader(viewHolder);
                    break;
                }
            }

            return convertView;
        }

    }

    /**
     * Win and loss counts for one item id, counted once per match; a non-static inner class, so it
     * needs the fragment instance.
     */
    public class ItemTally {

        public int itemId;
        public int wins;
        public int losses;
        private final int weight = 15;

        public ItemTally(int itemId) {
            this.itemId = itemId;
        }

        public int getTotal() {
            return wins + losses;
        }

        /**
         * A percent from 0 to 100, for example 3 wins and 1 loss give 75; with no games it returns
         * 0 instead of dividing by zero.
         */
        public float winRate() {
            if (getTotal() > 0) {
                return (float) wins / (float) getTotal() * 100f;
            } else {
                return 0;
            }
        }

        public String winRateText() {
            // The rate from AppUtils.formatFloat with 0 as second argument, then "%", a line break
            // and the games count.
            return AppUtils.formatFloat(winRate(), 0) + "%" + "\n" + getTotal();
        }

        /**
         * The share of totalGames as a percent, for example 4 of 10 gives 40; with zero totalGames
         * it returns 0.
         */
        public float pickRate(int totalGames) {
            if (totalGames > 0) {
                return (float) getTotal() / (float) totalGames * 100f;
            } else {
                return 0;
            }
        }

        public String pickRateText(int totalGames) {
            return AppUtils.formatFloat(pickRate(totalGames), 0) + "%" + "\n" + getTotal();
        }

        public double score(int totalGames) {
            // Cubing the win rate makes win rate outweigh pick rate; the score is 0 whenever there
            // are no wins.
            return Math.pow(winRate(), 3) * pickRate(totalGames);
        }

    }
}
