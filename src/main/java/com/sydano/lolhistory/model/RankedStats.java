/*
 * Collects one summoner's league entries from a JSON array response. It then adds a placeholder
 * entry for each of three queue types that the response lacked and sorts the list by display name.
 * findEntry looks an entry up by queue type, and placeholdersFor builds a set made only of
 * placeholders.
 */
package com.sydano.lolhistory.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankedStats {

    private String summonerId, summonerName;
    private ArrayList<LeagueEntry> entries;

    public static RankedStats placeholdersFor(String summonerName) {
        // An empty response fails to parse as a JSON array; the exception is caught, so all three
        // queues get placeholder entries, and the summoner id is "-1".
        return new RankedStats("", "-1", summonerName);
    }

    public RankedStats(String response, String summonerId, String summonerName) {
        this.summonerId = summonerId;
        this.summonerName = summonerName;
        entries = new ArrayList<>();

        try {
            JSONArray queues = new JSONArray(response);
            for (int i = 0; i < queues.length(); i++) {
                JSONObject queue = queues.getJSONObject(i);
                entries.add(new LeagueEntry(queue));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] queues = {
                "RANKED_FLEX_SR", "RANKED_FLEX_TT", "RANKED_SOLO_5x5"
        };
        // Runs after parsing, so a queue that already has a real entry never gets a placeholder as
        // well.
        for (String queueName : queues) {
            if (findEntry(queueName) == null) {
                entries.add(new LeagueEntry(queueName, this.getSummonerName()));
            }
        }

        // Sorts by display name rather than by queue type string, so the order matches the labels
        // users read.
        Collections.sort(entries, new Comparator<LeagueEntry>() {
            @Override
            public int compare(LeagueEntry o1, LeagueEntry o2) {
                return o1.getQueueTypeDisplay().compareTo(o2.getQueueTypeDisplay());
            }
        });
    }

    public String getSummonerId() {
        return summonerId;
    }

    public String getSummonerName() {
        return summonerName;
    }

    public ArrayList<LeagueEntry> getEntries() {
        return entries;
    }

    public LeagueEntry findEntry(String queueType) {
        for (LeagueEntry entry : getEntries()) {
            // Matching ignores case and returns the first match, or null when no entry matches.
            if (entry.getQueueType().equalsIgnoreCase(queueType)) {
                return entry;
            }
        }
        return null;
    }
}
