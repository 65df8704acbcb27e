/*
 * Exposes the "match" table of the shared summoner database as a content provider. UriMatcher code
 * 1 is the whole table and code 2 a numeric "match/#" item. Only getType and update consult the
 * matcher; insert, query and delete act on the table with the caller's selection, whatever the
 * URI. Each write notifies observers of the given URI, and query cursors register for that URI, so
 * open cursors learn of later changes.
 */
package com.sydano.lolhistory.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.sydano.lolhistory.db.SummonerDatabaseHelper;

public class MatchProvider extends ContentProvider {

	private static final UriMatcher uriMatcher;
	public static final Uri CONTENT_URI = Uri.parse("content://com.sydano.lolhistory.matchprovider/match");
	private SummonerDatabaseHelper dbHelper;
	
	static {
		// Unregistered URIs match as NO_MATCH, which getType and update turn into
		// IllegalArgumentException.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.sydano.lolhistory.matchprovider", "match", 1);
		// "#" accepts only a numeric segment: "match/42" gives 2, while "match/abc" matches
		// nothing.
		uriMatcher.addURI("com.sydano.lolhistory.matchprovider", "match/#", 2);
	}
	
	@Override
	public boolean onCreate() {
		dbHelper = SummonerDatabaseHelper.getInstance(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		switch(uriMatcher.match(uri)) {
		case 1: 
			return "vnd.android.cursor.dir/vnd.com.sydano.lolhistory.matchprovider.subs";
		case 2:
			return "vnd.android.cursor.item/vnd.com.sydano.lolhistory.matchprovider.subs";
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// CONFLICT_REPLACE deletes any row that clashes on a unique key and inserts the new one,
		// so storing the same match again overwrites it. On error the id is -1 and the returned
		// URI ends in "/-1".
		long id = db.insertWithOnConflict("match", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		getContext().getContentResolver().notifyChange(uri, null);
		return Uri.parse(CONTENT_URI + "/" + id);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables("match");
		
		// No grouping or having clause; the selection and its args are passed straight through.
		Cursor cursor = queryBuilder.query(database, projection, selection, selectionArgs, 
				null, null, sortOrder);
		// Lets the cursor's observers be notified when insert, update or delete calls notifyChange
		// on this URI.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null selection deletes every row in the table.
		int rowsDeleted = db.delete("match", selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return rowsDeleted;
	}
	

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int rowsUpdated = 0;
		switch(uriMatcher.match(uri)) {
		case 1:
		// Both codes run the same update, and the numeric id in a "match/#" URI is not added to
		// the selection.
		case 2:
			rowsUpdated = db.update("match", 
					values, 
					selection, 
					selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		return rowsUpdated;
	}
}
