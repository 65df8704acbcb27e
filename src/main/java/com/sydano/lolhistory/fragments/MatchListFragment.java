/*
 * Lists stored League match summaries for one summoner, one champion, both, or neither, and lets
 * each row open, share, save, favourite or fully load its match. onCreateView reads the filter
 * values from the fragment arguments and builds the ListView. onResume and the favourite button
 * call reloadMatches, which rereads the local database through refreshData, sorts the result in
 * memory, and feeds MatchListAdapter. The adapter picks one of three row kinds and hands each row
 * to a bind method. A row's load button fetches match details over HTTP and stores them, and the
 * shared pendingLoads counter makes the list reload once after the last pending fetch.
 */
package com.sydano.lolhistory.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.sydano.lolhistory.LoLHistory;
import com.sydano.lolhistory.R;
import com.sydano.lolhistory.activities.MatchActivity;
import com.sydano.lolhistory.db.SummonerDatabaseHelper;
import com.sydano.lolhistory.model.ChampionStats;
import com.sydano.lolhistory.model.MatchSummary;
import com.sydano.lolhistory.ui.MatchAndExtraViewHolder;
import com.sydano.lolhistory.ui.MatchButtonsViewHolder;
import com.sydano.lolhistory.util.AppUtils;
import com.sydano.lolhistory.util.HttpRequestTask;
import com.sydano.lolhistory.util.HttpResponseData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Depends on inherited members it does not declare: activity, swipeLayout, setMainContent,
 * showMainContent and showWarning. The sortKey field steers both the sort order in refreshData and
 * which column the bind methods draw in bold.
 */
public class MatchListFragment extends ErrorListViewFragment
{
	// Shared so that a new toast replaces the previous one
	private static Toast sharedToast;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The parent's view is what this method returns; setMainContent below then places the list
		// inside it.
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		// The application-wide analytics tracker is used by every button handler and by the
		// exception report in fetchMatchDetails.
		tracker = ((LoLHistory) activity.getApplication()).getTracker();

		//Initialize variables
		summonerId = getArguments().getString("summonerId");
		summonerName = getArguments().getString("summonerName");
		summonerRegion = getArguments().getString("summonerRegion");
		// When no championId argument is given it defaults to -1, which refreshData takes as "all
		// champions".
		championId = getArguments().getInt("championId", -1);
		champion = (ChampionStats) getArguments().getSerializable("Champion");

		// The comparator in refreshData sorts on this key, and the bind methods draw the matching
		// column in bold, so "date" means newest first with the date text in bold.
		sortKey = "date";

