/*
 * Shows a summoner's match history as a scrolling list backed by the local database. Network
 * responses are parsed and inserted into the database, and the list is rebuilt only from database
 * rows, through refreshData, never straight from a response. loadMatchList fetches the first page
 * on creation, on menu refresh and on swipe. A scroll listener calls loadMore for further pages of
 * ten, guarded by its own loading flags and told the outcome through PageLoadCallback.
 * MatchAdapter draws three kinds of row: full rows, compact rows whose details fetchMatch can
 * fetch on demand, and ad banners. The shared sortKey sets the order refreshData sorts into and
 * which compact-row field is bold, and pendingLoads holds back the rebuild until every detail
 * fetch has finished.
 */
package com.sydano.lolhistory.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.sydano.lolhistory.LoLHistory;
import com.sydano.lolhistory.R;
import com.sydano.lolhistory.activities.AnalysisActivity;
import com.sydano.lolhistory.activities.MatchActivity;
import com.sydano.lolhistory.db.SummonerDatabaseHelper;
import com.sydano.lolhistory.model.ChampionStats;
import com.sydano.lolhistory.model.MatchSummary;
import com.sydano.lolhistory.model.Summoner;
import com.sydano.lolhistory.ui.MatchAndExtraViewHolder;
import com.sydano.lolhistory.ui.MatchButtonsViewHolder;
import com.sydano.lolhistory.util.AppUtils;
import com.sydano.lolhistory.util.HttpRequestTask;
import com.sydano.lolhistory.util.HttpRequestTask.ResponseListener;
import com.sydano.lolhistory.util.HttpResponseData;
import com.sydano.lolhistory.util.LoLConstants;
import com.sydano.lolhistory.util.MatchListParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MatchHistoryFragment extends ErrorListViewFragment {

	/**
	 * Static, so one toast is shared by all instances of this fragment; showToast cancels it
	 * before showing a new one.
	 */
	private static Toast toast;
	/**
	 * Read from the "summoner" argument in onCreateView. Its id and region key every database
	 * call, and its account id and region build the request URLs.
	 */
	private Summoner summoner;
	private MatchAdapter matchAdapter;
	/**
	 * One of "date", "matchType", "level", "totalCs", "gold" or "kda", set from the options menu;
	 * refreshData sorts by date for any other value.
	 */
	private String sortKey;
	private Tracker tracker;
	private ListView listView;
	/**
	 * Counts fetchMatch requests whose refresh has not yet run. The list is rebuilt only when the
	 * count falls to zero or below, so several taps on load buttons lead to one rebuild after the
	 * last request finishes.
	 */
	private int pendingLoads;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		tracker = ((LoLHistory)activity.getApplication()).getTracker();

		setHasOptionsMenu(true);

		// The fragment expects a serializable Summoner under "summoner" in its arguments.
		summoner = (Summoner) getArguments().getSerializable("summoner");
		matchAdapter = new MatchAdapter(activity);
		sortKey = "date";
		listView = new ListView(activity);
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setAdapter(matchAdapter);
		listView.setDividerHeight(AppUtils.getDividerHeight(activity, false));
		// Infinite scrolling: the listener keeps its own copy of the scroll position and paging
		// state, and calls loadMoreIfNeeded when the end of the list comes near.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
		    private int threshold = 5;
            private boolean loading = false;
            private int totalItemCount;
            private int lastRequestedCount;
            private boolean noMoreItems;
            private int firstVisibleItem;
            private int visibleItemCount;

            @Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			    // Index just past the last visible row, compared against the index of the last
			    // row. For example, first 15 and 6 visible give 21 against 19 for a 20-row list,
			    // so the check fires once scrolling stops.
			    int visibleThreshold = firstVisibleItem+visibleItemCount;
			    int total = totalItemCount-1;

                if (visibleThreshold >= total && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    loadMoreIfNeeded();
                }
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			    // store the position/totals for onScrollStateChanged
			    this.firstVisibleItem = firstVisibleItem;
			    this.visibleItemCount = visibleItemCount;
			    this.totalItemCount = totalItemCount;

                // Swipe-to-refresh is enabled only while the list is at its top, so dragging down
                // inside a scrolled list scrolls it instead of refreshing.
                swipeLayout.setEnabled(AppUtils.isListAtTop(listView));

                // Loading starts five rows early: first visible 10, 8 visible and 23 rows give
                // 10+8+5 = 23, which reaches the total and requests a page.
                int visibleThreshold = firstVisibleItem+visibleItemCount+threshold;
                int total = totalItemCount;

                if (visibleThreshold >= total) {
                    loadMoreIfNeeded();
                }
			}

			private void loadMoreIfNeeded() {
                // A request goes out only if none is running, the list is not empty, and either
                // the row count has changed since the last request or the last answer did not
                // report no more items. For example, 20 rows after a request made at 20 rows that
                // reported no more is skipped.
                if (!loading && totalItemCount > 0 && (totalItemCount != lastRequestedCount || !noMoreItems)) {
                    loading = true;
                    // Recorded so that an end-of-list answer is not asked for again at the same
                    // size.
                    lastRequestedCount = totalItemCount;

                    loadMore(new PageLoadCallback() {
                        @Override
                        public void onLoadComplete(int count, boolean noMore) {
                            // The callback clears the loading flag, which lets the next scroll
                            // request again.
                            noMoreItems = noMore;
                            totalItemCount = count;
                            loading = false;
                        }
                    });
                }
			}
        });
		setMainContent(listView);

		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A swipe reloads without the loading screen, keeping the current list visible
				// while the request runs.
				loadMatchList(false);
			}
		});

        // The first page is requested only after the list, adapter and swipe listener exist,
        // because the response callbacks use them.
        loadMatchList(true);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Rebuilds from the database with as many recorded matches as are already shown, re-sorted
		// by sortKey, so rows stored while the fragment was paused appear.
		refreshMatches();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    inflater.inflate(R.menu.history, menu);
	    super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    int id = item.getItemId();
	    switch(id) {
		    case R.id.action_refresh:
                tracker.send(new HitBuilders.EventBuilder().setCategory("MENU").setAction("click").setLabel("HistoryRefresh").build());
		    	// A refresh from the menu shows the loading state, unlike a swipe.
		    	loadMatchList(true);
		    	return true;
		    case R.id.sort_match_date:
                tracker.send(new HitBuilders.EventBuilder().setCategory("MENU").setAction("click").setLabel("HistorySortDate").build());
		    	// Each sort option only changes sortKey and rebuilds from the database; no request
		    	// is made.
		    	sortKey = "date";
		    	refreshMatches();
		    	return true;
		    case R.id.sort_match_type:
                tracker.send(new HitBuilders.EventBuilder().setCategory("MENU").setAction("click").setLabel("HistorySortType").build());
		    	sortKey = "matchType";
		    	refreshMatches();
		    	return true;
		    case R.id.sort_match_level:
                tracker.send(new HitBuilders.EventBuilder().setCategory("MENU").setAction("click").setLabel("HistorySortLevel").build());
		    	sortKey = "level";
		    	refreshMatches();
		    	return true;
		    case R.id.sort_match_cs:
                tracker.send(new HitBuilders.EventBuilder().setCategory("MENU").setAction("click").setLabel("HistorySortCS").build());
		    	sortKey = "totalCs";
		    	refreshMatches();
		    	return true;
		    case R.id.sort_match_gold:
                tracker.send(new HitBuilders.EventBuilder().setCategory("MENU").setAction("click").setLabel("HistorySortGold").build());
		    	sortKey = "gold";
		    	refreshMatches();
		    	return true;
		    case R.id.sort_match_kda:
                tracker.send(new HitBuilders.EventBuilder().setCategory("MENU").setAction("click").setLabel("HistorySortKDA").build());
		    	sortKey = "kda";
		    	refreshMatches();
		    	return true;
		    default:
		        return super.onOptionsItemSelected(item);
	    }
	}

	/**
	 * Holds the MatchSummary rows to draw. refreshData replaces the list as a whole through
	 * setMatches, and nothing here edits it in place.
	 */
	private class MatchAdapter extends BaseAdapter {

		private List<MatchSummary> matches = new ArrayList<MatchSummary>();

		@Override
		public Object getItem(int position) {
			return getMatch(position);
		}

		private final Context context;

		public MatchAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Keeps the given list itself and tells the ListView to redraw.
		 */
		public void setMatches(List<MatchSummary> matches) {
			this.matches = matches;

			notifyDataSetChanged();
		}

		public List<MatchSummary> getMatches() {
			return matches;
		}

		/**
		 * A game id of -1 marks an ad banner row (type 2), a remake gets the compact layout (type
		 * 1), and every other match gets the full layout (type 0). The three values must stay
		 * below getViewTypeCount.
		 */
		@Override
		public int getItemViewType(int position) {
			MatchSummary match = getMatch(position);

			if (match.getGameId() == -1) {
				return 2;
			} else if (match.isRemake()) {
				return 1;
			} else {
				return 0;
			}
		}

		@Override
		public int getViewTypeCount() {
			// Must equal the number of distinct values getItemViewType returns, because ListView
			// recycles rows by view type.
			return 3;
		}

		@Override
		public int getCount() {
			return matches.size();
		}

		public MatchSummary getMatch(int position) {
			return matches.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The game id doubles as the row id, so all banner rows share -1.
			return getMatch(position).getGameId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = null;
			int type = getItemViewType(position);

			// ListView passes back only a convertView of the same view type, so each branch can
			// reuse the recycled row and its tag holder without checking its layout.
			switch(type) {
				case 1:
					if (convertView == null) {
                        rowView = LayoutInflater.from(context).inflate(
                                R.layout.list_item_match_ultra_compressed, parent, false);
                        MatchButtonsViewHolder holder = new MatchButtonsViewHolder(rowView);
                        rowView.setTag(holder);
                    } else {
                        rowView = convertView;
                    }

					MatchButtonsViewHolder holder = (MatchButtonsViewHolder) rowView.getTag();
					bindCompactMatch(rowView, holder, getMatch(position));

					break;
		    	case 2:
		    		if (convertView != null) {
		    			rowView = convertView;
		    		} else {
		    			// Banner rows are built once and then reused unchanged; nothing is bound
		    			// per position.
		    			rowView = AppUtils.createAdBannerView(context, parent);
		    		}
		    		
		    		break;
				default:
					if (convertView == null) {
                        rowView = LayoutInflater.from(context).inflate(R.layout.list_item_match, parent, false);
                        MatchAndExtraViewHolder fullHolder = new MatchAndExtraViewHolder(rowView);
                        rowView.setTag(fullHolder);
                    } else {
		    			rowView = convertView;
		    		}

                    MatchAndExtraViewHolder fullHolder = (MatchAndExtraViewHolder) rowView.getTag();
					bindFullMatch(rowView, fullHolder, getMatch(position));

			}

			return rowView;
		}
	}

    /**
     * Fills a full-layout row from one match and wires its clicks. Every view is checked for null
     * first, because a holder field stays null when the inflated layout lacks that view. Listeners
     * are reset on every bind, so a recycled row always acts on the match it now shows.
     */
    private void bindFullMatch(View rowView, final MatchAndExtraViewHolder holder, final MatchSummary match) {
		rowView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent detail = new Intent(activity, MatchActivity.class);
				detail.putExtra("matchId", match.getGameId());
				detail.putExtra("summoner", summoner);
				startActivity(detail);
			}
		});

		// Read by position below: six item slots and two spell slots, each read only when its view
		// exists.
		int[] itemIds = match.getItems();
		int[] spellIds = match.getSummonerSpells();

		if (holder.championPic != null) {
			holder.championPic.setImageDrawable(AppUtils.getChampionDrawable(match.getChampionId(), activity));
			// The champion picture opens the analysis of this summoner on that champion, with
			// stats totalled from the stored matches the analysis itself lists.
			holder.championPic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent analysis = new Intent(activity, AnalysisActivity.class);
					analysis.putExtra("summonerId", summoner.getId());
					analysis.putExtra("summonerName", summoner.getName());
					analysis.putExtra("summonerRegion", summoner.getRegion());
					analysis.putExtra("championId", match.getChampionId());
					// The database query runs on the UI thread at click time, with offset 0 and
					// Integer.MAX_VALUE as the limit so that every stored match for the champion
					// is taken.
					analysis.putExtra("Champion", new ChampionStats(match.getChampionId(), SummonerDatabaseHelper.getInstance(activity)
							.getMatchesPageForSummonerAndChampion(summoner.getId(), summoner.getRegion(), 0, Integer.MAX_VALUE, "date", match.getChampionId())));
					startActivity(analysis);
				}
			});
		}

		if (holder.spell1 != null) {
			holder.spell1.setImageDrawable(AppUtils.getSpellDrawable(spellIds[0], activity));
		}

		if (holder.spell2 != null) {
			holder.spell2.setImageDrawable(AppUtils.getSpellDrawable(spellIds[1], activity));
		}

		if (holder.matchType != null) {
			holder.matchType.setText(match.getQueueDisplayName());
		}

		if (holder.matchWhen != null) {
			holder.matchWhen.setText(match.getDateText());
		}

		if (holder.summaryText != null) {
			holder.summaryText.setText(match.getChampionDisplayName());
		}

		if (holder.matchStats != null) {
			holder.matchStats.setText(match.formatKdaSummary(false));
		
			// Win or loss is shown only through the colour of the KDA line.
			if (match.isWin()) {
				holder.matchStats.setTextColor(ContextCompat.getColor(activity, R.color.green));
			} else {
				holder.matchStats.setTextColor(ContextCompat.getColor(activity, R.color.red));
			}
		}
		
		if (holder.statValue3 != null) {
			holder.statValue3.setText(match.getKdaText());
		}
		
		if (holder.statValue1 != null) {
			holder.statValue1.setText(match.getTotalCsText());
		}

		if (holder.statValue2 != null) {
			holder.statValue2.setText(match.getGoldText());
		}

		if (holder.statValue4 != null) {
			holder.statValue4.setText(match.getLevelText());
		}
		
		if (holder.item1 != null) {
			holder.item1.setImageDrawable(AppUtils.getItemDrawable(itemIds[0], activity));
		}
		
		if (holder.item2 != null) {
			holder.item2.setImageDrawable(AppUtils.getItemDrawable(itemIds[1], activity));
		}
		
		if (holder.item3 != null) {
			holder.item3.setImageDrawable(AppUtils.getItemDrawable(itemIds[2], activity));
		}
		
		if (holder.item4 != null) {
			holder.item4.setImageDrawable(AppUtils.getItemDrawable(itemIds[3], activity));
		}
		
		if (holder.item5 != null) {
			holder.item5.setImageDrawable(AppUtils.getItemDrawable(itemIds[4], activity));
		}
		
		if (holder.item6 != null) {
			holder.item6.setImageDrawable(AppUtils.getItemDrawable(itemIds[5], activity));
		}

		if (holder.buttonBar != null) {
			// A setting read through AppUtils decides on each bind whether the share, save and
			// favourite bar is shown.
			boolean showMenu = AppUtils.isShowMenuExternal(activity);
			
			if (!showMenu) {
				holder.buttonBar.setVisibility(View.GONE);
			} else {
				holder.buttonBar.setVisibility(View.VISIBLE);
			}
		}
		
		if (holder.shareButton != null) {
			holder.shareButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
		            tracker.send(new HitBuilders.EventBuilder().setCategory("BTN").setAction("share").setLabel("ShareMatchExternalBTN").build());
					// The row's matchWrapper is drawn into a bitmap at its current size and saved
					// to the cache. When saving yields no URI, the tap does nothing more.
					Bitmap bm = AppUtils.captureView(holder.matchWrapper, holder.matchWrapper.getWidth(), holder.matchWrapper.getHeight());
					Uri uri = AppUtils.saveImageToCache(activity, bm);
					
					if (uri != null) {
						// Find an app to share this image
						Intent share = new Intent();
						share.setAction(Intent.ACTION_SEND);
						// Lets the chosen app read the content URI; the MIME type comes from the
						// content resolver.
						share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				        share.setDataAndType(uri, getActivity().getContentResolver().getType(uri));
						String matchText = AppUtils.buildMatchShareText(summoner.getName(), match);
						share.putExtra(Intent.EXTRA_TEXT, matchText);
						share.putExtra(Intent.EXTRA_STREAM, uri);
						startActivity(Intent.createChooser(share, getString(R.string.share)));
					}
				}
			});
		}
		
		if (holder.saveImageButton != null) {
			holder.saveImageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
		            tracker.send(new HitBuilders.EventBuilder().setCategory("BTN").setAction("save").setLabel("SaveImageMatchExternalBTN").build());
					Bitmap bm = AppUtils.captureView(holder.matchWrapper, holder.matchWrapper.getWidth(), holder.matchWrapper.getHeight());
					
					// The file name joins the summoner id and the game id; for example, summoner
					// 42 and game 1234 give "user_42_match_1234".
					AppUtils.saveBitmapWithPermission(activity, bm, "user_"+summoner.getId()+"_match_"+match.getGameId());
				}
			});
		}
		
		if (holder.saveMatchButton != null) {
			holder.saveMatchButton.setText(getResources().getString(R.string.favourite));
			
			// A yellow border and light text mark a favourite. The style is reapplied on every
			// bind because rows are recycled.
			if (match.isFavourite()) {
				holder.saveMatchButton.setBackgroundResource(R.drawable.button_selector_bordered_yellow);
				holder.saveMatchButton.setTextColor(ContextCompat.getColor(activity, R.color.near_white));
			} else {
				holder.saveMatchButton.setBackgroundResource(R.drawable.button_selector_bordered);
				holder.saveMatchButton.setTextColor(ContextCompat.getColor(activity, R.color.medium_grey));
			}
			
			holder.saveMatchButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both branches toggle the stored flag and rebuild the list from the database,
					// which re-binds the row with its new style; only adding a favourite shows the
					// toast.
					if (match.isFavourite()) {
			            tracker.send(new HitBuilders.EventBuilder().setCategory("BTN").setAction("favourite").setLabel("UnsaveMatchExternalBTN").build());
						SummonerDatabaseHelper.getInstance(activity).toggleFavourite(match, summoner.getId(), summoner.getRegion());
						
						refreshMatches();
					} else {
			            tracker.send(new HitBuilders.EventBuilder().setCategory("BTN").setAction("favourite").setLabel("SaveMatchExternalBTN").build());
						showToast(activity, getString(R.string.favourite_toast), Toast.LENGTH_LONG);
						SummonerDatabaseHelper.getInstance(activity).toggleFavourite(match, summoner.getId(), summoner.getRegion());
						
						refreshMatches();
					}
				}
			});
		}
	}

	/**
	 * Fills a compact row. Tapping the row passes a MatchActivity intent to
	 * AppUtils.fetchSummonerByName instead of starting it directly, and the load button fetches
	 * the full details of the match through fetchMatch.
	 */
	private void bindCompactMatch(View rowView, MatchButtonsViewHolder holder, final MatchSummary match) {
		rowView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent detail = new Intent(activity, MatchActivity.class);
				detail.putExtra("matchId", match.getGameId());
				AppUtils.fetchSummonerByName(getActivity(), detail, summoner.getName(), summoner.getRegion());
			}
		});

		if (holder.championPic != null) {
			holder.championPic.setImageDrawable(AppUtils.getChampionDrawable(match.getChampionId(), activity));
		}

		if (holder.matchType != null) {
			holder.matchType.setText(match.getQueueDisplayName());
			
			// The field that matches the current sort key is set bold, so the user can see which
			// value orders the list.
			if (sortKey.equals("matchType")) {
				holder.matchType.setTypeface(holder.matchType.getTypeface(), Typeface.BOLD);
			} else {
				holder.matchType.setTypeface(holder.matchType.getTypeface(), Typeface.NORMAL);
			}
		}

		if (holder.matchWhen != null) {
			holder.matchWhen.setText(match.getDateText());
			
			if (sortKey.equals("date")) {
				holder.matchWhen.setTypeface(holder.matchWhen.getTypeface(), Typeface.BOLD);
			} else {
				holder.matchWhen.setTypeface(holder.matchWhen.getTypeface(), Typeface.NORMAL);
			}
		}

		if (holder.summaryText != null) {
			holder.summaryText.setText(match.getChampionDisplayName());
		}
		
		if (holder.buttonBar != null) {
			boolean showMenu = AppUtils.isShowMenuExternal(activity);
					
			if (!showMenu) {
				holder.buttonBar.setVisibility(View.GONE);
			} else {
				holder.buttonBar.setVisibility(View.VISIBLE);
			}
		}
		
		if (holder.loadButton != null) {
			holder.loadButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
		            tracker.send(new HitBuilders.EventBuilder().setCategory("BTN").setAction("click").setLabel("LoadMatchExternal").build());
					fetchMatch(match);
				}
			});
		}
	}

	/**
	 * showLoading swaps to the loading state and reattaches the adapter before the request.
	 */
	public void loadMatchList(boolean showLoading) {
		// Setting the adapter again makes the ListView reset its position before the loading view
		// gives way to content.
		if (showLoading) {
			showLoading();
			listView.setAdapter(matchAdapter);
		}

		// Requests the account's match list without paging; the handlers below store it and then
		// show the first ten rows.
		HttpRequestTask task = new HttpRequestTask();

		task.setListener(new ResponseListener() {

			@Override
			public void onResponse(HttpResponseData responseData) {
				// 404 means no matches, so only responses below 400 are parsed. Parsing and
				// inserting happen here, before onSuccess reads the rows back from the database.
				if (responseData.getStatusCode() != 404 && responseData.getStatusCode() < 400) {
					ArrayList<MatchSummary> matches = MatchListParser.parseMatchesV3(responseData.getBody(),
							summoner.getId(), summoner.getRegion());
					SummonerDatabaseHelper.getInstance(activity).insertMatches(matches, summoner.getId(), summoner.getRegion());
				}
			}

			@Override
			public void onSuccess(HttpResponseData responseData) {
                // Once the fragment is detached it has no views or resources to update, so the
                // answer is dropped.
                if (!isAdded()) {
                    return;
                }

                // 404 is tested before the general 400-and-above check, so an empty history shows
                // a warning rather than an error, and 429 gets its own rate-limit message.
                if (responseData.getStatusCode() == 404) {
					// No recent matches
					showWarning(getString(R.string.recent_matches_empty),
							activity.getString(R.string.recent_matches_empty_description));
					return;
				} else if (responseData.getStatusCode() == 429) {
					// Rate limited
					showError(getString(R.string.rate_limited), getString(R.string.rate_limited_detail));
					return;
				} else if (responseData.getStatusCode() >= 400) {
					showError(getString(R.string.error), AppUtils.formatResponseError(responseData));
					return;
				}

				// Shows the ten newest rows read back from the database, in sortKey order, and
				// scrolls to the top.
				refreshData(10);
				listView.setSelectionAfterHeaderView();
				showMainContent();
			}

			@Override
			public void onError(String errorMessage) {
				// Dropped once detached, as in onSuccess.
				if (!isAdded()) {
					return;
				}

				showError(getString(R.string.error), errorMessage);
			}
		});

		// The host is the platform code for the summoner's region, and the account id selects
		// whose matches are listed.
		String url = "https://"+AppUtils.toPlatformCode(summoner.getRegion())+".api.riotgames.com/lol/match/v4/matchlists/by-account/"
				+ summoner.getAccountId() + "?api_key=" + LoLConstants.getApiKey();
		// THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of waiting
		// in the serial queue.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}

	/**
	 * Requests the next ten list entries after those already recorded, stores them and widens the
	 * shown list. Every branch of onSuccess, and onError too, calls the callback, so the scroll
	 * listener can always clear its loading flag.
	 */
	public void loadMore(final PageLoadCallback callback) {
		HttpRequestTask task = new HttpRequestTask();

		task.setListener(new ResponseListener() {

			@Override
			public void onResponse(HttpResponseData responseData) {
				if (responseData.getStatusCode() != 404 && responseData.getStatusCode() < 400) {
					ArrayList<MatchSummary> matches = MatchListParser.parseMatchesV2(responseData.getBody(),
							summoner.getId(), summoner.getRegion());
					// A null or empty parse means the server had nothing beyond this index.
					if (matches != null && matches.size() > 0) {
						SummonerDatabaseHelper.getInstance(activity).insertMatches(matches, summoner.getId(), summoner.getRegion());
					} else {
						// No more data
						Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {

							@Override
							public void run() {
								showToast(activity, activity.getString(R.string.no_more_matches), Toast.LENGTH_SHORT);
							}
						});
                        tracker.send(new HitBuilders.EventBuilder().setCategory("EVENT").setAction("LoadNextRanked").setLabel("NoMoreMatches").build());
					}
				}
			}

			@Override
			public void onSuccess(HttpResponseData responseData) {
				// Counted before refreshData changes the adapter, so it is the size the request
				// was based on.
				int totalItemCount = AppUtils.countRecordedMatches(matchAdapter.getMatches());
				if (responseData.getStatusCode() == 404) {
					// No recent matches
                    tracker.send(new HitBuilders.EventBuilder().setCategory("EVENT").setAction("LoadNextRanked").setLabel(responseData.getStatusCode()+"").build());
					// 404 reports that there are no more items. Other errors report false, so a
					// later scroll may try again.
					callback.onLoadComplete(totalItemCount, true);
				} else if (responseData.getStatusCode() >= 400) {
					// Error
                    tracker.send(new HitBuilders.EventBuilder().setCategory("EVENT").setAction("LoadNextRanked").setLabel(responseData.getStatusCode()+"").build());
                    callback.onLoadComplete(totalItemCount, false);
				} else {
					// Now refresh the displayed data to include the latest ones
                    tracker.send(new HitBuilders.EventBuilder().setCategory("EVENT").setAction("LoadNextRanked").setLabel(responseData.getStatusCode()+"").build());
					// Widens the shown list by ten, for example from 20 recorded rows to 30,
					// reading the newly stored rows back.
					refreshData(totalItemCount + 10);

					// If the adapter did not grow past the earlier count, that count is reported;
					// otherwise the new recorded count is.
					if (totalItemCount >= matchAdapter.getCount()) {
						callback.onLoadComplete(totalItemCount, true);
					} else {
						callback.onLoadComplete(AppUtils.countRecordedMatches(matchAdapter.getMatches()), true);
					}
				}
			}

			@Override
			public void onError(String errorMessage) {
				int totalItemCount = AppUtils.countRecordedMatches(matchAdapter.getMatches());
                tracker.send(new HitBuilders.EventBuilder().setCategory("EVENT").setAction("LoadNextRanked").setLabel(errorMessage).build());
                callback.onLoadComplete(totalItemCount, false);
			}
		});

		// The start index leaves out entries counted as unranked: 25 recorded with 5 unranked
		// gives beginIndex 20 and endIndex 30.
		int beginIndex = AppUtils.countRecordedMatches(matchAdapter.getMatches()) - AppUtils.countUnrankedMatches(matchAdapter.getMatches());
		int endIndex = beginIndex + 10;
		String url = "https://"+AppUtils.toPlatformCode(summoner.getRegion())+".api.riotgames.com/lol/match/v4/matchlists/by-account/"
				+ summoner.getAccountId() + "?beginIndex="+beginIndex+"&endIndex="+endIndex+"&api_key=" + LoLConstants.getApiKey();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}

    /**
     * Reports the recorded row count after a page load and whether paging should stop.
     */
    public interface PageLoadCallback {
		void onLoadComplete(int totalItemCount, boolean noMoreItems);
	}

	/**
	 * Fetches the full details for one compact row's match, stores them, and rebuilds the list
	 * through scheduleRefresh. Exceptions from parsing or storing are printed and sent to the
	 * tracker as non-fatal. Both onSuccess and onError call scheduleRefresh, so either outcome
	 * reaches the counter.
	 */
	private void fetchMatch(final MatchSummary match) {
        // Incremented before the request starts. scheduleRefresh decrements it.
        pendingLoads++;

		AppUtils.fetchMatch(match, new ResponseListener() {

			@Override
			public void onResponse(HttpResponseData responseData) {
				int code = responseData.getStatusCode();
				if (code != 404 && code < 400) {
					try {
						SummonerDatabaseHelper dbHelper = SummonerDatabaseHelper.getInstance(activity);

						JSONObject details = new JSONObject(responseData.getBody());
						// parseMatchDetail is called on the same summary object that insertMatch
						// then stores for this summoner and region.
						match.parseMatchDetail(details, summoner.getId());

						dbHelper.insertMatch(match, summoner.getId(), summoner.getRegion());
					} catch (Exception e) {
						e.printStackTrace();
						tracker.send(new HitBuilders.ExceptionBuilder()
								.setDescription(new StandardExceptionParser(activity, null).getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
					}
				}
			}

			@Override
			public void onSuccess(HttpResponseData responseData) {
				scheduleRefresh();
			}

			@Override
			public void onError(String errorMessage) {
				scheduleRefresh();
			}
		});
	}

	/**
	 * Waits 500 ms on a Timer thread, then, if the fragment is still attached, moves to the UI
	 * thread. pendingLoads is read and changed only there, just as fetchMatch increments it from a
	 * click.
	 */
	private void scheduleRefresh() {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// The task runs once, so the Timer's thread ends with it.
				timer.cancel();
				if (isAdded()) {
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
                            pendingLoads--;
                            // Only the last outstanding fetch rebuilds the list. With two fetches
                            // started, the first to finish leaves 1 and skips; the second reaches
                            // 0 and refreshes.
                            if (pendingLoads <= 0) {
                                refreshMatches();
                                showMainContent();
                            }
						}
					});
				}
			}
		}, 500);
	}

	/**
	 * Keeps the shown size by rebuilding with as many recorded matches as the adapter holds now,
	 * so a re-sort or a favourite toggle does not shrink a list that paging has grown.
	 */
	private void refreshMatches() {
		refreshData(AppUtils.countRecordedMatches(matchAdapter.getMatches()));
	}

	/**
	 * Builds the displayed list from the database. It takes up to count rows of getMatches in date
	 * order. When count is at least the number of those rows, it adds a page from
	 * getMatchesPageForSummoner, offset by that row total minus the rows counted as unranked. The
	 * result is sorted by sortKey and passed to the adapter.
	 */
	@Override
	public void refreshData(int count) {
		List<MatchSummary> matches = new ArrayList<MatchSummary>();

		ArrayList<MatchSummary> dbMatches = SummonerDatabaseHelper.getInstance(activity).getMatches(summoner.getId(), summoner.getRegion(), "date");

		for (int i = 0, l = Math.min(count, dbMatches.size()); i < l; i++) {
			matches.add(dbMatches.get(i));
		}
		
		int offset = dbMatches.size() - AppUtils.countUnrankedMatches(dbMatches);
		// For example, count 10 with 6 stored rows, 2 of them counted as unranked, takes all 6 and
		// then asks for 4 more from offset 4. When count is below the stored total, limit is
		// negative and no page is added.
		int limit = count - dbMatches.size();
		if (limit >= 0) {
			matches.addAll(SummonerDatabaseHelper
					.getInstance(activity)
					.getMatchesPageForSummoner(summoner.getId(), summoner.getRegion(), offset, limit, "date"));
		}

		// Every key sorts in descending order because rhs is compared against lhs: gold 12000
		// comes before 9000, and matchType names run from Z to A. Unknown keys fall back to newest
		// date first.
		Collections.sort(matches, new Comparator<MatchSummary>() {

			public int compareMatches(MatchSummary lhs, MatchSummary rhs) {
				switch (sortKey) {
					case "matchType":
						return rhs.getQueueDisplayName().compareTo(lhs.getQueueDisplayName());
					case "level":
						return Integer.valueOf(rhs.getLevel()).compareTo(lhs.getLevel());
					case "totalCs":
						return Integer.valueOf(rhs.getTotalCs()).compareTo(lhs.getTotalCs());
					case "gold":
						return Integer.valueOf(rhs.getGold()).compareTo(lhs.getGold());
					case "kda":
						return Float.valueOf(rhs.getKda()).compareTo(lhs.getKda());
					default:
						return rhs.getDate().compareTo(lhs.getDate());
				}
			}

			@Override
			public int compare(MatchSummary lhs, MatchSummary rhs) {
				return compareMatches(lhs, rhs);
			}
		});

        matchAdapter.setMatches(matches);
	}
	
	/**
	 * Cancelling the previous toast makes a new message replace it at once instead of queueing
	 * behind it.
	 */
	public void showToast(Context context, String msg, int time) {
		if (toast != null) {
			toast.cancel();
		}

		toast = Toast.makeText(context, msg, time);
		toast.show();
	}
}
