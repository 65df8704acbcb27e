/*
 * Shows the user's favourite matches in a pull-to-refresh list, grouped under summoner-name
 * headers. onCreate builds a ListView and hands it to an ErrorListViewFragment, which switches
 * between its loading, warning and main-content states. The list is refilled by loadFavourites,
 * which is called from onResume, pull-to-refresh, unfavouriting and note saving; it rebuilds the
 * shared items field that the inner adapter reads directly. Tapping a match leads to
 * MatchActivity, and long-pressing a match offers note editing and unfavouriting, both of which
 * write through SummonerDatabaseHelper and then reload. Ad and Google Analytics calls follow the
 * activity lifecycle.
 */
package com.sydano.lolhistory.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sydano.lolhistory.LoLHistory;
import com.sydano.lolhistory.R;
import com.sydano.lolhistory.db.SummonerDatabaseHelper;
import com.sydano.lolhistory.fragments.ErrorListViewFragment;
import com.sydano.lolhistory.model.MatchSummary;
import com.sydano.lolhistory.ui.MatchViewHolder;
import com.sydano.lolhistory.ui.SummaryViewHolder;
import com.sydano.lolhistory.util.AppUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FavouritesActivity extends AppCompatActivity {
    private ListView listView;
    private FavouritesAdapter adapter;
    /**
     * Holds a mix of String header rows and MatchSummary rows. The adapter reads this field on
     * every call rather than keeping its own copy, so when loadFavourites assigns a new list, the
     * adapter sees it.
     */
    private ArrayList<Object> items;
    private ErrorListViewFragment errorFragment;
    private Context context;
    private Tracker tracker;
    /**
     * Stays null when the layout has no adWrapper, which is why each lifecycle method checks it
     * before use.
     */
    private AdView adView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its fonts to views inflated
        // by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // GoogleAnalytics expects reportActivityStart here to be paired with reportActivityStop in
        // onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // resume tasks needing this lifecycle hook
        if (adView != null) {
            adView.resume();
        }

        // Reloading on every resume, with the loading state shown, picks up any database changes
        // made while another screen was in front.
        loadFavourites(true);
    }

    @Override
    public void onPause() {
        // pause tasks needing this lifecycle hook
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // destroy tasks needing this lifecycle hook
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_general);
        tracker = ((LoLHistory) getApplication()).getTracker();

        context = this;
        // intialize action bar
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        View adWrapper = findViewById(R.id.adWrapper);
        if (adWrapper != null) {
            // Premium users only get the wrapper hidden; the ad view below is still looked up and
            // loaded in both cases.
            if (AppUtils.isPremium(context)) {
                adWrapper.setVisibility(View.GONE);
            } else {
                adWrapper.setVisibility(View.VISIBLE);
            }
            adView = (AdView) adWrapper.findViewById(R.id.adView);
            AppUtils.loadAdWithKeywords(adView);
        }

        items = new ArrayList<>();
        // The fragment must be in this layout, because its swipeLayout is used straight away
        // below.
        this.errorFragment = (ErrorListViewFragment) getSupportFragmentManager().findFragmentById(R.id.error_list_view_fragment);

        // The list is created in code, not inflated, and becomes the fragment's main content
        // further down.
        listView = new ListView(context);
        listView.setDividerHeight(AppUtils.getDividerHeight(context, true));
        listView.setBackgroundColor(ContextCompat.getColor(context, R.color.near_white));
        listView.setLongClickable(true);
        listView.setOnScrollListener(AppUtils.createRefreshScrollListener(listView, errorFragment.swipeLayout));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Object object = adapter.getItem(position);
                // An exact class check, so taps on header rows (plain Strings) do nothing.
                if (object.getClass().equals(MatchSummary.class)) {
                    final MatchSummary match = (MatchSummary) object;
                    Intent intent = new Intent(context, MatchActivity.class);
                    intent.putExtra("matchId", match.getGameId());
                    // The intent is not started here; it is passed to AppUtils.fetchSummonerById
                    // together with the match's summoner id and region.
                    AppUtils.fetchSummonerById(context, intent, match.getSummonerId(), match.getRegion());
                }
            }
        });

        errorFragment.setMainContent(listView);
        errorFragment.swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFavourites(false);
            }
        });
        // Registering makes a long press on a row call onCreateContextMenu with the row's
        // position.
        registerForContextMenu(listView);

        setTitle(context.getResources().getString(R.string.favourites));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Object object = adapter.getItem(info.position);
        // Only match rows get menu items, so header rows add nothing to the menu.
        if(object.getClass().equals(MatchSummary.class)){
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.context_menu_favourite, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The cast holds because menu items are only ever added for MatchSummary rows in
        // onCreateContextMenu.
        final MatchSummary matchSummary = (MatchSummary) adapter.getItem(info.position);
        int itemId = item.getItemId();
        if (itemId == R.id.edit_note) {
            editNote(matchSummary);
            return true;
        } else if (itemId == R.id.unfavourite) {
            // After the database change, the list is rebuilt with the loading state shown.
            SummonerDatabaseHelper.getInstance(context).toggleFavourite(matchSummary, matchSummary.getSummonerId(), matchSummary.getRegion());
            loadFavourites(true);
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * Rebuilds items from the database: favourites are sorted by summoner id, and a summoner-name
     * header string is inserted before each run of matches. Pull-to-refresh passes false, so only
     * the other callers call showLoading first.
     */
    public void loadFavourites(boolean loading) {
        if (loading)
            errorFragment.showLoading();
        // A new list replaces the old one instead of being cleared; the adapter picks it up
        // because it reads the field.
        items = new ArrayList<>();
        ArrayList<MatchSummary> matchSummaries = SummonerDatabaseHelper.getInstance(context).getFavouriteMatches();

        // Sorting by summoner id puts all matches of one summoner next to each other, and the
        // grouping loop below depends on that to emit one header per summoner.
        Collections.sort(matchSummaries, new Comparator<MatchSummary>() {
            @Override
            public int compare(MatchSummary lhs, MatchSummary rhs) {
                return lhs.getSummonerId().compareTo(rhs.getSummonerId());
            }
        });

        // group the sorted matches under a header with the summoner's name
        for (int i = 0; i < matchSummaries.size(); i++) {
            MatchSummary match = matchSummaries.get(i);
            // Trace: sorted ids A, A, B give [name of A, match 1, match 2, name of B, match 3].
            // The first header comes from this branch and each later one from the id change
            // detected below.
            if (i == 0) {
                items.add(SummonerDatabaseHelper.getInstance(context).getSummonerName(match.getSummonerId(), match.getRegion()));
            }
            items.add(match);
            if (i + 1 < matchSummaries.size()) {
                MatchSummary nextMatch = matchSummaries.get(i + 1);
                // A header is added when the next match belongs to a different summoner, using
                // that next match's id and region to look up the name.
                if (!match.getSummonerId().equals(nextMatch.getSummonerId())) {
                    items.add(SummonerDatabaseHelper.getInstance(context).getSummonerName(nextMatch.getSummonerId(), nextMatch.getRegion()));
                }
            }
        }

        // Only reached with zero favourites, since each match adds at least one item; the adapter
        // is left as it was and the warning replaces the list.
        if(items.size() <= 0){
            errorFragment.showWarning(getString(R.string.no_favourites), getString(R.string.no_favourites_detail));
        } else {
            // The adapter is created and attached once; later reloads only notify it, because it
            // reads the replaced items field.
            if(adapter == null){
                adapter = new FavouritesAdapter(context);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            errorFragment.showMainContent();
        }
    }

    private void editNote(final MatchSummary matchSummary) {
        tracker.send(new HitBuilders.EventBuilder().setCategory("BTN")
                .setAction("click")
                .setLabel("EditFavourite")
                .build());

        // Prefilled with the match's current note so the user edits it rather than retyping it.
        final EditText noteInput = new EditText(context);
        noteInput.setText(matchSummary.getNote());
        noteInput.setBackgroundColor(ContextCompat.getColor(context, R.color.near_white));
        noteInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // swap the cursor drawable through reflection
        try {
            // Sets TextView's private cursor drawable field through reflection; if the field
            // cannot be found or set, the exception is ignored and the default cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(noteInput, R.drawable.cursor);
        } catch (Exception ignored) {
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(getString(R.string.edit_note));

        alert.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Saves the text as entered and then rebuilds the list so the row shows the new
                // note.
                SummonerDatabaseHelper.getInstance(context).updateMatchNote(matchSummary, noteInput.getText().toString());
                loadFavourites(true);
            }
        });

        alert.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            // Android dialog buttons dismiss the dialog on their own, so cancelling needs no code
            // here.
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        AlertDialog boxMessage = alert.create();
        // The input is attached to the created dialog before show, so it appears inside the
        // dialog.
        boxMessage.setView(noteInput);
        boxMessage.show();
    }

    /**
     * A non-static inner class, so it can read the activity's items field and call editNote and
     * getResources.
     */
    public class FavouritesAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public FavouritesAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int pos) {
            return items.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // Positions double as ids because the rows have no other stable key.
            return pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView;
            // convertView is not reused; every call inflates a fresh row for the type chosen by
            // getItemViewType.
            switch (getItemViewType(position)) {
                case 0:
                    rowView = inflater.inflate(R.layout.list_item_header, parent, false);
                    SummaryViewHolder holder = new SummaryViewHolder(rowView);
                    String name = (String) getItem(position);
                    holder.summaryText.setText(name);
                    break;

                case 1:
                default:
                    final MatchSummary summary = (MatchSummary) getItem(position);
                    rowView = inflater.inflate(R.layout.list_item_match_compressed, parent, false);
                    MatchViewHolder matchViewHolder = new MatchViewHolder(rowView);
                    // The row's tag carries the MatchSummary it shows.
                    rowView.setTag(summary);
                    // Each view holder field is checked for null before it is used.
                    if (matchViewHolder.championPic != null) {
                        matchViewHolder.championPic.setImageDrawable(AppUtils.getChampionDrawable(summary.getChampionId(), context));
                    }
                    if (matchViewHolder.matchType != null) {
                        matchViewHolder.matchType.setText(summary.getQueueDisplayName());
                    }
                    if (matchViewHolder.matchWhen != null) {
                        matchViewHolder.matchWhen.setText(summary.getDateText());
                    }
                    if (matchViewHolder.summaryText != null) {
                        matchViewHolder.summaryText.setText(summary.getChampionDisplayName());
                    }
                    if (matchViewHolder.matchStats != null) {
                        // The KDA text is coloured green for a win and red otherwise.
                        matchViewHolder.matchStats.setText(summary.formatKdaSummary(false));
                        if (summary.isWin()) {
                            matchViewHolder.matchStats.setTextColor(getResources().getColor(R.color.green));
                        } else {
                            matchViewHolder.matchStats.setTextColor(getResources().getColor(R.color.red));
                        }
                    }
                    if (matchViewHolder.matchNote != null) {
                        // The note view is hidden when the note is null or empty, so rows without
                        // notes take no extra space.
                        if (summary.getNote() == null || summary.getNote().isEmpty()) {
                            matchViewHolder.matchNote.setVisibility(View.GONE);
                        } else {
                            matchViewHolder.matchNote.setVisibility(View.VISIBLE);
                            matchViewHolder.matchNote.setText(summary.getNote());
                            // Tapping a visible note opens the same edit dialog as the context
                            // menu's edit item.
                            matchViewHolder.matchNote.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    editNote(summary);
                                }
                            });
                        }
                    }
            }
            return rowView;
        }

        @Override
        public int getItemViewType(int position) {
            Object object = getItem(position);
            // Uses the same exact class test as the click and context-menu handlers: MatchSummary
            // rows are type 1, everything else (the String headers) is type 0.
            if (object.getClass().equals(MatchSummary.class)) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Must match the two values getItemViewType returns, 0 and 1.
            return 2;
        }

    }
}
