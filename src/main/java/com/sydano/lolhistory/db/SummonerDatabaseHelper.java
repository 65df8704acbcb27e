/*
 * Owns the app's SQLite database, named summoner at schema version 6, and hands creation, upgrade
 * and downgrade to six table classes, each of which decides for itself whether to keep its rows.
 * Writers turn model objects into ContentValues; matchToValues is shared by the direct batch
 * insert and by insertMatch, which goes through MatchProvider instead. Readers open a cursor,
 * build model objects through their Cursor constructors, close the cursor and return lists, maps,
 * single objects, counts or empty strings; only getFavouriteMatchesCursor hands its cursor to the
 * caller. Match rows are keyed by game id, summoner id and region together, and every
 * getMatchesPage variant keeps only ranked queues.
 */
package com.sydano.lolhistory.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydano.lolhistory.model.Champion;
import com.sydano.lolhistory.model.Mastery;
import com.sydano.lolhistory.model.MasteryNode;
import com.sydano.lolhistory.model.MatchSummary;
import com.sydano.lolhistory.model.Rune;
import com.sydano.lolhistory.model.Summoner;
import com.sydano.lolhistory.providers.MatchProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SummonerDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Application context from getInstance; insertMatch uses it to reach the content resolver.
     */
    private Context context;
    /**
     * Shared helper, created on the first getInstance call and reused after that.
     */
    private static SummonerDatabaseHelper instance;
    /**
     * SQLite's LIKE ignores ASCII case, and '%RANKED%' also matches UNRANKED, hence the second
     * clause: a queue named RANKED_SOLO passes, while UNRANKED fails.
     */
    private static String rankedMatchFilter = "matchType LIKE '%RANKED%' AND matchType NOT LIKE '%UNRANKED%' ";

    /**
     * Holding the application context keeps the shared instance from pinning a shorter-lived
     * context such as an activity.
     */
    public static SummonerDatabaseHelper getInstance(Context context) {
        if (instance == null)
            instance = new SummonerDatabaseHelper(context.getApplicationContext());

        return instance;
    }

    private SummonerDatabaseHelper(Context context) {
        // Database file summoner at version 6. Raising this number runs onUpgrade and lowering it
        // runs onDowngrade. The table classes test their thresholds against these numbers, so a
        // move to 7 would also rebuild the match table.
        super(context, "summoner", null, 6);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet, and creates all six tables.
        SummonerTable.createTable(db);
        MatchTable.createTable(db);
        ChampionTable.createTable(db);
        MasteryTable.createTable(db);
        RuneTable.createTable(db);
        ItemTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each table applies its own rule. Example, 3 to 6: summoner is rebuilt because 6 exceeds
        // 5, match is kept because the old version is at least 3, and champion, mastery, rune and
        // item are rebuilt empty.
        SummonerTable.upgradeTable(db, oldVersion, newVersion);
        MatchTable.upgradeTable(db, oldVersion, newVersion);
        ChampionTable.upgradeTable(db, oldVersion, newVersion);
        MasteryTable.upgradeTable(db, oldVersion, newVersion);
        RuneTable.upgradeTable(db, oldVersion, newVersion);
        ItemTable.upgradeTable(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table class drops and recreates its table on downgrade, so all stored summoners,
        // matches and reference data are lost.
        SummonerTable.downgradeTable(db, oldVersion, newVersion);
        MatchTable.downgradeTable(db, oldVersion, newVersion);
        ChampionTable.downgradeTable(db, oldVersion, newVersion);
        MasteryTable.downgradeTable(db, oldVersion, newVersion);
        RuneTable.downgradeTable(db, oldVersion, newVersion);
        ItemTable.downgradeTable(db, oldVersion, newVersion);
    }

    /**
     * Stamps the row with the current time, which getSummoners sorts on. conflictAlgorithm decides
     * what happens when the id already exists: CONFLICT_REPLACE overwrites the row and
     * CONFLICT_IGNORE keeps it.
     */
    public void insertSummoner(Summoner summoner, int favourite, int conflictAlgorithm) {
        ContentValues values = new ContentValues();
        values.put("_id", summoner.getId());
        values.put("account_id", summoner.getAccountId());
        values.put("name", summoner.getName());
        values.put("region", summoner.getRegion());
        values.put("date", System.currentTimeMillis());
        values.put("level", summoner.getLevel());
        values.put("favourite", favourite);

        getWritableDatabase().insertWithOnConflict("summoner", null, values, conflictAlgorithm);
    }

    /**
     * Refreshes the name, account id, level and date of the row matching both id and region, and
     * leaves favourite untouched. When no row matches, nothing is written.
     */
    public void updateSummoner(Summoner summoner) {
        ContentValues values = new ContentValues();
        values.put("account_id", summoner.getAccountId());
        values.put("name", summoner.getName());
        values.put("date", System.currentTimeMillis());
        values.put("level", summoner.getLevel());
        String where = "_id=? AND region=?";
        getWritableDatabase().update("summoner", values, where,
                new String[]{String.valueOf(summoner.getId()), String.valueOf(summoner.getRegion())});
    }

    /**
     * Saves with favourite -1, which the favourite = 0 filter in getSummoners and countSummoners
     * excludes. Because _id alone is the summoner key, REPLACE overwrites any row with the same
     * id.
     */
    public void saveSummoner(Summoner summoner) {
        insertSummoner(summoner, -1, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Unlike insertMatches, this single insert goes through the content resolver to
     * MatchProvider's URI instead of calling getWritableDatabase here.
     */
    public void insertMatch(MatchSummary match, String summonerId, String region) {
        ContentValues values = matchToValues(match, summonerId, region);
        context.getContentResolver().insert(MatchProvider.CONTENT_URI, values);
    }

    public void insertMatches(ArrayList<MatchSummary> matches, String summonerId, String region) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction covers the whole batch; endTransaction commits only if
        // setTransactionSuccessful was reached.
        db.beginTransaction();
        try {
            for (MatchSummary match : matches) {
                ContentValues values = matchToValues(match, summonerId, region);
                // CONFLICT_IGNORE leaves an already stored game for this summoner and region
                // untouched, so its favourite flag and note survive a repeated insert.
                db.insertWithOnConflict("match", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is printed, not rethrown: the whole batch rolls back and the caller
            // gets no error.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Builds one match row. getItems must have at least six entries, getSummonerSpells at least
     * two, and getDate must not be null, or this throws.
     */
    public ContentValues matchToValues(MatchSummary match,
                                       String summonerId,
                                       String fallbackRegion) {
        ContentValues values = new ContentValues();
        values.put("_id", match.getGameId());
        values.put("summonerId", summonerId);

        // The match's own region wins. fallbackRegion is used only when that region is null or
        // empty, so reading the row back needs whichever value was stored.
        if (match.getRegion() != null && !match.getRegion().isEmpty())
            values.put("region", match.getRegion());
        else
            values.put("region", fallbackRegion);

        values.put("outcome", match.isWin());
        values.put("kills", match.getKills());
        values.put("deaths", match.getDeaths());
        values.put("assists", match.getAssists());
        values.put("kda", match.getKda());
        values.put("champId", match.getChampionId());
        // Stored as the getTime() number, so ordering by date compares these values.
        values.put("date", match.getDate().getTime());
        values.put("duration", match.getDuration());
        values.put("matchType", match.getQueueName());
        values.put("level", match.getLevel());
        values.put("laneCs", match.getLaneCs());
        values.put("neutralCs", match.getNeutralCs());
        values.put("totalCs", match.getTotalCs());
        values.put("gold", match.getGold());

        int[] items = match.getItems();
        values.put("item1", items[0]);
        values.put("item2", items[1]);
        values.put("item3", items[2]);
        values.put("item4", items[3]);
        values.put("item5", items[4]);
        values.put("item6", items[5]);

        int[] spells = match.getSummonerSpells();
        values.put("spell1", spells[0]);
        values.put("spell2", spells[1]);

        // Booleans are stored as 1 or 0, which is what favourite=1 in getFavouriteMatchesCursor
        // tests.
        values.put("favourite", match.isFavourite());
        values.put("note", match.getNote());

        return values;
    }

    /**
     * Replaces champions by id inside one transaction. On failure the batch rolls back and the
     * exception reaches the caller.
     */
    public void insertChampions(ArrayList<Champion> champions) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Champion champion : champions) {
                ContentValues values = new ContentValues();
                values.put("_id", champion.getId());
                values.put("name", champion.getName());
                values.put("title", champion.getTitle());

                db.insertWithOnConflict("champion", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Each node becomes an item row, with its description in the title column; getItemMap reads
     * them back as MasteryNode objects. There is no transaction, so each insert commits on its own
     * and a failure partway keeps the rows already written.
     */
    public void insertItems(ArrayList<MasteryNode> nodes) {
        SQLiteDatabase db = getWritableDatabase();
        for (MasteryNode node : nodes) {

            ContentValues values = new ContentValues();
            values.put("_id", node.getId());
            values.put("name", node.getName());
            values.put("title", node.getDescription());
            values.put("depth", node.getDepth());

            db.insertWithOnConflict("item", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Follows the same pattern as insertChampions: masteries are replaced by id, and on failure
     * the batch is rolled back and the exception rethrown.
     */
    public void insertMasteries(ArrayList<Mastery> masteries) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Mastery mastery : masteries) {

                ContentValues values = new ContentValues();
                values.put("_id", mastery.getId());
                values.put("name", mastery.getName());
                values.put("tree", mastery.getMasteryTree());
                values.put("description", mastery.getDescription());

                db.insertWithOnConflict("mastery", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces runes by id in one transaction. Unlike insertChampions, a failure is only printed,
     * and the whole batch rolls back without the caller knowing.
     */
    public void insertRunes(ArrayList<Rune> runes) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Rune rune : runes) {

                ContentValues values = new ContentValues();
                values.put("_id", rune.getId());
                values.put("name", rune.getName());
                values.put("stat", rune.getStat());
                values.put("statValue", rune.getStatValue());

                db.insertWithOnConflict("rune", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Lists summoners whose favourite is 0, newest date first. The limit string offset,limit is
     * SQLite's skip,count form: offset 20 and limit 10 give rows 21 to 30.
     */
    public ArrayList<Summoner> getSummoners(int offset, int limit) {
        ArrayList<Summoner> summoners = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor summonerCursor = db.query("summoner", null,
                "favourite = 0", null,
                null, null, "date DESC", offset + "," + limit);

        if (summonerCursor.moveToFirst()) {
            do {
                summoners.add(new Summoner(summonerCursor));
            } while (summonerCursor.moveToNext());
        }
        summonerCursor.close();
        return summoners;
    }

    /**
     * Uses the same favourite = 0 filter as getSummoners, so the count matches what paging through
     * that method can return. An empty table gives 0.
     */
    public int countSummoners() {
        int count = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor summonerCursor = db.query("summoner", null,
                "favourite = 0", null,
                null, null, "date DESC");
        count = summonerCursor.getCount();
        summonerCursor.close();
        return count;
    }

    /**
     * The id is quoted as text, and the integer key's affinity converts it for the comparison.
     * Returns an empty string when no row exists or the name is empty.
     */
    public String getChampionName(int id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("champion", null, "_id = '" + id + "'", null,
                null, null, null);

        if (cursor.moveToFirst()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            if (name != null && !name.isEmpty()) {
                cursor.close();
                return name;
            }
        }

        cursor.close();
        return "";
    }

    /**
     * Reads every row just to count them. Zero means the table is empty, as it is after onCreate
     * or after any rebuild.
     */
    public int countChampions() {
        int count = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor champCursor = db.query("champion", null,
                null, null, null, null, null);
        count = champCursor.getCount();
        champCursor.close();
        return count;
    }

    /**
     * Counts the same way as countChampions, so a rebuilt mastery table gives 0.
     */
    public int countMasteries() {
        int count = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor masteryCursor = db.query("mastery", null,
                null, null, null, null, null);
        count = masteryCursor.getCount();
        masteryCursor.close();
        return count;
    }

    /**
     * Returns null when no mastery has this id; the key is unique, so at most one row matches.
     */
    public Mastery getMastery(int id) {
        Mastery mastery = null;

        SQLiteDatabase db = getReadableDatabase();
        Cursor masteryCursor = db.query("mastery", null,
                "_id = '" + id + "'", null,
                null, null, null);

        if (masteryCursor.moveToFirst()) {
            mastery = new Mastery(masteryCursor);
        }
        masteryCursor.close();
        return mastery;
    }

    /**
     * Returns null when no rune has this id.
     */
    public Rune getRune(int id) {
        Rune rune = null;

        SQLiteDatabase db = getReadableDatabase();
        Cursor runeCursor = db.query("rune", null,
                "_id = '" + id + "'", null,
                null, null, null);

        if (runeCursor.moveToFirst()) {
            rune = new Rune(runeCursor);
        }
        runeCursor.close();
        return rune;
    }

    /**
     * Zero here means the rune table is empty.
     */
    public int countRunes() {
        int count = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor runeCursor = db.query("rune", null,
                null, null, null, null, null);
        count = runeCursor.getCount();
        runeCursor.close();
        return count;
    }

    /**
     * Counts the rows that getItemMap would return.
     */
    public int countItems() {
        int count = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor itemCursor = db.query("item", null,
                null, null, null, null, null);
        count = itemCursor.getCount();
        itemCursor.close();
        return count;
    }

    /**
     * Maps each item row to a MasteryNode keyed by its id. An empty table gives an empty map,
     * never null.
     */
    public Map<Integer, MasteryNode> getItemMap() {
        Map<Integer, MasteryNode> itemMap = new HashMap<>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor itemCursor = db.query("item", null, null, null, null, null, null);

        if (itemCursor.moveToFirst()) {
            do {
                MasteryNode item = new MasteryNode(itemCursor);
                itemMap.put(item.getId(), item);
            } while (itemCursor.moveToNext());
        }
        itemCursor.close();

        return itemMap;
    }

    /**
     * Returns an empty string when id and region match no summoner or the stored name is empty.
     */
    public String getSummonerName(String id, String region) {
        SQLiteDatabase db = getReadableDatabase();
        String query = "_id = ? AND region = ?";
        Cursor cursor = db.query("summoner", null, query,
                new String[]{"" + id, region}, null, null, null);
        if (cursor.moveToFirst()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            if (name != null && !name.isEmpty()) {
                cursor.close();
                return name;
            }
        }
        cursor.close();
        return "";
    }

    /**
     * Looks up by id and region together and returns null when no row matches.
     */
    public Summoner getSummoner(String id, String region) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor summonerCursor = db.query("summoner", null,
                "_id=? AND region=?", new String[]{String.valueOf(id), String.valueOf(region)},
                null, null, null);
        Summoner summoner = null;
        if (summonerCursor.moveToFirst()) {
            summoner = new Summoner(summonerCursor);
        }
        summonerCursor.close();
        return summoner;
    }

    /**
     * The name test uses SQLite's default binary collation, so it is case-sensitive. Returns one
     * matching row, or null when none match.
     */
    public Summoner getSummonerByName(String name, String region) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor summonerCursor = db.query("summoner", null,
                "name=? AND region=?", new String[]{String.valueOf(name), String.valueOf(region)},
                null, null, null);
        Summoner summoner = null;
        if (summonerCursor.moveToFirst()) {
            summoner = new Summoner(summonerCursor);
        }
        summonerCursor.close();
        return summoner;
    }

    /**
     * All three key parts are given, so at most one row matches; returns null when none does.
     */
    public MatchSummary getMatch(Long id, String summonerId, String region) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor matchCursor = db.query("match", null,
                "_id = ? AND region = ? AND summonerId = ?",
                new String[]{String.valueOf(id), String.valueOf(region), String.valueOf(summonerId)},
                null, null, null);
        MatchSummary result = null;
        if (matchCursor.moveToFirst()) {
            result = new MatchSummary(matchCursor);
        }
        matchCursor.close();
        return result;
    }

    /**
     * Returns at most ten of the summoner's matches from any queue, ordered by orderColumn
     * descending. The LIMIT is appended to the order string, so date gives date DESC LIMIT 10, and
     * orderColumn must be a column name.
     */
    public ArrayList<MatchSummary> getMatches(String id, String region, String orderColumn) {
        SQLiteDatabase db = getReadableDatabase();

        ArrayList<MatchSummary> matches = new ArrayList<>();

        Cursor matchesCursor = db.query("match", null,
                "summonerId=? AND region=?", new String[]{String.valueOf(id), String.valueOf(region)},
                null, null, orderColumn + " DESC LIMIT 10");

        if (matchesCursor.moveToFirst()) {
            do {
                matches.add(new MatchSummary(matchesCursor));
            } while (matchesCursor.moveToNext());
        }

        matchesCursor.close();

        return matches;
    }

    /**
     * Returns ranked matches of every stored summoner one page at a time: offset 20 and pageSize
     * 10 give rows 21 to 30 in descending orderColumn order.
     */
    public ArrayList<MatchSummary> getMatchesPage(int offset, int pageSize, String orderColumn) {
        SQLiteDatabase db = getReadableDatabase();

        ArrayList<MatchSummary> matches = new ArrayList<>();

        Cursor matchesCursor = db.query("match", null,
                rankedMatchFilter, null, null, null,
                orderColumn + " DESC" + " LIMIT " + pageSize + " OFFSET " + offset);

        if (matchesCursor.moveToFirst()) {
            do {
                matches.add(new MatchSummary(matchesCursor));
            } while (matchesCursor.moveToNext());
        }

        matchesCursor.close();

        return matches;
    }

    /**
     * Same ranked page, narrowed to one champion id, which is appended as a number.
     */
    public ArrayList<MatchSummary> getMatchesPageByChampion(int offset, int pageSize, String orderColumn, int championId) {
        SQLiteDatabase db = getReadableDatabase();

        ArrayList<MatchSummary> matches = new ArrayList<>();

        Cursor matchesCursor = db.query(
                "match",
                null,
                rankedMatchFilter + " AND champId=" + championId,
                null,
                null, null,
                orderColumn + " DESC" + " LIMIT " + pageSize + " OFFSET " + offset);

        if (matchesCursor.moveToFirst()) {
            do {
                matches.add(new MatchSummary(matchesCursor));
            } while (matchesCursor.moveToNext());
        }

        matchesCursor.close();

        return matches;
    }

    /**
     * Ranked page for one summoner in one region; the bound arguments fill the two placeholders
     * that come before the ranked filter.
     */
    public ArrayList<MatchSummary> getMatchesPageForSummoner(
            String summonerId,
            String region,
            int offset,
            int pageSize,
            String orderColumn) {
        SQLiteDatabase db = getReadableDatabase();

        ArrayList<MatchSummary> matches = new ArrayList<>();

        Cursor matchesCursor = db.query(
                "match",
                null,
                "summonerId=? AND region=? AND " + rankedMatchFilter,
                new String[]{String.valueOf(summonerId), String.valueOf(region)},
                null, null,
                orderColumn + " DESC" + " LIMIT " + pageSize + " OFFSET " + offset);

        if (matchesCursor.moveToFirst()) {
            do {
                matches.add(new MatchSummary(matchesCursor));
            } while (matchesCursor.moveToNext());
        }

        matchesCursor.close();

        return matches;
    }

    /**
     * Narrows the summoner's ranked page further to one champion.
     */
    public ArrayList<MatchSummary> getMatchesPageForSummonerAndChampion(
            String summonerId,
            String region,
            int offset,
            int pageSize,
            String orderColumn,
            int championId) {
        SQLiteDatabase db = getReadableDatabase();

        ArrayList<MatchSummary> matches = new ArrayList<>();

        Cursor matchesCursor = db.query(
                "match",
                null,
                "summonerId=? AND region=? AND " + rankedMatchFilter + " AND champId=" + championId,
                new String[]{String.valueOf(summonerId), String.valueOf(region)},
                null, null,
                orderColumn + " DESC" + " LIMIT " + pageSize + " OFFSET " + offset);

        if (matchesCursor.moveToFirst()) {
            do {
                matches.add(new MatchSummary(matchesCursor));
            } while (matchesCursor.moveToNext());
        }

        matchesCursor.close();

        return matches;
    }

    /**
     * Returns an open cursor over every favourite match, grouped by summoner and newest first
     * within each; the caller must close it.
     */
    public Cursor getFavouriteMatchesCursor() {
        SQLiteDatabase db = getReadableDatabase();

        return db.query("match", null, "favourite=1",
                null, null, null, "summonerId DESC, date DESC", null);
    }

    public ArrayList<MatchSummary> getFavouriteMatches() {
        Cursor matchesCursor = getFavouriteMatchesCursor();

        ArrayList<MatchSummary> matches = new ArrayList<>();

        // A new cursor sits before the first row, so moveToNext alone visits every row, and an
        // empty result gives an empty list.
        while (matchesCursor.moveToNext()) {
            matches.add(new MatchSummary(matchesCursor));
        }

        matchesCursor.close();

        return matches;
    }

    /**
     * Flips the flag on both the object and the row; for example, a favourite match gets 0 stored
     * and isFavourite false. The row is found with the passed summonerId and region, and the
     * object is flipped even if no row matches.
     */
    public void toggleFavourite(MatchSummary match, String summonerId, String region) {
        ContentValues values = new ContentValues();

        if (match.isFavourite()) {
            values.put("favourite", 0);
            match.setFavourite(false);
        } else {
            values.put("favourite", 1);
            match.setFavourite(true);
        }

        SQLiteDatabase db = getWritableDatabase();
        db.update("match", values,
                "(_id=? AND summonerId=? AND region=?)",
                new String[]{String.valueOf(match.getGameId()), String.valueOf(summonerId), String.valueOf(region)});
    }

    /**
     * The key comes from the match itself, not from arguments. If the row was stored under a
     * fallback region, getRegion must return that same value or no row changes.
     */
    public void updateMatchNote(MatchSummary match, String note) {
        ContentValues values = new ContentValues();
        values.put("note", note);
        // The note is set on the object before the write, whether or not any row matches.
        match.setNote(note);

        SQLiteDatabase db = getWritableDatabase();
        db.update("match", values,
                "(_id=? AND summonerId=? AND region=?)",
                new String[]{String.valueOf(match.getGameId()), String.valueOf(match.getSummonerId()), String.valueOf(match.getRegion())});
    }
}
