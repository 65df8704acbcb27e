/*
 * Home screen that lists recent searches from the local summoner database, shows the current free
 * champion rotation fetched over HTTP, offers a navigation drawer to other screens, and opens a
 * search dialog. onCreate wires views and listeners once, while onResume re-reads the database,
 * collapses the list to its short form and reloads the rotation each time the screen comes back.
 * Both a successful search and a tap on a recent entry go through openSummoner, which stores the
 * summoner in the database and opens the summary screen, so the entry is listed on the next
 * resume. Taps and results are sent as analytics events through the application's tracker, and ads
 * are shown only when AppUtils reports the user as not premium.
 */
package com.sydano.lolhistory.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.kobakei.ratethisapp.RateThisApp;
import com.squareup.picasso.Picasso;
import com.sydano.lolhistory.LoLHistory;
import com.sydano.lolhistory.R;
import com.sydano.lolhistory.db.SummonerDatabaseHelper;
import com.sydano.lolhistory.model.Summoner;
import com.sydano.lolhistory.util.AppUtils;
import com.sydano.lolhistory.util.HttpRequestTask;
import com.sydano.lolhistory.util.HttpResponseData;
import com.sydano.lolhistory.util.LoLConstants;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity
{
	private TextView recentSearchesEmptyText;
	private LinearLayout loadMoreWrapper;
	private ActionBarDrawerToggle drawerToggle;
	private ImageView freeChampion1;
	private ImageView freeChampion2;
	private ImageView freeChampion3;
	private ImageView freeChampion4;
	private ImageView freeChampion5;
	private ImageView freeChampion6;
	private ImageView freeChampion7;
	private ImageView freeChampion8;
	private ImageView freeChampion9;
	private ImageView freeChampion10;
	/**
	 * Shared by the two rotation callbacks: onResponse fills it from the JSON body and onSuccess
	 * reads its first ten entries.
	 */
	private ArrayList<Integer> freeChampionIds;
	private LinearLayout recentSearchesList;
	private LinearLayout recentSearchesEmpty;
	private TextView welcomeText;
	private Button searchButton;
	/**
	 * Holds the activity itself so the anonymous listeners below can reach it, since inside them
	 * this refers to the listener.
	 */
	private Context context;
	/**
	 * False limits the recent list to the short query and shows the load-more row when needed; the
	 * load-more tap sets it true and onResume resets it.
	 */
	private boolean showAllSearches = false;
	private LinearLayout drawerContent;
	private DrawerLayout drawerLayout;
	private Tracker tracker;
	private AdView adView;

	@Override
	protected void attachBaseContext(Context base)
	{
		// Wrapping the base context lets the Calligraphy library apply its fonts to every view
		// this activity inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		context = this;

		// Configure the helper library with (5, 5) and hand it this activity
		RateThisApp.init(new RateThisApp.Config(5, 5));
		RateThisApp.onCreate(this);
		RateThisApp.showRateDialogIfNeeded(this);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerContent = (LinearLayout) findViewById(R.id.drawer_content);
		freeChampionIds = new ArrayList<Integer>();

		// With a null toolbar the toggle drives the action bar's home icon; both content
		// description resources are passed as 0.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null, 0, 0)
		{
			@Override public void onDrawerOpened(View view)
			{
				super.onDrawerOpened(view);
				// Invalidating the menu makes the framework call onPrepareOptionsMenu again for
				// the new drawer state.
				invalidateOptionsMenu();
			}

			@Override public void onDrawerClosed(View view)
			{
				super.onDrawerClosed(view);

				invalidateOptionsMenu();

				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("BTN")
						.setAction("sidebar")
						.setLabel("open").build());
			}

		};

		// The toggle must receive the drawer's slide and open/close events to animate the icon and
		// run the callbacks above.
		drawerLayout.setDrawerListener(drawerToggle);

		// Both calls are needed for the home icon to appear and to forward its taps to
		// onOptionsItemSelected, where the toggle handles them.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// The tracker is assigned after the drawer toggle is built, but the callbacks that use it
		// only run on user interaction, after onCreate has finished.
		tracker = ((LoLHistory) getApplication()).getTracker();

		searchButton = (Button) findViewById(R.id.search_summoner_button);

		searchButton.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("BTN")
						.setAction("click")
						.setLabel("SearchMain").build());

				showSearchDialog(context);
			}

		});

		recentSearchesEmpty = (LinearLayout) findViewById(R.id.recent_searches_empty);
		welcomeText = (TextView) findViewById(R.id.welcome);
		recentSearchesEmptyText = (TextView) findViewById(R.id.recent_searches_empty_text);
		recentSearchesList = (LinearLayout) findViewById(R.id.recent_searches);
		loadMoreWrapper = (LinearLayout) findViewById(R.id.load_more_wrapper);

		loadMoreWrapper.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{

				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("BTN")
						.setAction("click")
						.setLabel("SearchLoadMore").build());

				// Set before the refresh so the next query uses the larger limit and the load-more
				// row is hidden.
				showAllSearches = true;
				refreshRecentSearches();
			}
		});

		LinearLayout favouritesBtn = (LinearLayout) findViewById(R.id.favouritesBTN);
		LinearLayout buildBtn = (LinearLayout) findViewById(R.id.buildBTN);
		LinearLayout storeBtn = (LinearLayout) findViewById(R.id.storeBTN);
		LinearLayout twitterBtn = (LinearLayout) findViewById(R.id.twitterBTN);
		LinearLayout tournamentsBtn = (LinearLayout) findViewById(R.id.tournamentsBTN);
		LinearLayout contactBtn = (LinearLayout) findViewById(R.id.contactBTN);
		LinearLayout settingsBtn = (LinearLayout) findViewById(R.id.settingsBTN);

		favouritesBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("BTN")
						.setAction("sidebar")
						.setLabel("Favourites").build());

				Intent intent = new Intent(context, FavouritesActivity.class);
				startActivity(intent);
			}
		});

		buildBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("BTN")
						.setAction("sidebar")
						.setLabel("Builds").build());

				try
				{
					// The market scheme opens the store app; if no installed app can handle it,
					// the catch below falls back to the web page.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.appstronautstudios.theorycrafter"));
					startActivity(intent);
				}
				catch (android.content.ActivityNotFoundException anfe)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.appstronautstudios.theorycrafter"));
					startActivity(intent);
				}
			}
		});

		storeBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("BTN")
						.setAction("sidebar")
						.setLabel("Store").build());

				Intent intent = new Intent(context, StoreActivity.class);
				startActivity(intent);
			}
		});

		twitterBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("BTN")
						.setAction("sidebar")
						.setLabel("Twitter").build());

				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_app"));
				startActivity(browserIntent);
			}
		});

		tournamentsBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("BTN")
						.setAction("sidebar")
						.setLabel("Tournaments").build());

				Intent intent = new Intent(context, TournamentsActivity.class);
				startActivity(intent);
			}
		});

		contactBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("BTN")
						.setAction("sidebar")
						.setLabel("Contact").build());

				Intent intent = new Intent(context, ContactActivity.class);
				startActivity(intent);
			}
		});

		settingsBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("BTN")
						.setAction("sidebar")
						.setLabel("Settings").build());

				Intent intent = new Intent(context, SettingsActivity.class);
				startActivity(intent);
			}
		});

		freeChampion1 = (ImageView) findViewById(R.id.free_champ_1);
		freeChampion2 = (ImageView) findViewById(R.id.free_champ_2);
		freeChampion3 = (ImageView) findViewById(R.id.free_champ_3);
		freeChampion4 = (ImageView) findViewById(R.id.free_champ_4);
		freeChampion5 = (ImageView) findViewById(R.id.free_champ_5);
		freeChampion6 = (ImageView) findViewById(R.id.free_champ_6);
		freeChampion7 = (ImageView) findViewById(R.id.free_champ_7);
		freeChampion8 = (ImageView) findViewById(R.id.free_champ_8);
		freeChampion9 = (ImageView) findViewById(R.id.free_champ_9);
		freeChampion10 = (ImageView) findViewById(R.id.free_champ_10);

		TextView version = (TextView) findViewById(R.id.version);

		try
		{
			// Reads this app's own package; if lookup fails, the stack trace is printed and the
			// version label keeps its layout text.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version.setText(getString(R.string.version) + ": " + packageInfo.versionName);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		adView = (AdView) findViewById(R.id.adView);

		// Premium status decides once here whether the ad is shown and loaded; onResume checks it
		// again.
		if (!AppUtils.isPremium(context))
		{
			adView.setVisibility(View.VISIBLE);
			AppUtils.loadAdWithKeywords(adView);
		}
		else
		{
			adView.setVisibility(View.GONE);
		}
	}

	@Override protected void onStart()
	{
		super.onStart();
		// Start and stop reports are paired so analytics can track how long this screen is
		// visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override protected void onStop()
	{
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override public void onResume()
	{
		super.onResume();

		ImageView header = (ImageView) findViewById(R.id.header);
		header.setImageDrawable(AppUtils.getHomepageDrawable(context));

		searchButton.setEnabled(true);

		// Every return to the screen collapses an expanded list back to the short view.
		showAllSearches = false;

		refreshRecentSearches();

		// The rotation is requested again on each resume, so the images refresh whenever the
		// screen is shown.
		loadFreeChampions();

		if (adView != null)
		{
			// If premium status was gained after onCreate, the ad is hidden and destroyed here
			// instead of resumed.
			if (!AppUtils.isPremium(context))
			{
				adView.resume();
			}
			else
			{
				adView.setVisibility(View.GONE);
				adView.destroy();
			}
		}
	}

	@Override public void onPause()
	{
		if (adView != null)
		{
			// The ad is paused before the activity's own pause work, mirroring the resume order.
			adView.pause();
		}
		super.onPause();
	}

	@Override public void onDestroy()
	{
		if (adView != null)
		{
			// The ad is released before the activity is torn down.
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	@Override public void onBackPressed()
	{
		// Back press asks for confirmation; choosing No simply closes the dialog and the activity
		// stays.
		new AlertDialog.Builder(this).setMessage("Are you sure you want to exit?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					@Override public void onClick(DialogInterface dialog, int which)
					{
						// The qualified super call reaches the activity's own back handling from
						// inside the anonymous listener; calling onBackPressed() here would show
						// the dialog again.
						MainActivity.super.onBackPressed();
					}
				})
				.setNegativeButton("No", null).show();

	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (drawerToggle.onOptionsItemSelected(item))
		{
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override public boolean onPrepareOptionsMenu(Menu menu)
	{
		drawerLayout.isDrawerOpen(drawerContent);

		return super.onPrepareOptionsMenu(menu);
	}

	private void refreshRecentSearches()
	{
		// Old rows are removed first so repeated refreshes don't stack duplicate entries.
		recentSearchesList.removeAllViews();

		ArrayList<Summoner> summoners;

		// The second argument is 5 for the short view and 100 after load-more is tapped.
		if (showAllSearches)
		{
			summoners = SummonerDatabaseHelper.getInstance(context).getSummoners(0, 100);
		}
		else
		{
			summoners = SummonerDatabaseHelper.getInstance(context).getSummoners(0, 5);
		}

		// The count comes from a separate query over the whole table and, not the fetched list,
		// decides which labels and buttons show.
		int count = SummonerDatabaseHelper.getInstance(context).countSummoners();

		// The total number of stored searches is sent as the event label, once per refresh.
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory("EVENT")
				.setAction("NumberOfSearches")
				.setLabel(count + "").build());

		// If the number of recent searches is 0, add a label saying so
		if (count == 0)
		{
			loadMoreWrapper.setVisibility(View.GONE);
			welcomeText.setVisibility(View.VISIBLE);
			recentSearchesEmptyText.setVisibility(View.VISIBLE);
			recentSearchesEmpty.setVisibility(View.VISIBLE);
		}
		else
		{
			// Worked example: with 3 stored searches this branch hides load-more and the welcome
			// and empty texts but leaves the recentSearchesEmpty container visible.
			if (count <= 5)
			{
				loadMoreWrapper.setVisibility(View.GONE);
				welcomeText.setVisibility(View.GONE);
				recentSearchesEmptyText.setVisibility(View.GONE);
				recentSearchesEmpty.setVisibility(View.VISIBLE);
			}
			else
			{
				// Worked example: with 8 stored searches and the short view, load-more becomes
				// visible; after it is tapped the last branch hides it again.
				if (count > 5 && !showAllSearches)
				{
					loadMoreWrapper.setVisibility(View.VISIBLE);
					welcomeText.setVisibility(View.GONE);
					recentSearchesEmptyText.setVisibility(View.GONE);
					recentSearchesEmpty.setVisibility(View.GONE);
				}
				else
				{
					loadMoreWrapper.setVisibility(View.GONE);
					welcomeText.setVisibility(View.GONE);
					recentSearchesEmptyText.setVisibility(View.GONE);
					recentSearchesEmpty.setVisibility(View.GONE);
				}
			}
		}

		for (final Summoner summoner : summoners)
		{
			// Inflating with the parent but without attaching applies the parent's layout params;
			// the row is added at the end of the loop.
			LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.list_item_search, recentSearchesList, false);
			TextView recentSearchName = (TextView) view.findViewById(R.id.recent_search_name);
			TextView recentSearchRegion = (TextView) view.findViewById(R.id.recent_search_region);

			recentSearchName.setText(summoner.getName());
			recentSearchRegion.setText(summoner.getRegion());

			view.setOnClickListener(new View.OnClickListener()
			{
				@Override public void onClick(View view)
				{
					tracker.send(new HitBuilders.EventBuilder()
							.setCategory("BTN")
							.setAction("click")
							.setLabel("SearchHistory").build());

					// Tapping a stored entry reopens it through the same path as a new search,
					// which also rewrites its database row.
					openSummoner(summoner);
				}
			});

			view.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override public boolean onLongClick(View view)
				{
					// The long-press menu has one item, so index 0 is the only choice the handler
					// acts on.
					final CharSequence[] choices = {getString(R.string.delete)};

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setItems(choices, new DialogInterface.OnClickListener()
					{
						@Override public void onClick(DialogInterface dialog, int which)
						{
							// You can make multiple options and expand this case using if-else
							if (which == 0)
							{
								tracker.send(new HitBuilders.EventBuilder()
										.setCategory("BTN")
										.setAction("click")
										.setLabel("SearchDelete").build());

								SummonerDatabaseHelper.getInstance(context).saveSummoner(summoner);
								// The list is rebuilt so it reflects the database after the
								// change.
								refreshRecentSearches();
							}
						}
					});

					builder.create().show();

					return true;
				}
			});

			recentSearchesList.addView(view);
		}
	}

	public void loadFreeChampions()
	{
		HttpRequestTask rotationRequest = new HttpRequestTask();
		rotationRequest.setListener(new HttpRequestTask.ResponseListener()
		{
			@Override public void onSuccess(HttpResponseData response)
			{
				// Only statuses below 400 are used; with fewer than ten parsed ids nothing is
				// drawn and the image views keep what they showed.
				if (response.getStatusCode() != 404 && response.getStatusCode() < 400)
				{
					if (freeChampionIds.size() >= 10)
					{
						// The green placeholder fills each slot while Picasso loads the champion
						// drawable for its id; ids after the tenth are ignored.
						ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.green));

						Picasso.with(context).load(AppUtils.getFullChampionDrawableID(freeChampionIds.get(0), context)).placeholder(colorDrawable).into(freeChampion1);
						Picasso.with(context).load(AppUtils.getFullChampionDrawableID(freeChampionIds.get(1), context)).placeholder(colorDrawable).into(freeChampion2);
						Picasso.with(context).load(AppUtils.getFullChampionDrawableID(freeChampionIds.get(2), context)).placeholder(colorDrawable).into(freeChampion3);
						Picasso.with(context).load(AppUtils.getFullChampionDrawableID(freeChampionIds.get(3), context)).placeholder(colorDrawable).into(freeChampion4);
						Picasso.with(context).load(AppUtils.getFullChampionDrawableID(freeChampionIds.get(4), context)).placeholder(colorDrawable).into(freeChampion5);
						Picasso.with(context).load(AppUtils.getFullChampionDrawableID(freeChampionIds.get(5), context)).placeholder(colorDrawable).into(freeChampion6);
						Picasso.with(context).load(AppUtils.getFullChampionDrawableID(freeChampionIds.get(6), context)).placeholder(colorDrawable).into(freeChampion7);
						Picasso.with(context).load(AppUtils.getFullChampionDrawableID(freeChampionIds.get(7), context)).placeholder(colorDrawable).into(freeChampion8);
						Picasso.with(context).load(AppUtils.getFullChampionDrawableID(freeChampionIds.get(8), context)).placeholder(colorDrawable).into(freeChampion9);
						Picasso.with(context).load(AppUtils.getFullChampionDrawableID(freeChampionIds.get(9), context)).placeholder(colorDrawable).into(freeChampion10);
					}
				}
			}

			// Request errors are ignored, leaving the rotation images as they were.
			@Override public void onError(final String error) {}

			@Override public void onResponse(HttpResponseData response)
			{
				if (response.getStatusCode() != 404 && response.getStatusCode() < 400)
				{
					// Clearing first stops ids from an earlier resume from accumulating ahead of
					// the new ones.
					freeChampionIds.clear();

					try
					{
						final JSONObject rotationJson = new JSONObject(response.getBody());

						// optJSONArray returns null when the key is missing or not an array;
						// length() then throws a NullPointerException that the catch below
						// absorbs.
						JSONArray championsJSON = rotationJson.optJSONArray("freeChampionIds");

						for (int i = 0; i < championsJSON.length(); i++)
						{
							int id = championsJSON.getInt(i);
							freeChampionIds.add(id);
						}
					}
					catch (Exception e)
					{
						// A parse failure after some ids were added leaves a partial list, which
						// onSuccess skips if it holds fewer than ten.
						e.printStackTrace();
					}
				}
			}
		});

		// The rotation is always requested for the "na" platform code, whatever region the user
		// last chose; the key is appended as a query parameter.
		rotationRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://" + AppUtils.toPlatformCode("na") + ".api.riotgames.com/lol/platform/v3/champion-rotations?api_key=" + LoLConstants.getApiKey());
	}

	/**
	 * Logs the region and name, inserts the summoner with CONFLICT_REPLACE so a row clashing on a
	 * unique constraint is replaced instead of failing, then opens the summary screen.
	 */
	public void openSummoner(Summoner summoner)
	{
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory("SEARCH")
				.setAction(summoner.getRegion())
				.setLabel(summoner.getName()).build());

		// Add to search db
		SummonerDatabaseHelper.getInstance(context).insertSummoner(summoner, 0, SQLiteDatabase.CONFLICT_REPLACE);

		// Open activity
		Intent intent = new Intent(context, SummonerSummaryActivity.class);
		// putExtra accepts this object only because Summoner is Serializable or Parcelable; the
		// summary screen receives it under this key.
		intent.putExtra("summoner", summoner);
		startActivity(intent);
	}

	/**
	 * The context parameter shadows the field, so code below that needs the activity names
	 * MainActivity.this.context explicitly.
	 */
	public void showSearchDialog(Context context)
	{
		final Dialog dialog = new Dialog(context);
		// The title feature must be removed before setContentView, or requestWindowFeature throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_search);

		// Find the necessary views
		final EditText summonerNameInput = (EditText) dialog.findViewById(R.id.summoner_name);

		// Initilise the spinner with the available regions
		final Spinner regionSelect = (Spinner) dialog.findViewById(R.id.region_select);

		// Region choices come from the regions string array resource, shown with the platform's
		// stock spinner layouts.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.regions, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		regionSelect.setAdapter(adapter);
		// Preselects the adapter entry equal to the region saved by the previous search.
		regionSelect.setSelection(adapter.getPosition(AppUtils.getLastRegion(MainActivity.this.context)));

		LinearLayout searchCancel = (LinearLayout) dialog.findViewById(R.id.search_cancel);
		searchCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				dialog.dismiss();
			}
		});

		final Button dialogSearchButton = (Button) dialog.findViewById(R.id.search_summoner_button);
		dialogSearchButton.setOnClickListener(new View.OnClickListener()
		{

			@Override public void onClick(View view)
			{
				// Lowercasing with a fixed locale keeps the result independent of device language,
				// for example avoiding the Turkish dotless i mapping.
				final String summonerName = summonerNameInput.getText().toString().toLowerCase(Locale.ENGLISH);
				final String region = regionSelect.getSelectedItem().toString().toLowerCase(Locale.ENGLISH);

				// The region is saved before the request, so it is remembered even if the search
				// fails.
				AppUtils.setLastRegion(MainActivity.this.context, region);

				final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this.context);
				progressDialog.setTitle(getString(R.string.loading));
				progressDialog.setMessage(getString(R.string.searching_for_player));
				progressDialog.show();

				// Disabling the button blocks duplicate requests while one is pending; onError
				// re-enables it.
				dialogSearchButton.setEnabled(false);

				HttpRequestTask search = new HttpRequestTask();
				search.setListener(new HttpRequestTask.ResponseListener()
				{
					@Override public void onSuccess(final HttpResponseData response)
					{
						// Worked example: a 404 produces the not-found message with name and
						// uppercase region, a 429 goes to formatResponseError, and a 200 builds
						// the summoner.
						if (response.getStatusCode() == 404)
						{
							onError("No summoner with found with the following details:<br/>"
									+ getString(R.string.summoner_name) + ": " + summonerName + "<br/>"
									+ getString(R.string.summoner_region) + ": " + region.toUpperCase());
						}
						else if (response.getStatusCode() >= 400)
						{
							onError(AppUtils.formatResponseError(response));
						}
						else
						{
							// Both dialogs are closed before the summary screen opens, each only
							// if still showing.
							if (progressDialog.isShowing())
							{
								progressDialog.dismiss();
							}

							if (dialog.isShowing())
							{
								dialog.dismiss();
							}

							// The summoner is built from the raw response body plus the region the
							// user picked.
							Summoner summoner = new Summoner(response.getBody(), region);

							openSummoner(summoner);
						}
					}

					// This search handles everything in onSuccess and onError, so the raw response
					// callback does nothing.
					@Override public void onResponse(HttpResponseData response) {}

					@Override public void onError(String error)
					{
						if (progressDialog.isShowing())
						{
							progressDialog.dismiss();
						}

						// Re-enabling lets the user edit the input and retry after a failure.
						dialogSearchButton.setEnabled(true);

						tracker.send(new HitBuilders.EventBuilder()
								.setCategory("SEARCHFAILED")
								.setLabel(error).build());

						// Here context is the method's parameter, the same activity the search
						// button passed in.
						AppUtils.showErrorDialog(context, error);
					}

				});

				// The lowercased name goes straight into the URL path and the selected region
				// picks the platform host.
				search.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://" + AppUtils.toPlatformCode(region) + ".api.riotgames.com/lol/summoner/v4/summoners/by-name/" + summonerName + "?api_key=" + LoLConstants.getApiKey());
			}
		});

		summonerNameInput.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s)
			{
				// An empty name keeps the search button disabled, so a blank query can't be sent.
				if (s == null || s.length() == 0)
				{
					dialogSearchButton.setEnabled(false);
				}
				else
				{
					dialogSearchButton.setEnabled(true);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});

		// Setting empty text after the watcher is attached fires afterTextChanged, so the button
		// starts disabled.
		summonerNameInput.setText("");

		// The dialog is shown only after all views and listeners are set up.
		dialog.show();
	}
}
