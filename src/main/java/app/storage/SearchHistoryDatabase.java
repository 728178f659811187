/*
 * Stores search data in SQLite: keyword, saved-search, search-history and color tables. A fresh
 * database is seeded with one color row per resource id in IdTable.idTable. The shared instance
 * opens a writable handle on first use and is used here to read, look up and clear the search
 * history.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import androidx.core.content.ContextCompat;

import com.talvenia.basetna.TnaApp;

import app.history.HistoryItem;
import app.history.HistorySearch;
import app.lookup.IdTable;

public class SearchHistoryDatabase extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "Multisearch_Map.db";
	private static final int DATABASE_VERSION = 2;
	private static final String TABLE_HISTORY_SEARCHES = "history_searches";
	private static final String TABLE_KEYWORDS = "keywords";
	private static final String TABLE_SAVED_SEARCHES = "saved_searches";
	private static final String TABLE_COLORS = "colors";
	private static final String COLORS_KEY_CODE = "code";
	private static final String COLORS_KEY_TIME = "time";
	private SQLiteDatabase database;
	private SearchHistoryDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	private static SearchHistoryDatabase instance;
	/**
	 * The first call builds and opens the helper with the application context; later calls reuse
	 * it.
	 */
	public static SearchHistoryDatabase getInstance() {
		if (instance == null) {
			instance = new SearchHistoryDatabase(TnaApp.appContext).openDatabase();
		}
		return instance;
	}
	/**
	 * Each resource id is resolved to its packed color int. One ContentValues object is reused,
	 * and both keys are overwritten on every pass. All inserts run in one transaction.
	 */
	private void insertDefaultColors(SQLiteDatabase db) {
		ContentValues contentValues = new ContentValues(2);
		db.beginTransaction();
		for (int colorRes : IdTable.idTable) {
			contentValues.put(COLORS_KEY_CODE, ContextCompat.getColor(TnaApp.appContext, colorRes));
			contentValues.put(COLORS_KEY_TIME, System.currentTimeMillis());
			db.insert(TABLE_COLORS, null, contentValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	/**
	 * Returns the 25 newest history rows by time. The caller closes the cursor, which is null on
	 * failure.
	 */
	public Cursor getHistorySearches() {
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_HISTORY_SEARCHES, null, null, null, null, null, "time DESC LIMIT 25");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return cursor;
	}
	public SearchHistoryDatabase openDatabase() {
		database = super.getWritableDatabase();
		return this;
	}
	/**
	 * Column names come from the same constants insertDefaultColors writes with, so the two stay
	 * in step.
	 */
	public void createColorsTable(SQLiteDatabase db) {
		final String SQL_COLOR = "CREATE TABLE " + TABLE_COLORS + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY, " + COLORS_KEY_CODE + " INTEGER," + " "
			+ COLORS_KEY_TIME + " INTEGER" + ");";
		db.execSQL(SQL_COLOR);
	}
	public void createHistorySearchesTable(SQLiteDatabase db) {
		final String SQL_HISTORY_SEARCHES = "CREATE TABLE " + TABLE_HISTORY_SEARCHES + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY,name TEXT, keywords TEXT, time INTEGER" + ");";
		db.execSQL(SQL_HISTORY_SEARCHES);
	}
	public void createKeywordsTable(SQLiteDatabase db) {
		final String SQL_KEYWORDS = "CREATE TABLE " + TABLE_KEYWORDS + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY,name TEXT, code INTEGER, place_type TEXT, time INTEGER" + ");";
		db.execSQL(SQL_KEYWORDS);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			createKeywordsTable(db);
			createSavedSearchesTable(db);
			createHistorySearchesTable(db);
			createColorsTable(db);
			insertDefaultColors(db);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Keyed on the target version: moving to version 2 creates the history table.
		switch (newVersion) {
			case 2 : {
				createHistorySearchesTable(db);
			}
		}
	}
	public void createSavedSearchesTable(SQLiteDatabase db) {
		final String SQL_SAVED_SEARCH = "CREATE TABLE " + TABLE_SAVED_SEARCHES + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY,name TEXT, keywords TEXT, time INTEGER" + ");";
		db.execSQL(SQL_SAVED_SEARCH);
	}
	/**
	 * Deletes every history row in one transaction.
	 */
	public void clearHistorySearches() {
		database.beginTransaction();
		database.delete(TABLE_HISTORY_SEARCHES, null, null);
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	/**
	 * Matches the keywords text exactly and maps only the first matching row, through
	 * HistoryItem.fromCursor. The cursor is read after the transaction ends. Returns null when
	 * nothing matches or the query throws.
	 */
	public HistorySearch getSearchByKeywords(String keywords) {
		database.beginTransaction();
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_HISTORY_SEARCHES, null, "keywords = ?", new String[] { keywords }, null, null, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				HistorySearch historySearch = HistoryItem.fromCursor(cursor);
				cursor.close();
				return historySearch;
			}
			cursor.close();
		}
		return null;
	}
}
