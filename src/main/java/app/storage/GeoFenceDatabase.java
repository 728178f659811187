/*
 * Manages an SQLite file with a geofence table and a location log table, and hands out one shared
 * instance whose writable handle opens on first use. Reads turn cursor rows into Geofence or
 * LocationRecord objects. Cursor-returning methods leave closing to the caller. Writes wrap each
 * change in its own transaction. Boolean flags are stored as 1 or 0. The location log is kept
 * short by trimLocationHistory, and schema changes between file versions are applied in onUpgrade.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.provider.BaseColumns;

import com.google.android.gms.maps.model.LatLng;
import com.talvenia.basetna.TnaApp;

import app.geofence.Geofence;
import app.geofence.LocationRecord;
import app.graphics.BitmapCodec;
import app.map3.CameraUtils;
import logging.Logger;

import java.util.ArrayList;

/**
 * One open helper per file; the private constructor means instances come only from getInstance.
 */
public class GeoFenceDatabase extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_NAME = "GPS_Alarm.db";
	private static final String TABLE_GEO_FENCES = "geo_fences";
	private static final String TABLE_LOCATION_DETAILS = "location_details";
	/**
	 * Set by openDatabase and used by every query and write method, so it must be opened before
	 * any of them runs; getInstance does this.
	 */
	private SQLiteDatabase database;
	private static GeoFenceDatabase instance;
	
	/**
	 * The first call builds the helper from the application context and opens the writable
	 * database; later calls return that same object.
	 */
	public static GeoFenceDatabase getInstance() {
		if (instance == null) {
			instance = new GeoFenceDatabase(TnaApp.appContext).openDatabase();
		}
		return instance;
	}
	private GeoFenceDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	/**
	 * Used both for a fresh database, through createGeoFenceTable, and when upgrading from version
	 * 1.
	 */
	private void createLocationTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE ");
		builder.append(TABLE_LOCATION_DETAILS);
		builder.append(" (");
		builder.append(BaseColumns._ID);
		builder.append(" INTEGER PRIMARY KEY, ");
		builder.append("latLng");
		builder.append(" TEXT, ");
		builder.append("speed");
		builder.append(" INTEGER, ");
		builder.append("speed_acc");
		builder.append(" INTEGER, ");
		builder.append("bearing");
		builder.append(" INTEGER, ");
		builder.append("bearing_acc");
		builder.append(" INTEGER, ");
		builder.append("time");
		builder.append(" TEXT");
		builder.append(");");
		db.execSQL(builder.toString());
	}
	/**
	 * Converts every row with Geofence.fromCursor. An SQLException is logged and leaves the cursor
	 * null, so the caller gets an empty list rather than an error.
	 */
	public ArrayList<Geofence> getAllGeoFences() {
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_GEO_FENCES, null, null, null, null, null, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		ArrayList<Geofence> list = new ArrayList<Geofence>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				list.add(Geofence.fromCursor(cursor));
			}
			cursor.close();
		}
		return list;
	}
	/**
	 * Flags are written from booleans as 1 or 0, so the argument is "1" or "0". An SQLException
	 * gives an empty list.
	 */
	public ArrayList<Geofence> getGeoFencesByEnabled(boolean enabled) {
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_GEO_FENCES, null, "enabled = ?", new String[] { enabled ? "1" : "0" }, null, null, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		ArrayList<Geofence> list = new ArrayList<Geofence>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				list.add(Geofence.fromCursor(cursor));
			}
			cursor.close();
		}
		return list;
	}
	/**
	 * Returns only the first matching row, or null when no row has that id or the query throws.
	 * The cursor is closed on both paths.
	 */
	public Geofence getGeoFenceById(long id) {
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_GEO_FENCES, null, BaseColumns._ID + " = ?", new String[] { String.valueOf(id) }, null, null, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				Geofence geofence = Geofence.fromCursor(cursor);
				cursor.close();
				return geofence;
			}
			cursor.close();
		}
		return null;
	}
	/**
	 * If several geofences share a name, only the first row the query returns is used. Null when
	 * none match.
	 */
	public Geofence getGeoFenceByName(String name) {
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_GEO_FENCES, null, "name = ?", new String[] { String.valueOf(name) }, null, null, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				Geofence geofence = Geofence.fromCursor(cursor);
				cursor.close();
				return geofence;
			}
			cursor.close();
		}
		return null;
	}
	/**
	 * Works like getGeoFencesByEnabled, but filters on the pinned column.
	 */
	public ArrayList<Geofence> getGeoFencesByPinned(boolean pinned) {
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_GEO_FENCES, null, "pinned = ?", new String[] { pinned ? "1" : "0" }, null, null, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		ArrayList<Geofence> list = new ArrayList<Geofence>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				list.add(Geofence.fromCursor(cursor));
			}
			cursor.close();
		}
		return list;
	}
	/**
	 * Loads the stored snapshot, which can be a large bitmap. So use carefully.
	 */
	public Bitmap getSnapshot(long id) {
		// Only the snapshot column is read, so the other columns are not loaded for this call.
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_GEO_FENCES, new String[] {"snapshot"}, BaseColumns._ID + " = ?", new String[] { String.valueOf(id) }, null, null, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				byte[] bytes = cursor.getBlob(0);
				cursor.close();
				return BitmapCodec.decode(bytes);
			}
			cursor.close();
		}
		return null;
	}
	/**
	 * Returns up to 25 geofences whose time is later than the given one, newest first.
	 */
	public Cursor getGeoFencesSince(long time) {
		// The row limit rides in the orderBy argument because query appends that text after ORDER
		// BY. The caller owns the cursor and must close it. A failed query returns null.
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_GEO_FENCES, new String[]{BaseColumns._ID, "name", "time"}, "time > ?", new String[]{String.valueOf(time)}, null, null, "time DESC LIMIT 25");
			return cursor;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return cursor;
	}
	/**
	 * Both numbers are appended straight into the SQL text. Example: time 0 and limit 20 give "...
	 * WHERE time >= 0 ORDER BY time DESC LIMIT 20", the 20 newest rows. No matching rows give an
	 * empty list.
	 */
	public ArrayList<LocationRecord> getRecentLocations(long time, int limit) {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("SELECT * FROM ");
		sqlBuilder.append(TABLE_LOCATION_DETAILS);
		sqlBuilder.append(" WHERE ");
		sqlBuilder.append("time");
		sqlBuilder.append(" >= ");
		sqlBuilder.append(time);
		sqlBuilder.append(" ORDER BY ");
		sqlBuilder.append("time");
		sqlBuilder.append(" DESC LIMIT ");
		sqlBuilder.append(limit);
		Cursor cursor = database.rawQuery(sqlBuilder.toString(), null);
		ArrayList<LocationRecord> arrayList = new ArrayList<LocationRecord>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				arrayList.add(LocationRecord.fromCursor(cursor));
			}
			cursor.close();
		}
		return arrayList;
	}
	/**
	 * COLLATE NOCASE folds ASCII case, so "alpha" and "Alpha" sort together. The caller closes the
	 * cursor; it is null if the query threw.
	 */
	public Cursor getGeoFencesSortedByName() {
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_GEO_FENCES, null, null, null, null, null, "name COLLATE NOCASE ASC");
			return cursor;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * The row's time is taken from the clock at insert, not from the caller. The position is
	 * stored as text through CameraUtils.latLngToString.
	 */
	public void insertLocation(LatLng latLng, float speed, float speedAccuracy, float bearing, float bearingAccuracy) {
		database.beginTransaction();
		ContentValues values = new ContentValues();
		values.put("latLng", CameraUtils.latLngToString(latLng));
		values.put("speed", speed);
		values.put("speed_acc", speedAccuracy);
		values.put("bearing", bearing);
		values.put("bearing_acc", bearingAccuracy);
		values.put("time", System.currentTimeMillis());
		database.insert(TABLE_LOCATION_DETAILS, null, values);
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	/**
	 * Unlike saveGeoFence, this also writes the pinned flag and the explicit rowId as the key. If
	 * that id already exists, insert fails and returns -1. Otherwise it returns the new row id.
	 * The stored flag is the inverse of repeating.
	 */
	public long insertGeoFence(Geofence geoFence) {
		database.beginTransaction();
		ContentValues values = new ContentValues();
		values.put("name", geoFence.text);
		values.put("message", geoFence.message);
		values.put("latLng", CameraUtils.latLngToString(geoFence.latLng));
		values.put("distance", geoFence.radius);
		values.put("transition", geoFence.transition);
		values.put("enabled", geoFence.enabled);
		values.put("pinned", geoFence.pinned);
		values.put("disable_after_trigger", !geoFence.repeating);
		values.put("time", geoFence.createdAt);
		values.put(BaseColumns._ID, geoFence.rowId);

		long result = database.insert(TABLE_GEO_FENCES, BaseColumns._ID, values);
		database.setTransactionSuccessful();
		database.endTransaction();
		return result;
	}
	/**
	 * Updates the geofence if it has an id, otherwise inserts it and stores the new id in it.
	 */
	public Geofence saveGeoFence(Geofence geoFence, boolean updateTime) {
		database.beginTransaction();
		ContentValues values = new ContentValues();
		values.put("name", geoFence.text);
		values.put("message", geoFence.message);
		values.put("latLng", CameraUtils.latLngToString(geoFence.latLng));
		values.put("distance", geoFence.radius);
		values.put("transition", geoFence.transition);
		values.put("enabled", geoFence.enabled);
		values.put("disable_after_trigger", !geoFence.repeating);
		if (geoFence.rowId != -1L) {
			values.put(BaseColumns._ID, geoFence.rowId);
			// On update, time is written only when updateTime is true; otherwise the
			// stored time stays as it was.
			if (updateTime) {
				values.put("time", geoFence.createdAt);
			}
			database.update(TABLE_GEO_FENCES, values, BaseColumns._ID + " = ?", new String[] { String.valueOf(geoFence.rowId) });
		} else {
			values.put("time", geoFence.createdAt);
			long result = database.insert(TABLE_GEO_FENCES, BaseColumns._ID, values);
			geoFence.rowId = result;
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		return geoFence;
	}
	
	/**
	 * A null snapshot leaves only _id in the values, so the stored snapshot is not changed.
	 * Returns the number of rows updated, 0 when no row has that id.
	 */
	public long updateSnapshot(long id, Bitmap snapshot) {
		database.beginTransaction();
		ContentValues values = new ContentValues();
		if (snapshot != null) {
			byte[] bytes = BitmapCodec.encode(snapshot);
			values.put("snapshot", bytes);
		}
		values.put(BaseColumns._ID, id);
		long result = database.update(TABLE_GEO_FENCES, values, BaseColumns._ID + " = ?", new String[] { String.valueOf(id) });
		database.setTransactionSuccessful();
		database.endTransaction();
		return result;
	}
	/**
	 * Keeps the 20 rows with the latest time and deletes the rest. Example: with 25 rows, the 5
	 * oldest are removed.
	 */
	public void trimLocationHistory() {
		database.beginTransaction();
		database.delete(TABLE_LOCATION_DETAILS, " _id not in (select _id from location_details order by time desc limit 20)", null);
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	/**
	 * Opening the writable database runs onCreate or onUpgrade when the file is new or older. It
	 * returns this so getInstance can chain the call.
	 */
	public GeoFenceDatabase openDatabase() {
		database = super.getWritableDatabase();
		return this;
	}
	/**
	 * Logs and returns the number of geofence rows.
	 */
	public int countGeoFences() {
		// COUNT(*) always yields exactly one row, so moveToFirst succeeds even on an empty table.
		Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM " + TABLE_GEO_FENCES, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		Logger.log("CountGeoFences = %s", count);
		return count;
	}
	/**
	 * Returns the number of rows changed: 1 for an existing id, 0 otherwise.
	 */
	public long updateGeoFenceName(long id, String name) {
		database.beginTransaction();
		ContentValues values = new ContentValues();
		values.put("name", name);
		long result = database.update(TABLE_GEO_FENCES, values, BaseColumns._ID + " = ?", new String[] { String.valueOf(id) });
		database.setTransactionSuccessful();
		database.endTransaction();
		return result;
	}
	/**
	 * Stores the flag as 1 or 0 and logs the change. Returns the number of rows updated.
	 */
	public int setGeoFenceEnabled(long id, boolean value) {
		database.beginTransaction();
		ContentValues values = new ContentValues();
		values.put("enabled", value);
		int result = database.update(TABLE_GEO_FENCES, values, BaseColumns._ID + " = ?", new String[] { String.valueOf(id) });
		Logger.log("setMyGeoFenceEnabled id=" + id + " value=" + value);
		database.setTransactionSuccessful();
		database.endTransaction();
		return result;
	}
	/**
	 * Same as setGeoFenceEnabled, for the pinned column that getGeoFencesByPinned filters on.
	 */
	public int setGeoFencePinned(long id, boolean value) {
		database.beginTransaction();
		ContentValues values = new ContentValues();
		values.put("pinned", value);
		int result = database.update(TABLE_GEO_FENCES, values, BaseColumns._ID + " = ?", new String[] { String.valueOf(id) });
		Logger.log("setMyGeoFencePinned id=" + id + " value=" + value);
		database.setTransactionSuccessful();
		database.endTransaction();
		return result;
	}
	/**
	 * Overwrites the stored time that ordering in getGeoFencesSince depends on. No result is
	 * returned, so a missing id goes unnoticed.
	 */
	public void updateGeoFenceTime(long id, long time) {
		database.beginTransaction();
		ContentValues values = new ContentValues();
		values.put("time", time);
		values.put(BaseColumns._ID, id);
		database.update(TABLE_GEO_FENCES, values, BaseColumns._ID + " = ?", new String[] { String.valueOf(id) });
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			createGeoFenceTable(db);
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
		// Each step falls through to the steps of the later versions.
		switch (oldVersion) {
			// From version 1, the location table is created and disable_after_trigger is added;
			// existing rows get 1.
			case 1 : {
				createLocationTable(db);
				db.execSQL("ALTER TABLE " + TABLE_GEO_FENCES + " ADD COLUMN disable_after_trigger INTEGER DEFAULT 1");
			}
			// From version 2, or after falling through from 1, pinned is added with 0 for existing
			// rows.
			case 2 : {
				db.execSQL("ALTER TABLE " + TABLE_GEO_FENCES + " ADD COLUMN pinned INTEGER DEFAULT 0");
			}
		}
		
	}
	/**
	 * The column list matches what all the upgrade steps together produce. It also creates the
	 * location table.
	 */
	public void createGeoFenceTable(SQLiteDatabase db) {
		final String SQL_GEO_FENCES = "CREATE TABLE " + TABLE_GEO_FENCES + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY,name TEXT, message TEXT, latLng TEXT,"
			+ " distance INTEGER, transition INTEGER, enabled INTEGER, pinned INTEGER, disable_after_trigger INTEGER, time TEXT, snapshot BLOB" + ");";
		db.execSQL(SQL_GEO_FENCES);
		createLocationTable(db);
	}
	
	/**
	 * Returns how many rows were deleted: 0 when the id does not exist.
	 */
	public long deleteGeoFence(long geoFenceId) {
		database.beginTransaction();
		long result = database.delete(TABLE_GEO_FENCES, BaseColumns._ID + "=?", new String[] { String.valueOf(geoFenceId) });
		database.setTransactionSuccessful();
		database.endTransaction();
		return result;
	}
	/**
	 * Only _id is selected, since this only checks whether at least one row has the name.
	 */
	public boolean hasGeoFence(String geoFenceName) {
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_GEO_FENCES, new String[]{BaseColumns._ID}, "name = ?", new String[] { geoFenceName }, null, null, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
	}	
}
