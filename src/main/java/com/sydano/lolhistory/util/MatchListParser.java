/*
 * Builds one MatchSummary per element of a match-list response, each tagged with the summoner id,
 * the region and the API version.
 */
package com.sydano.lolhistory.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sydano.lolhistory.model.MatchSummary;

/**
 * Turns a JSON object's "matches" array into MatchSummary objects. V3 and V2 differ only in the
 * API version passed to MatchSummary.
 */
public class MatchListParser {
	

	public static ArrayList<MatchSummary> parseMatchesV3(String json, String summonerId, String region) {
		ArrayList<MatchSummary> matches = new ArrayList<MatchSummary>();
			
		try { 
			JSONObject matchesObject = new JSONObject(json);
			// A malformed document, or a missing or non-array "matches" value, throws
			// JSONException here, so the empty list is returned.
			JSONArray matchesArray = matchesObject.getJSONArray("matches");
			if(matchesArray != null) {
				int len = matchesArray.length();
				for (int i=0;i<len;i++){ 
					// optJSONObject yields null for an element that is not an object, and that
					// null is passed on to MatchSummary.
					matches.add(new MatchSummary(matchesArray.optJSONObject(i), summonerId, region, 3)); 
				}
			}
		} catch (JSONException e) {
			// Errors are only logged, so callers cannot tell a parse failure from an empty match
			// history.
			e.printStackTrace();
		}
		
		return matches;
	}

		
	public static ArrayList<MatchSummary> parseMatchesV2(String json, String summonerId, String region) {
		ArrayList<MatchSummary> matches = new ArrayList<MatchSummary>();
			
		try { 
			JSONObject matchesObject = new JSONObject(json);
			JSONArray matchesArray = matchesObject.getJSONArray("matches");
			if(matchesArray != null) {
				int len = matchesArray.length();
				for (int i=0;i<len;i++){ 
					matches.add(new MatchSummary(matchesArray.optJSONObject(i), summonerId, region, 2)); 
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return matches;
	}

}
