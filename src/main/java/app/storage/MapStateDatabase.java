/*
 * Holds map state in SQLite: two tables with the same map-state layout (saved_map, current_map),
 * two tables with the same layout for map pairs (saved_maps, current_maps), and a history table.
 * The code reached through the shared instance here only clears and lists the history. Each open
 * through getInstance turns on foreign key enforcement.
 */
package app.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.talvenia.basetna.TnaApp;

public class MapStateDatabase extends SQLiteOpenHelper {
	private static final String TABLE_MAPS_HISTORY = "saved_maps_history";
	private static final String TABLE_SAVED_MAP = "saved_map";
	private static final String TABLE_CURRENT_MAP = "current_map";
	private static final String TABLE_CURRENT_MAPS = "current_maps";
	private static final String DATABASE_NAME = "2Maps.db";
	private static final int DATABASE_VERSION = 3;
	private SQLiteDatabase database;
	private MapStateDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}
	/**
	 * Private, so the only path that opens the file is getInstance, and foreign keys are always
	 * enabled on that connection.
	 */
	private MapStateDatabase openDatabase() {
		database = super.getWritableDatabase();
		database.setForeignKeyConstraintsEnabled(true);
		return this;
	}
	/**
	 * The first call creates and opens the helper with the application context; later calls reuse
	 * it.
	 */
	public static MapStateDatabase getInstance() {
		if (instance == null) {
			instance = new MapStateDatabase(TnaApp.appContext).openDatabase();
		}
		return instance;
	}
	/**
	 * Called with a table name so one layout serves both saved_map and current_map.
	 */
	private void createMapStateTable(SQLiteDatabase db, String tableName) {
		final String SQL_MAP_STATE = "CREATE TABLE " + tableName + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY, time INTEGER, latLng TEXT, applyZoomMode INTEGER,"
			+ " bearing INTEGER, tilt INTEGER, map_type INTEGER, draw TEXT, polylines TEXT, polygons TEXT, places TEXT" + ");";
		db.execSQL(SQL_MAP_STATE);
	}
	/**
	 * Each row pairs two map ids, which must not be null, with a transparency progress value.
	 */
	private void createMapsTable(SQLiteDatabase db, String tableName) {
		final String SQL_MAP = "CREATE TABLE " + tableName + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY, name TEXT, time INTEGER, map1id INTEGER not null,"
			+ " map2id INTEGER not null, transparency_progress INTEGER not null, sync_checkboxes TEXT " + ");";
		db.execSQL(SQL_MAP);
	}
	private static MapStateDatabase instance;
	public void createMapsHistoryTable(SQLiteDatabase db) {
		final String SQL_HISTORY_MAPS = "CREATE TABLE " + TABLE_MAPS_HISTORY + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY,name TEXT, time INTEGER" + ");";
		db.execSQL(SQL_HISTORY_MAPS);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			createMapStateTable(db, TABLE_SAVED_MAP);
			createMapsTable(db, "saved_maps");
			createMapStateTable(db, TABLE_CURRENT_MAP);
			createMapsTable(db, TABLE_CURRENT_MAPS);
			createMapsHistoryTable(db);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only an installed version of 1 has a step; for any other version no case matches and
		// nothing changes.
		switch (oldVersion) {
			case 1 : {
				db.execSQL("ALTER TABLE " + TABLE_SAVED_MAP + " ADD COLUMN polygons TEXT DEFAULT NULL");
				db.execSQL("ALTER TABLE " + TABLE_SAVED_MAP + " ADD COLUMN places TEXT DEFAULT NULL");
				createMapsTable(db, TABLE_CURRENT_MAPS);
				createMapStateTable(db, TABLE_CURRENT_MAP);
				createMapsHistoryTable(db);
				db.execSQL("ALTER TABLE saved_maps ADD COLUMN sync_checkboxes TEXT DEFAULT NULL");
			}
		}
	}
	/**
	 * Deletes every history row in one transaction.
	 */
	public void clearMapsHistory() {
		database.beginTransaction();
		database.delete(TABLE_MAPS_HISTORY, null, null);
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	/**
	 * Returns the 25 newest history rows by time. The caller closes the cursor, which is null if
	 * the query threw.
	 */
	public Cursor getMapsHistory() {
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_MAPS_HISTORY, new String[]{BaseColumns._ID, "name", "time"}, null, null, null, null, "time DESC LIMIT 25");
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return cursor;
	}
}
