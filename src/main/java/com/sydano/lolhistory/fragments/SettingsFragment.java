/*
 * Builds the settings screen from the preferences XML and lets the user choose a homepage
 * champion. The champion entry's summary shows the display name for the saved key. Tapping it
 * opens a dialog listing every display name in LoLConstants.homepageNames in sorted order. Picking
 * one maps the name back to its key, saves the key through AppUtils and updates the summary. Keys
 * and names are translated only through that shared map, in both directions.
 */
package com.sydano.lolhistory.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.analytics.Tracker;
import com.sydano.lolhistory.LoLHistory;
import com.sydano.lolhistory.R;
import com.sydano.lolhistory.util.AppUtils;
import com.sydano.lolhistory.util.LoLConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class SettingsFragment extends PreferenceFragment{

	private Context context;
	private Tracker tracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		tracker = ((LoLHistory)getActivity().getApplication()).getTracker();

		// Load the preferences
		this.addPreferencesFromResource(R.xml.preferences);

		// Set the current selected homepage champion
		final Preference championPreference = findPreference("pref_champion_header");
		// Shows "Unknown" when the saved key has no entry in the map.
		championPreference.setSummary(getHomepageName(AppUtils.getHomepageChampion(context)));
		championPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// The array is final so the click listener can index into the same array the
				// dialog shows; which is a position in it.
				final String[] names = getQueueNames();
				builder.setItems(names, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String pref = names[which];
						String homepageChampion = getHomepageKey(pref);
						AppUtils.setHomepageChampion(context, homepageChampion);
						championPreference.setSummary(pref);
					}
				});
				builder.create().show();
				return true;
			}
		});
	}
	
	private String[] getQueueNames() {
		// HashMap values come in no fixed order, so they are sorted by case-sensitive String order
		// to give the dialog a stable list.
		ArrayList<String> names = new ArrayList<String>(LoLConstants.homepageNames.values());
		Collections.sort(names, new Comparator<String>() {

			@Override
			public int compare(String lhs, String rhs) {
				return lhs.compareTo(rhs);
			}
		});
	    return names.toArray(new String[0]);
	}
	
	/**
	 * Reverse lookup by linear scan, matching the display name without regard to case; if no value
	 * matches, the key falls back to "homepage_darius".
	 */
	private String getHomepageKey(String name) {
		ArrayList<Map.Entry<String, String>> names = new ArrayList<Map.Entry<String,String>>(LoLConstants.homepageNames.entrySet());
		for(Map.Entry<String, String> entry: names) {
			if(entry.getValue().equalsIgnoreCase(name)) {
				return entry.getKey();
			}
		}
		return "homepage_darius";
	}
	
	private String getHomepageName(String key) {
		String name = LoLConstants.homepageNames.get(key);
		// Covers both an absent key and a key mapped to an empty name.
		if(name == null || name.isEmpty()) {
			return "Unknown";
		}
		return name;
	}

}