		//Create ListView and set it as the main content
		listView = new ListView(activity);
		// A page the pager attaches again gets a new ListView, which needs a new adapter too
		matchAdapter = null;
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setDividerHeight(AppUtils.getDividerHeight(activity, false));
		// This handler reads summoner id and region from the tapped summary and looks the name up
		// in the database. The row click listeners in the bind methods use the fragment's own
		// fields instead.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		 {
			 @Override
			 public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			 {
				 MatchSummary summary = matchAdapter.getItem(position);

				 Intent viewIntent = new Intent(activity, MatchActivity.class);

				 viewIntent.putExtra("matchId", summary.getGameId());
				 viewIntent.putExtra("summonerId", summary.getSummonerId());
				 // A summary carries only the summoner id and region, so the display name comes
				 // from the database by those two keys.
				 viewIntent.putExtra("summonerName", SummonerDatabaseHelper.getInstance(activity).getSummonerName(summary.getSummonerId(), summary.getRegion()));
				 viewIntent.putExtra("summonerRegion", summary.getRegion());
				 startActivity(viewIntent);
			 }
		 });

		setMainContent(listView);
		// Pull-to-refresh is turned off; the list is rebuilt only by onResume, the favourite
		// button and scheduleRefresh.
		swipeLayout.setEnabled(false);

		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Each resume rebuilds the list from the database, so changes stored while another screen
		// was in front appear here.
		reloadMatches();
	}

	/**
	 * Binds a compact row, the kind used for summaries whose level is 0. It shows champion, queue,
	 * date and champion name, plus a load button. Every view is null-checked, so a layout may
	 * leave any of them out.
	 */
	private void bindCompactViewHolder(View v, final MatchButtonsViewHolder holder, final MatchSummary match)
	{
		// Listeners are set again on every bind because the view may be recycled, and each closure
		// must capture this row's match.
		v.setOnClickListener(new View.OnClickListener()
		 {
			 @Override
			 public void onClick(View view)
			 {
				 Intent viewIntent = new Intent(activity, MatchActivity.class);
				 viewIntent.putExtra("matchId", match.getGameId());
				 viewIntent.putExtra("summonerRegion", summonerRegion);
				 viewIntent.putExtra("summonerId", summonerId);
				 viewIntent.putExtra("summonerName", summonerName);
				 startActivity(viewIntent);
			 }
		 });

		if (holder.championPic != null)
		{
			holder.championPic.setImageDrawable(AppUtils.getChampionDrawable((match.getChampionId()), activity));
		}

		if (holder.matchType != null)
		{
			holder.matchType.setText(match.getQueueDisplayName());

			// Only the column named by sortKey is bold. The else branch matters because row views
			// are reused across positions and sort keys.
			if (sortKey.equals("matchType"))
			{
				holder.matchType.setTypeface(holder.matchType.getTypeface(), Typeface.BOLD);
			}
			else
			{
				holder.matchType.setTypeface(holder.matchType.getTypeface(), Typeface.NORMAL);
			}
		}

		if (holder.matchWhen != null)
		{
			holder.matchWhen.setText(match.getDateText());

			if (sortKey.equals("date"))
			{
				holder.matchWhen.setTypeface(holder.matchWhen.getTypeface(), Typeface.BOLD);
			}
			else
			{
				holder.matchWhen.setTypeface(holder.matchWhen.getTypeface(), Typeface.NORMAL);
			}
		}

		if (holder.summaryText != null)
		{
			holder.summaryText.setText(match.getChampionDisplayName());
		}

		if (holder.buttonBar != null)
		{
			// The button bar's visibility follows the app setting on every bind, so a recycled row
			// cannot keep the previous state.
			if (!AppUtils.isShowMenuExternal(activity))
			{
				holder.buttonBar.setVisibility(View.GONE);
			}
			else
			{
				holder.buttonBar.setVisibility(View.VISIBLE);
			}
		}

		//This button loads the full match details from the API
		if (holder.loadButton != null)
		{
			// Logs the click and then starts the detail fetch. The list refreshes later through
			// scheduleRefresh, not here.
			holder.loadButton.setOnClickListener(new View.OnClickListener()
			 {
				 @Override
				 public void onClick(View view)
				 {
					 tracker.send(new HitBuilders.EventBuilder()
						 .setCategory("BTN")
						 .setAction("click")
						 .setLabel("LoadMatchExternal")
						 .build());
					 fetchMatchDetails(match);
				 }
			 });
		}
	}

	/**
	 * Binds a full row. items is indexed 0 to 5 and spells 0 to 1, so a match must supply at least
	 * six items and two spells whenever those views exist in the layout.
	 */
	private void bindMatchViewHolder(View v, final MatchAndExtraViewHolder holder, final MatchSummary match)
	{
		v.setOnClickListener(new View.OnClickListener()
		 {
			 @Override
			 public void onClick(View view)
			 {
				 Intent viewIntent = new Intent(activity, MatchActivity.class);
				 viewIntent.putExtra("matchId", match.getGameId());
				 viewIntent.putExtra("summonerRegion", summonerRegion);
				 viewIntent.putExtra("summonerId", summonerId);
				 viewIntent.putExtra("summonerName", summonerName);
				 startActivity(viewIntent);
			 }
		 });

		int[] items = match.getItems();
		int[] spells = match.getSummonerSpells();

		if (holder.championPic != null)
		{
			holder.championPic.setImageDrawable(AppUtils.getChampionDrawable((match.getChampionId()), activity));
		}

		if (holder.spell1 != null)
		{
			holder.spell1.setImageDrawable(AppUtils.getSpellDrawable((spells[0]), activity));
		}

		if (holder.spell2 != null)
		{
			holder.spell2.setImageDrawable(AppUtils.getSpellDrawable((spells[1]), activity));
		}

		if (holder.matchType != null)
		{
			holder.matchType.setText(match.getQueueDisplayName());

			if (sortKey.equals("matchType"))
			{
				holder.matchType.setTypeface(holder.matchType.getTypeface(), Typeface.BOLD);
			}
			else
			{
				holder.matchType.setTypeface(holder.matchType.getTypeface(), Typeface.NORMAL);
			}
		}

		if (holder.matchWhen != null)
		{
			holder.matchWhen.setText(match.getDateText());

			if (sortKey.equals("date"))
			{
				holder.matchWhen.setTypeface(holder.matchWhen.getTypeface(), Typeface.BOLD);
			}
			else
			{
				holder.matchWhen.setTypeface(holder.matchWhen.getTypeface(), Typeface.NORMAL);
			}
		}

		if (holder.summaryText != null)
		{
			holder.summaryText.setText(match.getChampionDisplayName());
		}

		if (holder.matchStats != null)
		{
			// The summary text is green for a win and red otherwise.
			holder.matchStats.setText(match.formatKdaSummary(false));

			if (match.isWin())
			{
				holder.matchStats.setTextColor(ContextCompat.getColor(activity, R.color.green));
			}
			else
			{
				holder.matchStats.setTextColor(ContextCompat.getColor(activity, R.color.red));
			}
		}

		// Each stat view is bold when sortKey names its comparator case: statValue1 totalCs,
		// statValue2 gold, statValue3 kda, statValue4 level. "duration" has a sort case but no
		// column. "matchType" has a bold rule but no sort case, so it sorts by date.
		if (holder.statValue3 != null)
		{
			holder.statValue3.setText(match.getKdaText());

			if (sortKey.equals("kda"))
			{
				holder.statValue3.setTypeface(holder.statValue3.getTypeface(), Typeface.BOLD);
			}
			else
			{
				holder.statValue3.setTypeface(holder.statValue3.getTypeface(), Typeface.NORMAL);
			}
		}

		if (holder.statValue1 != null)
		{
			holder.statValue1.setText(match.getTotalCsText());

			if (sortKey.equals("totalCs"))
			{
				holder.statValue1.setTypeface(holder.statValue1.getTypeface(), Typeface.BOLD);
			}
			else
			{
				holder.statValue1.setTypeface(holder.statValue1.getTypeface(), Typeface.NORMAL);
			}
		}

		if (holder.statValue2 != null)
		{
			holder.statValue2.setText(match.getGoldText());

			if (sortKey.equals("gold"))
			{
				holder.statValue2.setTypeface(holder.statValue2.getTypeface(), Typeface.BOLD);
			}
			else
			{
				holder.statValue2.setTypeface(holder.statValue2.getTypeface(), Typeface.NORMAL);
			}
		}

		if (holder.statValue4 != null)
		{
			holder.statValue4.setText(match.getLevelText());

			if (sortKey.equals("level"))
			{
				holder.statValue4.setTypeface(holder.statValue4.getTypeface(), Typeface.BOLD);
			}
			else
			{
				holder.statValue4.setTypeface(holder.statValue4.getTypeface(), Typeface.NORMAL);
			}
		}

		if (holder.item1 != null)
		{
			holder.item1.setImageDrawable(AppUtils.getItemDrawable((items[0]), activity));
		}

		if (holder.item2 != null)
		{
			holder.item2.setImageDrawable(AppUtils.getItemDrawable((items[1]), activity));
		}

		if (holder.item3 != null)
		{
			holder.item3.setImageDrawable(AppUtils.getItemDrawable((items[2]), activity));
		}

		if (holder.item4 != null)
		{
			holder.item4.setImageDrawable(AppUtils.getItemDrawable((items[3]), activity));
		}

		if (holder.item5 != null)
		{
			holder.item5.setImageDrawable(AppUtils.getItemDrawable((items[4]), activity));
		}

		if (holder.item6 != null)
		{
			holder.item6.setImageDrawable(AppUtils.getItemDrawable((items[5]), activity));
		}

		if (holder.buttonBar != null)
		{
			if (!AppUtils.isShowMenuExternal(activity))
			{
				holder.buttonBar.setVisibility(View.GONE);
			}
			else
			{
				holder.buttonBar.setVisibility(View.VISIBLE);
			}
		}

		if (holder.shareButton != null)
		{
			holder.shareButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					tracker.send(new HitBuilders.EventBuilder()
						.setCategory("BTN")
						.setAction("share")
						.setLabel("ShareMatchExternalBTN")
						.build());
					//Save the view to cache and share it
					Bitmap bitmap = AppUtils.captureView(holder.matchWrapper, holder.matchWrapper.getWidth(), holder.matchWrapper.getHeight());
					Uri bmpUri = AppUtils.saveImageToCache(activity, bitmap);

					if (bmpUri != null)
					{
						Intent shareIntent = new Intent();
						shareIntent.setAction(Intent.ACTION_SEND);
						// The read grant lets the app chosen in the chooser open the cached image
						// through the content URI.
						shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						shareIntent.setDataAndType(bmpUri, activity.getContentResolver().getType(bmpUri));
						shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, AppUtils.buildMatchShareText(summonerName, match));
						shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
						startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
					}
				}
			});

		}

		if (holder.saveImageButton != null)
		{
			holder.saveImageButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					tracker.send(new HitBuilders.EventBuilder()
						.setCategory("BTN")
						.setAction("save")
						.setLabel("SaveImageMatchExternalBTN")
						.build());
					//Capture the view and save it to the gallery
					Bitmap bitmap = AppUtils.captureView(holder.matchWrapper, holder.matchWrapper.getWidth(), holder.matchWrapper.getHeight());
					// The gallery name is built from summoner id and game id; for example,
					// summoner 42 and game 7 give "user_42_match_7".
					AppUtils.writeJpegToGallery(activity, bitmap, "user_" + match.getSummonerId() + "_match_" + match.getGameId());
				}
			});
		}

		if (holder.saveMatchButton != null)
		{
			// The label is always the same; only the background and text colour show whether the
			// match is a favourite.
			holder.saveMatchButton.setText(getResources().getString(R.string.favourite));

			if (match.isFavourite())
			{
				holder.saveMatchButton.setBackgroundResource(R.drawable.button_selector_bordered_yellow);
				holder.saveMatchButton.setTextColor(ContextCompat.getColor(activity, R.color.near_white));
			}
			else
			{
				holder.saveMatchButton.setBackgroundResource(R.drawable.button_selector_bordered);
				holder.saveMatchButton.setTextColor(ContextCompat.getColor(activity, R.color.medium_grey));
			}

			holder.saveMatchButton.setOnClickListener(new View.OnClickListener()
			 {
				 @Override
				 public void onClick(View view)
				 {

					 // Both branches toggle the stored state and reload. They differ only in the
					 // analytics label, and the toast is shown only when a match is added. The
					 // reload rereads the match, so isFavourite and the button style reflect the
					 // new state.
					 if (match.isFavourite())
					 {
						 tracker.send(new HitBuilders.EventBuilder()
							 .setCategory("BTN")
							 .setAction("favourite")
							 .setLabel("UnsaveMatchExternalBTN")
							 .build());

						 //Toggle the favourite state in the database
						 SummonerDatabaseHelper.getInstance(activity).toggleFavourite(match, summonerId, summonerRegion);

						 //Update the UI after removing the match
						 reloadMatches();
					 }
					 else
					 {
						 tracker.send(new HitBuilders.EventBuilder()
							 .setCategory("BTN")
							 .setAction("favourite")
							 .setLabel("SaveMatchExternalBTN")
							 .build());

						 showToast(activity, getString(R.string.favourite_toast), Toast.LENGTH_LONG);
						 //Toggle the favourite state in the database
						 SummonerDatabaseHelper.getInstance(activity).toggleFavourite(match, summonerId, summonerRegion);

						 //Update the UI after adding the match
						 reloadMatches();

					 }
				 }
			 });
		}
	}

	/**
	 * Integer.MAX_VALUE as the page size loads every stored match that fits the filter, not one
	 * page.
	 */
	private void reloadMatches()
	{
		refreshData(Integer.MAX_VALUE);
		showMainContent();
	}

	/**
	 * Chooses one of four database queries from championId (-1 or not) and summonerName
	 * (null/empty or not). Each query starts at offset 0 with "date" ordering, and the in-memory
	 * sort then reorders the result. If a summoner name is set but summonerId is empty, a warning
	 * is shown and the list stays empty.
	 */
	@Override
	public void refreshData(int pageSize)
	{
		// On first use the adapter is built over this list. Later calls clear the adapter and copy
		// this list into it.
		matches = new ArrayList<>();

		if (championId != -1) //Match list for a specific champion, either for a summoner or global
		{
			if (summonerName == null || summonerName.isEmpty()) //Fetch matches by champion
			{
				ArrayList<MatchSummary> matchList = SummonerDatabaseHelper.getInstance(activity).getMatchesPageByChampion(0, pageSize, "date", championId);
				matches.addAll(matchList);
			}
			else //Fetch matches for specific summoner and champion
			{
				if (!summonerId.isEmpty())
				{
					ArrayList<MatchSummary> matchList = SummonerDatabaseHelper.getInstance(activity).getMatchesPageForSummonerAndChampion(summonerId, summonerRegion, 0, pageSize, "date", championId);
					matches.addAll(matchList);
				}
				else
				{
					showWarning("No matches found", "Please make sure that you've entered the correct summoner name, region and champion. Also keep in mind this page only shows RANKED games.");
				}
			}
		}
		else //Match list for all champions
		{
			if (summonerName == null || summonerName.isEmpty()) //Fetch matches for all champions
			{
				ArrayList<MatchSummary> matchList = SummonerDatabaseHelper.getInstance(activity).getMatchesPage(0, pageSize, "date");
				matches.addAll(matchList);
			}
			else //Fetch matches for specific summoner across all champions
			{
				if (!summonerId.isEmpty())
				{
					ArrayList<MatchSummary> matchList = SummonerDatabaseHelper.getInstance(activity).getMatchesPageForSummoner(summonerId, summonerRegion, 0, pageSize, "date");
					matches.addAll(matchList);
				}
				else
				{
					showWarning("No matches found", "Please make sure that you've entered the correct summoner name, region and champion. Also keep in mind this page only shows RANKED games.");
				}
			}
		}

		//Sort by the selected key, newest first by default
		if (matches != null)
		{
			Collections.sort(matches, new Comparator<MatchSummary>()
			{
				@Override
				public int compare(MatchSummary lhs, MatchSummary rhs)
				{
					// Every case compares rhs to lhs, which gives descending order. For example,
					// gold 1200 against 900 gives Integer(900).compareTo(1200), which is negative,
					// so 1200 comes first. Any key not listed falls back to newest first.
					switch (sortKey)
					{
						case "date":
						{
							return rhs.getDate().compareTo(lhs.getDate());
						}
						case "level":
						{
							return Integer.valueOf(rhs.getLevel()).compareTo(lhs.getLevel());
						}
						case "totalCs":
						{
							return Integer.valueOf(rhs.getTotalCs()).compareTo(lhs.getTotalCs());
						}
						case "gold":
						{
							return Integer.valueOf(rhs.getGold()).compareTo(lhs.getGold());
						}
						case "kda":
						{
							return Float.valueOf(rhs.getKda()).compareTo(lhs.getKda());
						}
						case "duration":
						{
							return Long.valueOf(rhs.getDuration()).compareTo(lhs.getDuration());
						}
						default:
						{
							return rhs.getDate().compareTo(lhs.getDate());
						}
					}
				}
			});
		}

		// onCreateView sets the adapter to null, so each new ListView gets its own adapter; later
		// calls only swap the contents.
		if (matchAdapter == null)
		{
			matchAdapter = new MatchListAdapter(activity, 0, matches);
			listView.setAdapter(matchAdapter);
		}
		else
		{
			matchAdapter.clear();
			matchAdapter.addAll(matches);
			matchAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Counts one more pending load before the request starts. onSuccess and onError each call
	 * scheduleRefresh, which takes one off the count. onResponse parses the body into the same
	 * MatchSummary object and stores it in the database.
	 */
	private void fetchMatchDetails(final MatchSummary match)
	{
		pendingLoads++;

		AppUtils.fetchMatch(match, new HttpRequestTask.ResponseListener()
		{
			@Override
			public void onResponse(HttpResponseData httpResponseData)
			{
				// Any status of 400 or above, 404 included, skips parsing and storing, so the
				// database keeps the summary as it was.
				if (httpResponseData.getStatusCode() == 404 || httpResponseData.getStatusCode() >= 400) //This match is unavailable, doesn't exist or failed to go through for another reason
				{
				}
				else
				{
					try
					{
						SummonerDatabaseHelper summonerDatabase = SummonerDatabaseHelper.getInstance(activity);
						JSONObject matchObject = new JSONObject(httpResponseData.getBody());
						// The match object is filled in place. insertMatch then stores it, so the
						// next reload reads the detailed version back from the database.
						match.parseMatchDetail(matchObject, summonerId);

						summonerDatabase.insertMatch(match, summonerId, summonerRegion);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						tracker.send(new HitBuilders.ExceptionBuilder()
							.setDescription(new StandardExceptionParser(activity, null) // Context and optional collection of package names
								// to be used in reporting the exception.
								.getDescription(Thread.currentThread().getName(), // The name of the thread on which the exception occurred.
									e)) // The exception.
							.setFatal(false) // False indicates a non-fatal exception
							.build());
					}
				}
			}

			@Override
			public void onSuccess(HttpResponseData httpResponseData)
			{
				scheduleRefresh();
			}

			@Override
			public void onError(String errorBody)
			{
				scheduleRefresh();
			}
		});
	}

	/**
	 * Waits 500 ms on a one-shot Timer thread, then moves to the UI thread to take one off
	 * pendingLoads. The list reloads only when the count reaches zero. For example, three loads
	 * started together count down 3, 2, 1, 0, and only the last one reloads.
	 */
	private void scheduleRefresh()
	{
		final Timer timer = new Timer();
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				// The task runs once, so the Timer's thread ends with it.
				timer.cancel();
				if (isAdded())
				{
					getActivity().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// pendingLoads is raised in a click handler and lowered inside
							// runOnUiThread, so both changes happen on the main thread.
							pendingLoads--;

							if (pendingLoads <= 0)
							{
								reloadMatches();
								showMainContent();
							}
						}
					});
				}
			}
		}, 500);
	}

	/**
	 * The toast is static and so shared by every instance of this fragment. A toast from any
	 * instance cancels the one currently shown.
	 */
	public void showToast(Context context, String message, int length)
	{
		if (sharedToast != null)
		{
			sharedToast.cancel();
		}

		sharedToast = Toast.makeText(context, message, length);
		sharedToast.show();
	}

	private String sortKey;
	private ListView listView;
	private MatchListAdapter matchAdapter;
	private ArrayList<MatchSummary> matches;

	private int pendingLoads;
	private Tracker tracker;
	private int championId;
	private ChampionStats champion;
	private String summonerId;
	private String summonerName;
	private String summonerRegion;

	/**
	 * Serves three row kinds over the MatchSummary list: full matches, compact summaries and ad
	 * banners.
	 */
	private class MatchListAdapter extends ArrayAdapter<MatchSummary>
	{
		public MatchListAdapter(Context context, int resource, List objects)
		{
			super(context, resource, objects);
		}

		@Override
		public int getItemViewType(int position)
		{
			// A gameId of -1 marks an ad row (type 2). A level of 0 marks a summary without
			// details (type 1). Everything else is a full row (type 0). ListView recycles views
			// only within one type, so these values must stay in 0 to 2.
			final MatchSummary match = getItem(position);

			if (match.getGameId() == -1)
			{
				return 2;
			}
			else if (match.getLevel() == 0)
			{
				return 1;
			}
			else
			{
				return 0;
			}
		}

		@Override
		public int getViewTypeCount()
		{
			// This count must match the number of distinct values getItemViewType can return.
			return 3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final int type = getItemViewType(position);

			// A row is inflated only when no recycled view of the same type is offered. The view
			// holder stored in the tag lets later binds reuse the child views already found.
			if (convertView == null)
			{
				switch (type)
				{
					case 1:
					{
						convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_match_ultra_compressed, parent, false);
						convertView.setTag(new MatchButtonsViewHolder(convertView));

						break;
					}
					case 2:
					{
						convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_ad_admob_banner_standard, parent, false);
						// The ad is loaded once, when its view is inflated. A recycled ad row is
						// reused as is and needs no binding below.
						AppUtils.loadAdWithKeywords((AdView) convertView);

						break;
					}
					default:
					{
						convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_match, parent, false);
						convertView.setTag(new MatchAndExtraViewHolder(convertView));

						break;
					}
				}
			}

			final MatchSummary match = getItem(position);

			switch (type)
			{
				case 1:
				{
					final MatchButtonsViewHolder holder = (MatchButtonsViewHolder) convertView.getTag();
					bindCompactViewHolder(convertView, holder, match);

					break;
				}
				case 2:
				{
					break;
				}
				default:
				{
					final MatchAndExtraViewHolder holder = (MatchAndExtraViewHolder) convertView.getTag();
					bindMatchViewHolder(convertView, holder, match);
				}
			}

			return convertView;
		}
	}
}
