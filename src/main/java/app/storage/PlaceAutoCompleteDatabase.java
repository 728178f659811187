/*
 * Keeps a history of chosen places in SQLite, one shared instance with a writable handle opened on
 * first use. savePlace writes through replace, so a record with a known id overwrites its row.
 * trimPlaces then caps the table at the 50 newest rows. Reads find a place by row id or place id,
 * or list the 25 newest. onUpgrade adds columns that earlier file versions lacked.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.talvenia.basetna.TnaApp;

import app.history.PlaceRecord;
import app.map3.CameraUtils;

public class PlaceAutoCompleteDatabase extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "tna_maps_PlaceAutoComplete_Db";
	private static final int DATABASE_VERSION = 3;
	private static final String TABLE_HISTORY_PLACES = "history_places";
	private SQLiteDatabase database;
	private static PlaceAutoCompleteDatabase instance;
	
	/**
	 * The first call builds and opens the helper; later calls return the same instance.
	 */
	public static PlaceAutoCompleteDatabase getInstance() {
		if (instance == null) {
			instance = new PlaceAutoCompleteDatabase(TnaApp.appContext).openDatabase();
		}
		return instance;
	}
	private PlaceAutoCompleteDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	/**
	 * An id above 0 is written as the key, so replace deletes the row with that id and inserts the
	 * new values. An id of 0 or below gets a fresh autoincrement id. The resulting id, or -1 on
	 * failure, is stored back into the record and returned.
	 */
	public long savePlace(PlaceRecord placeRecord, boolean storeTime) {
		database.beginTransaction();
		ContentValues values = new ContentValues();
		if (placeRecord.id > 0) {
			values.put(BaseColumns._ID, placeRecord.id);
		}
		values.put("name", placeRecord.name);
		values.put("address", placeRecord.address);
		values.put("lat_lng", CameraUtils.latLngToString(placeRecord.latLng));
		values.put("viewport_lat_lng_sw", CameraUtils.latLngToString(placeRecord.viewPort.southwest));
		values.put("viewport_lat_lng_ne", CameraUtils.latLngToString(placeRecord.viewPort.northeast));
		values.put("google_place_id", placeRecord.getGooglePlaceId());
		// When storeTime is false no time is stored, and replace writes a fresh row, so
		// that row's time is null.
		if (storeTime) {
			values.put("time", placeRecord.time);
		}
		long result = database.replace(TABLE_HISTORY_PLACES, "name", values);
		placeRecord.id = result;
		database.setTransactionSuccessful();
		database.endTransaction();
		return result;
	}
	public PlaceAutoCompleteDatabase openDatabase() {
		database = super.getWritableDatabase();
		return this;
	}
	/**
	 * Keeps the 50 rows with the latest time. Null times sort last under DESC, so those rows go
	 * first. Example: 60 rows lose their 10 oldest.
	 */
	public void trimPlaces() {
		database.beginTransaction();
		database.delete(TABLE_HISTORY_PLACES, "_id NOT IN (SELECT _id from " + TABLE_HISTORY_PLACES + " ORDER BY time DESC LIMIT + 50)", null);
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	public void createPlacesTable(SQLiteDatabase db) {
		// AUTOINCREMENT keeps ids from being reused after rows are deleted, so a stale id held by
		// a caller cannot point at a different place.
		final String SQL_AUTOCOMPLETE = "CREATE TABLE " + TABLE_HISTORY_PLACES + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "name TEXT, address TEXT, lat_lng TEXT, viewport_lat_lng_sw TEXT, viewport_lat_lng_ne TEXT,"
			+ " google_place_id TEXT,"
			+ " time INTEGER" + ");";

		db.execSQL(SQL_AUTOCOMPLETE);
	}
	/**
	 * Returns the number of rows deleted.
	 */
	public long clearPlaces() {
		database.beginTransaction();
		long result = database.delete(TABLE_HISTORY_PLACES, null, null);
		database.setTransactionSuccessful();
		database.endTransaction();
		return result;
	}
	/**
	 * Returns the first row with that place id, or null when none match or the query throws.
	 */
	public PlaceRecord getPlaceByPlaceId(String googlePlaceId) {
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_HISTORY_PLACES, null, "google_place_id = ?", new String[] { googlePlaceId }, null, null, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				PlaceRecord placeRecord = PlaceRecord.fromCursor(cursor);
				cursor.close();
				return placeRecord;
			}
			cursor.close();
		}
		return null;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			createPlacesTable(db);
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
		// Keyed on the installed version; version 1 runs the step to 2, then falls through to the
		// step to 3.
		switch (oldVersion) {
			case 1 : {
				db.execSQL("ALTER TABLE " + TABLE_HISTORY_PLACES + " ADD COLUMN address TEXT");
				db.execSQL("ALTER TABLE " + TABLE_HISTORY_PLACES + " ADD COLUMN viewport_lat_lng_sw TEXT");
				db.execSQL("ALTER TABLE " + TABLE_HISTORY_PLACES + " ADD COLUMN viewport_lat_lng_ne TEXT");
			}
			// Adds the column that getPlaceByPlaceId queries.
			case 2 : {
				db.execSQL("ALTER TABLE " + TABLE_HISTORY_PLACES + " ADD COLUMN google_place_id TEXT");
			}
		}
	}
	/**
	 * Same lookup pattern as getPlaceByPlaceId, keyed on the row id.
	 */
	public PlaceRecord getPlaceById(long id) {
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_HISTORY_PLACES, null, BaseColumns._ID + " = ?", new String[]{String.valueOf(id)}, null, null, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				PlaceRecord placeRecord = PlaceRecord.fromCursor(cursor);
				cursor.close();
				return placeRecord;
			}
			cursor.close();
		}
		return null;
	}
	/**
	 * Returns all columns of the 25 newest rows by time. The caller closes the cursor; it is null
	 * on failure.
	 */
	public Cursor getRecentPlaces() {
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_HISTORY_PLACES, null, null, null, null, null, "time DESC LIMIT 25");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return cursor;
	}
}
