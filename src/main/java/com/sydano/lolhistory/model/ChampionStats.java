/*
 * Aggregates one champion's stored matches into totals, then derives per-game averages, a KDA
 * ratio, a win rate and display strings from them. The constructor is the only place the counters
 * change, and every getter after it reads those totals. Most averages divide by gamesPlayed, which
 * counts only matches with a positive duration. The text getters hand the raw numbers to AppUtils
 * formatting helpers.
 */
package com.sydano.lolhistory.model;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

import com.sydano.lolhistory.util.AppUtils;

public class ChampionStats implements Serializable {

    private int championId;
    private int kills;
    private int deaths;
    private int assists;
    private int physicalDamage;
    private int magicDamage;
    private int gamesWon;
    private int gamesLost;
    private int gamesPlayed;
    private int minionsKilled;
    private int wins;
    private int losses;
    private int largestKillStreak;
    private int largestMultiKill;
    private long allGold;
    private long allDamageDealt;
    private long allDamageTaken;
    private int wardsPlaced;
    private int wardsKilled;
    private String championName;

    /**
     * Totals over a summoner's stored matches on one champion whose details are stored (not
     * isRemake()). Fields that stored matches don't hold stay 0.
     */
    public ChampionStats(int championId, ArrayList<MatchSummary> matches) {
        this.championId = championId;
        championName = AppUtils.getChampionName(championId);

        // Remakes are skipped before any counter moves, so gamesWon plus gamesLost always equals
        // gamesPlayed.
        for (MatchSummary match : matches) {
            if (match.isRemake()) {
                continue;
            }
            gamesPlayed++;
            kills += match.getKills();
            deaths += match.getDeaths();
            assists += match.getAssists();
            // Each match's total CS is its lane plus neutral count, so minionsKilled holds both.
            minionsKilled += match.getTotalCs();
            allGold += match.getGold();

            if (match.isWin()) {
                gamesWon++;
            } else {
                gamesLost++;
            }
        }
    }

    public int getChampionId() {
        return championId;
    }

    public String getChampionName() {
        return championName;
    }

    public int getKills() {
        return kills;
    }

    /**
     * Divides the total by the counted games: 23 kills over 5 games gives 4.6.
     */
    public float getKillsPerGame() {
        return (float) getKills() / (float) getGamesPlayed();
    }

    public int getDeaths() {
        return deaths;
    }

    public float getDeathsPerGame() {
        return (float) getDeaths() / (float) getGamesPlayed();
    }

    public int getAssists() {
        return assists;
    }

    public float getAssistsPerGame() {
        return (float) getAssists() / (float) getGamesPlayed();
    }

    public String formatKdaAverages(boolean compact) {
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        // Fixing the separator to '.' keeps the output the same in locales that write decimals
        // with a comma.
        dfs.setDecimalSeparator('.');
        // "0.#" keeps at most one decimal, drops a trailing zero and keeps the leading zero: 2.0
        // gives "2", 2.37 gives "2.4" and 0.4 gives "0.4".
        DecimalFormat df = new DecimalFormat("0.#");
        df.setDecimalFormatSymbols(dfs);

        // Compact output joins the three averages with bare slashes, as in 4.6/2/7.4; otherwise
        // each slash gets a space on both sides.
        if (compact) {
            return df.format(getKillsPerGame()) + "/" + df.format(getDeathsPerGame()) + "/" + df.format(getAssistsPerGame());
        }
        else {
            return df.format(getKillsPerGame()) + " / " + df.format(getDeathsPerGame()) + " / " + df.format(getAssistsPerGame());
        }
    }

    /**
     * Kills plus assists over deaths, where zero deaths count as one: 5 kills, 7 assists and 0
     * deaths give 12.0, and with 4 deaths they give 3.0.
     */
    public float getKdaRatio() {
        int deaths = getDeaths(); // to avoid divide by 0 errors
        if (deaths <= 0) {
            deaths = 1;
        }

        return (float) (getKills() + getAssists()) / deaths;
    }

    public String getKdaRatioText() {
        return AppUtils.formatFloat(getKdaRatio(), 1);
    }

    public int getPhysicalDamage() {
        return physicalDamage;
    }

    public int getMagicDamage() {
        return magicDamage;
    }

    public int getTotalDamage() {
        return getPhysicalDamage() + getMagicDamage();
    }

    public float getDamagePerGame() {
        return (float) getTotalDamage() / (float) getGamesPlayed();
    }

    public String getDamagePerGameText() {
        return AppUtils.formatFloat(getDamagePerGame(), 0);
    }

    public int getGamesWon() {
        return gamesWon;
    }

    public int getGamesLost() {
        return gamesLost;
    }

    public int getGamesPlayed() {
        return gamesPlayed;
    }

    public String getGamesText() {
        return getGamesPlayed() + " games";
    }

    /**
     * A percentage rather than a fraction: 3 wins in 4 counted games give 75.0, not 0.75.
     */
    public float getWinRate() {
        return (float) getGamesWon() / (float) getGamesPlayed() * 100f;
    }

    public String getWinRateText() {
        return AppUtils.formatFloat(getWinRate(), 1);
    }

    public int getMinionsKilled() {
        return minionsKilled;
    }

    public float getMinionsPerGame() {
        // Unlike the other per-game averages, this one returns 0 when no game was counted instead
        // of dividing by zero.
        if (getGamesPlayed() == 0) {
            return 0;
        }

        return (float) getMinionsKilled() / getGamesPlayed();
    }

    public String getMinionsPerGameText() {
        return AppUtils.formatThousands(getMinionsPerGame(), 1);
    }

    public int getWins() {
        return wins;
    }

    public int getLosses() {
        return losses;
    }

    public int getWardsPlaced() {
        return wardsPlaced;
    }

    public int getWardsKilled() {
        return wardsKilled;
    }

    public int getLargestKillStreak() {
        return largestKillStreak;
    }

    public int getLargestMultiKill() {
        return largestMultiKill;
    }

    public long getAllGold() {
        return allGold;
    }

    public long getAllDamageDealt() {
        return allDamageDealt;
    }

    public long getAllDamageTaken() {
        return allDamageTaken;
    }

    public String getGoldText() {
        return AppUtils.formatThousands(getAllGold(), 1);
    }

    public String getDamageDealtText() {
        return AppUtils.formatThousands(getAllDamageDealt(), 1);
    }

    public String getDamageTakenText() {
        return AppUtils.formatThousands(getAllDamageTaken(), 1);
    }

    public String getGoldPerGameText() {
        // The long division runs first and drops everything below a whole thousand, so 25,900 gold
        // over 2 games becomes 25 / 2 = 12.5 before formatting and the k suffix.
        return AppUtils.formatFloat((getAllGold() / 1000L) / (float) getGamesPlayed(), 1) + "k";
    }

    public String getDamageDealtPerGameText() {
        // Damage dealt and damage taken per game use the same order of steps, cut to whole
        // thousands before dividing by games.
        return AppUtils.formatFloat((getAllDamageDealt() / 1000L) / (float) getGamesPlayed(), 1) + "k";
    }

    public String getDamageTakenPerGameText() {
        return AppUtils.formatFloat((getAllDamageTaken() / 1000L) / (float) getGamesPlayed(), 1) + "k";
    }
}
