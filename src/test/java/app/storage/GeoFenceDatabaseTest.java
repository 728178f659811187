/*
 * Tests GeoFenceDatabase on a fresh singleton for each test: saving, updating, querying and
 * deleting alarms, storing a map snapshot per alarm, and keeping a trimmed history of location
 * fixes. saveGeoFence inserts only for id -1 and otherwise updates that row, and its flag decides
 * whether createdAt is overwritten. The last test covers two small stores: MapCameraPrefs for the
 * last activity transition and ClearedHistoryPrefs for a clear time.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.maps.model.LatLng;
import com.talvenia.basetna.TnaApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.geofence.Geofence;
import app.geofence.LocationRecord;
import testsupport.Singletons;

@RunWith(RobolectricTestRunner.class)
public class GeoFenceDatabaseTest {
    private GeoFenceDatabase db;

    @Before
    public void openDatabase() {
        // Resetting the singleton before getInstance gives each test an empty database.
        Singletons.reset(GeoFenceDatabase.class);
        db = GeoFenceDatabase.getInstance();
    }

    private static Geofence alarm(long id, String name, boolean enabled) {
        // Every alarm here shares the place, radius, message and createdAt of 1000; only the id,
        // name and enabled flag vary.
        return new Geofence(id, name, "wake up", new LatLng(48.1, 11.5), 500, 1, enabled, false, 1000L, true);
    }

    @Test
    public void savesUpdatesAndDeletesAlarms() {
        // Saving with id -1 inserts the alarm and returns it with a new positive rowId.
        Geofence home = db.saveGeoFence(alarm(-1, "home", true), false);
        assertTrue(home.rowId > 0);
        Geofence work = db.saveGeoFence(alarm(-1, "Work", false), false);

        home.message = "back home";
        home.createdAt = 5000L;
        // With false, the update changes the message but keeps the stored createdAt of 1000; the
        // later save with true writes 5000.
        db.saveGeoFence(home, false);
        Geofence stored = db.getGeoFenceById(home.rowId);
        assertEquals("back home", stored.message);
        assertEquals(1000L, stored.createdAt);
        assertEquals(new LatLng(48.1, 11.5), stored.latLng);
        assertTrue(stored.repeating);
        db.saveGeoFence(home, true);
        assertEquals(5000L, db.getGeoFenceById(home.rowId).createdAt);

        // Renaming, enabling and pinning by rowId each change one field, which leaves two enabled
        // alarms, one of them pinned.
        db.updateGeoFenceName(work.rowId, "Office");
        db.setGeoFenceEnabled(work.rowId, true);
        db.setGeoFencePinned(work.rowId, true);
        Geofence office = db.getGeoFenceByName("Office");
        assertTrue(office.enabled && office.pinned);
        assertTrue(db.hasGeoFence("Office"));
        assertFalse(db.hasGeoFence("Work"));
        assertEquals(2, db.getGeoFencesByEnabled(true).size());
        assertEquals(1, db.getGeoFencesByPinned(true).size());

        List<String> names = new ArrayList<>();
        // Try-with-resources closes the cursor. The order home before Office shows that the sort
        // ignores case, since a plain byte order would put the capital O first.
        try (Cursor cursor = db.getGeoFencesSortedByName()) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        }
        assertEquals(List.of("home", "Office"), names);

        // After the delete, the id lookup gives null and one alarm remains.
        db.deleteGeoFence(home.rowId);
        assertNull(db.getGeoFenceById(home.rowId));
        assertEquals(1, db.countGeoFences());
    }

    @Test
    public void onlyIdMinusOneInserts() {
        // a new alarm must carry id -1: any other id is an update of that row
        db.saveGeoFence(alarm(0, "never stored", true), false);
        // Id 0 matches no row, so the save changes nothing and the table stays empty.
        assertEquals(0, db.getAllGeoFences().size());
        // an undone delete comes back with its id and pin
        Geofence pinned = alarm(42, "restored", true);
        pinned.pinned = true;
        // insertGeoFence keeps the given id and pinned flag and returns that id.
        assertEquals(42, db.insertGeoFence(pinned));
        assertTrue(db.getGeoFenceById(42).pinned);
    }

    @Test
    public void keepsTheSnapshot() {
        Geofence alarm = db.saveGeoFence(alarm(-1, "snap", true), false);
        // An alarm with no stored snapshot gives null.
        assertNull(db.getSnapshot(alarm.rowId));
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // A 4x3 red bitmap reads back 4 pixels wide and red, so its size and pixels survive
        // storage.
        db.updateSnapshot(alarm.rowId, bitmap);
        Bitmap stored = db.getSnapshot(alarm.rowId);
        assertEquals(4, stored.getWidth());
        assertEquals(Color.RED, stored.getPixel(1, 1));
    }

    @Test
    public void storesAndTrimsLocationFixes() {
        // Inserts 23 fixes with bearing 90; trimming leaves 20, and getRecentLocations(0, 50)
        // returns all of them.
        for (int i = 0; i < 23; i++) {
            db.insertLocation(new LatLng(48 + i / 100.0, 11), i, 1, 90, 5);
        }
        db.trimLocationHistory();
        ArrayList<LocationRecord> recent = db.getRecentLocations(0, 50);
        assertEquals(20, recent.size());
        assertEquals(90.0, recent.get(0).bearing, 0);
    }

    @Test
    public void prefsKeepTheirValues() {
        // With nothing saved, the last transition is null; a saved activity type 7 with transition
        // 0 reads back the same.
        assertNull(MapCameraPrefs.getInstance().loadLastTransition());
        MapCameraPrefs.getInstance().saveLastTransition(new ActivityTransitionEvent(7, 0, 0));
        ActivityTransitionEvent event = MapCameraPrefs.getInstance().loadLastTransition();
        assertNotNull(event);
        assertEquals(7, event.getActivityType());
        assertEquals(0, event.getTransitionType());

        // The cleared-history time starts at 0 and is then set to the current time in
        // milliseconds.
        assertEquals(0, ClearedHistoryPrefs.getClearedHistoryTime());
        long before = System.currentTimeMillis();
        ClearedHistoryPrefs.setClearedHistoryTime();
        assertTrue(ClearedHistoryPrefs.getClearedHistoryTime() >= before);
    }
}
