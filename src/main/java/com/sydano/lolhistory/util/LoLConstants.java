/*
 * Static lookup tables that turn numeric ids from match data into display names for maps, summoner
 * spells and queues. A separate table maps homepage setting keys to champion names. Also assembles
 * the API key from its stored segments. SparseArray.get returns null for an id not listed, so
 * callers must handle unknown ids. All tables are filled once, in static initializers, when the
 * class loads.
 */
package com.sydano.lolhistory.util;

import android.util.SparseArray;

import java.util.HashMap;

public class LoLConstants {
	
	/**
	 * Public and non-final, so any class can reassign it at runtime.
	 */
	public static String publicKey = "YOUR_PUBLIC_KEY";
	// the API key, stored in segments
	private static String keyPrefix = "RGAPI";
	private static String keySegment1 = "YOUR_API_KEY_PART_1";
	private static String keySegment2 = "YOUR_API_KEY_PART_2";
	private static String keySegment3 = "YOUR_API_KEY_PART_3";
	private static String keySegment4 = "YOUR_API_KEY_PART_4";
	private static String keySegment5 = "YOUR_API_KEY_PART_5";
	
	/**
	 * Joins the prefix and the five segments with hyphens, giving prefix-s1-s2-s3-s4-s5.
	 */
	public static String getApiKey() { return keyPrefix + "-" + keySegment1 + "-" + keySegment2 + "-" + keySegment3 + "-" + keySegment4 + "-" + keySegment5; }

	public static final SparseArray<String> mapNames = new SparseArray<String>();
	static {
		mapNames.put(10, "Twisted Treeline");
		// Ids 1 and 11 share a name, so a name does not identify a single map id.
		mapNames.put(1, "Summoner's Rift");
		mapNames.put(11, "Summoner's Rift");
		mapNames.put(12, "Proving Grounds");
	};

	/**
	 * Insertion order does not matter; SparseArray keeps keys sorted, so iterating with keyAt
	 * yields ids in ascending order.
	 */
	public static final SparseArray<String> spellNames = new SparseArray<String>();
	static {
		spellNames.put(14, "Ignite");
		spellNames.put(4, "Flash");
		spellNames.put(11, "Smite");
		spellNames.put(3, "Exhaust");
		spellNames.put(12, "Teleport");
		spellNames.put(1, "Cleanse");
		spellNames.put(6, "Ghost");
		spellNames.put(7, "Heal");
		spellNames.put(10, "Revive");
		spellNames.put(21, "Barrier");
		spellNames.put(13, "Clarity");
		spellNames.put(17, "Garrison");
		spellNames.put(2, "Clairvoyance");
	};

	/**
	 * Holds a mix of enum-style names and readable descriptions. Ids 33 and 52 share the same
	 * name, and a repeated id would overwrite the earlier entry.
	 */
	public static final SparseArray<String> queueNames = new SparseArray<String>();
	static {
		queueNames.put(0, "CUSTOM");
		queueNames.put(8, "NORMAL_3x3");
		queueNames.put(2, "NORMAL_5x5_BLIND");
		queueNames.put(14, "NORMAL_5x5_DRAFT");
		queueNames.put(4, "RANKED_SOLO_5x5");
		queueNames.put(6, "RANKED_PREMADE_5x5");
		queueNames.put(9, "RANKED_FLEX_TT");
		queueNames.put(41, "RANKED_TEAM_3x3");
		queueNames.put(42, "RANKED_TEAM_5x5");
		queueNames.put(16, "ODIN_5x5_BLIND");
		queueNames.put(17, "ODIN_5x5_DRAFT");
		queueNames.put(7, "BOT_5x5");
		queueNames.put(25, "BOT_ODIN_5x5");
		queueNames.put(31, "BOT_5x5_INTRO");
		queueNames.put(32, "BOT_5x5_BEGINNER");
		queueNames.put(33, "BOT_5x5_INTERMEDIATE");
		queueNames.put(52, "BOT_5x5_INTERMEDIATE");
		queueNames.put(61, "GROUP_FINDER_5x5");
		queueNames.put(65, "ARAM_5x5");
		queueNames.put(70, "ONEFORALL_5x5");
		queueNames.put(72, "FIRSTBLOOD_1x1");
		queueNames.put(73, "FIRSTBLOOD_2x2");
		queueNames.put(75, "SR_6x6");
		queueNames.put(76, "URF_5x5");
		queueNames.put(78, "ONEFORALL_MIRRORMODE_5x5");
		queueNames.put(83, "BOT_URF_5x5");
		queueNames.put(91, "NIGHTMARE_BOT_5x5_RANK1");
		queueNames.put(92, "NIGHTMARE_BOT_5x5_RANK2");
		queueNames.put(93, "NIGHTMARE_BOT_5x5_RANK5");
		queueNames.put(96, "ASCENSION_5x5");
		queueNames.put(98, "HEXAKILL");
		queueNames.put(100, "BILGEWATER_ARAM_5x5");		
		queueNames.put(300, "KING_PORO_5x5");
		queueNames.put(310, "COUNTER_PICK");
		queueNames.put(313, "BILGEWATER_5x5");	
		queueNames.put(315, "SIEGE");
		queueNames.put(317, "DEFINITELY_NOT_DOMINION_5x5");
		queueNames.put(318, "ARURF_5X5");
		queueNames.put(400, "TEAM_BUILDER_DRAFT_UNRANKED_5x5");
		queueNames.put(410, "TEAM_BUILDER_DRAFT_RANKED_5x5");
		queueNames.put(420, "TEAM_BUILDER_RANKED_SOLO");
		queueNames.put(430, "TB_BLIND_SUMMONERS_RIFT_5x5");
		queueNames.put(440, "RANKED_FLEX_SR");
		queueNames.put(450, "Howling Abyss");
		queueNames.put(460, "Twisted Treeline unranked");
		queueNames.put(470, "Twisted Treeline ranked");
		queueNames.put(600, "ASSASSINATE_5x5");
		queueNames.put(610, "DARKSTAR_3x3");
		queueNames.put(700, "Clash games");
		queueNames.put(800, "Twisted Treeline Co-op vs. AI Intermediate Bot games");
		queueNames.put(810, "Twisted Treeline Co-op vs. AI Intro Bot games");
		queueNames.put(820, "Twisted Treeline Co-op vs. AI Beginner Bot games");
		queueNames.put(830, "Summoners Rift Co-op vs. AI Intro Bot games");
		queueNames.put(840, "Summoners Rift Co-op vs. AI Beginner Bot games");
		queueNames.put(850, "Summoners Rift Co-op vs. AI Intermediate Bot games");
		queueNames.put(900, "ARURF games");
		queueNames.put(910, "Ascension games");
		queueNames.put(920, "Legend of the Poro King games");
		queueNames.put(940, "Nexus Siege games");
		queueNames.put(950, "Doom Bots Voting games");
		queueNames.put(960, "Doom Bots Standard games");
		queueNames.put(980, "Star Guardian Invasion: Normal games");
		queueNames.put(990, "Star Guardian Invasion: Onslaught games");
		queueNames.put(1000, "PROJECT: Hunters games");
		queueNames.put(1010, "Snow ARURF games");	
		queueNames.put(1020, "One for All games");
	}
	
	/**
	 * Keys are the values saved by the homepage setting, and values are shown to the user.
	 * SettingsFragment maps a chosen name back to its key, so display names must stay unique.
	 */
	public static final HashMap<String, String> homepageNames = new HashMap<String, String>();
	static {
		// Homepage keys and champion display names
		homepageNames.put("homepage_darius", "Darius");
		homepageNames.put("homepage_garen", "Garen");
		homepageNames.put("homepage_malphite", "Malphite");
		homepageNames.put("homepage_gnar", "Gnar");
		homepageNames.put("homepage_buccaneer_tristana", "Buccaneer Tristana");
		homepageNames.put("homepage_lucian_project", "Project Lucian");
		homepageNames.put("homepage_jinx", "Jinx");
		homepageNames.put("homepage_volibear", "Volibear");
		homepageNames.put("homepage_jhin", "Jhin");
		homepageNames.put("homepage_miss_fortune", "Miss Fortune");
	}
}
