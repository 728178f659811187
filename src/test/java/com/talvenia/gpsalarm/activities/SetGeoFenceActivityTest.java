/*
 * Robolectric tests of the alarm editor, SetGeoFenceActivity. It is opened either from intents the
 * main screen produces (add-mode confirmation, startEdit, a location pick) or from hand-made
 * intents carrying an _id or extra_latlng_key. open() builds the editor and runs the main looper,
 * and save() types a name, presses save and runs the looper again. Each test then checks the
 * result code and result intent, the database and, where the result is passed back, the main
 * screen's markers and drawer. Monitoring permissions are granted before every test.
 */
package com.talvenia.gpsalarm.activities;

import static com.talvenia.gpsalarm.activities.MainMapDrawerActivityTest.HOME;
import static com.talvenia.gpsalarm.activities.MainMapDrawerActivityTest.WORK;
import static com.talvenia.gpsalarm.activities.MainMapDrawerActivityTest.grantMonitoringPermissions;
import static com.talvenia.gpsalarm.activities.MainMapDrawerActivityTest.idle;
import static com.talvenia.gpsalarm.activities.MainMapDrawerActivityTest.map;
import static com.talvenia.gpsalarm.activities.MainMapDrawerActivityTest.start;
import static com.talvenia.gpsalarm.activities.MainMapDrawerActivityTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;
import com.talvenia.gpsalarm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.geofence.Geofence;
import app.storage.GeoFenceDatabase;
import testsupport.Singletons;
import testsupport.Workers;

@RunWith(RobolectricTestRunner.class)
public class SetGeoFenceActivityTest {

    @Before
    public void resetDatabase() {
        Singletons.reset(GeoFenceDatabase.class);
        Singletons.resetSnackbars();
        grantMonitoringPermissions();
    }

    @After
    public void finishWorkers() {
        Workers.finish();
    }

    static SetGeoFenceActivity open(Intent intent) {
        SetGeoFenceActivity editor = Robolectric.buildActivity(SetGeoFenceActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    /**
     * Runs the main looper after the click, so the save's result code, result intent and any
     * dialog are in place before the caller checks them.
     */
    static void save(SetGeoFenceActivity editor, String name) {
        ((TextView) editor.findViewById(R.id.geofence_name)).setText(name);
        editor.findViewById(R.id.button_save_geofence).performClick();
        idle();
    }

    @Test
    public void newAlarmFromAddModeIsStoredRegisteredAndDrawn() {
        MainMapDrawerActivity main = start();
        main.findViewById(R.id.fab_add).performClick();
        main.findViewById(R.id.button_confirmation_gps_alarm).performClick();
        idle();
        Intent request = shadowOf(main).getNextStartedActivity();

        // The intent the main screen started is built as the editor, carrying the extras add mode
        // put in it.
        SetGeoFenceActivity editor = open(request);
        save(editor, "gym");

        ShadowActivity result = shadowOf(editor);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        long id = result.getResultIntent().getLongExtra("_id", -1);
        Geofence stored = GeoFenceDatabase.getInstance().getGeoFenceById(id);
        assertEquals("gym", stored.text);
        // A newly saved alarm also has a snapshot stored under its id.
        assertNotNull(GeoFenceDatabase.getInstance().getSnapshot(id));
        // Handing the editor's result back draws the marker at once, while the drawer row appears
        // later and is awaited.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result.getResultIntent());
        assertNotNull(map(main).getAlarmMarker(id));
        MainMapDrawerActivityTest.await(() -> ((ListView) main.findViewById(R.id.nav_list)).getAdapter().getCount() == 1);
    }

    @Test
    public void aRefusedRegistrationKeepsTheEditorOpenUnderItsDialog() {
        MainMapDrawerActivity main = start();
        // With location off, saving must show a dialog while the editor stays open, even though
        // RESULT_OK and the new id are already set.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLocationEnabled(false);
        main.findViewById(R.id.fab_add).performClick();
        main.findViewById(R.id.button_confirmation_gps_alarm).performClick();
        idle();
        SetGeoFenceActivity editor = open(shadowOf(main).getNextStartedActivity());

        save(editor, "gym");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        long id = shadowOf(editor).getResultIntent().getLongExtra("_id", -1);

        // Saving again with the same name must not flag it as taken by the alarm itself. It must
        // keep the same id and leave one alarm in the database.
        save(editor, "gym");
        assertNull(((TextInputLayout) editor.findViewById(R.id.geofence_name_layout)).getError());
        assertEquals(id, shadowOf(editor).getResultIntent().getLongExtra("_id", -1));
        assertEquals(1, GeoFenceDatabase.getInstance().getAllGeoFences().size());
    }

    @Test
    public void editChangesTheLocationOnTheMapAndSaves() {
        Geofence home = store("home", HOME, true);
        MainMapDrawerActivity main = start();
        SetGeoFenceActivity.startEdit(main, home.rowId);
        SetGeoFenceActivity editor = open(shadowOf(main).getNextStartedActivity());

        // Change location starts a location pick with 2 in extra_mode.
        editor.findViewById(R.id.button_change_location).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(2, pick.getIntExtra("extra_mode", 0));
        // A second main screen handles the pick. Its camera, moved to WORK, is returned on
        // confirmation and handed to the editor as the pick's result.
        MainMapDrawerActivity picker = start(pick);
        map(picker).getMap().moveCamera(CameraUpdateFactory.newLatLng(WORK));
        picker.findViewById(R.id.button_confirmation_gps_alarm).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        save(editor, "home");
        LatLng moved = GeoFenceDatabase.getInstance().getGeoFenceById(home.rowId).latLng;
        assertEquals(WORK.latitude, moved.latitude, 1e-4);
        // A successful save finishes the editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void deleteReturnsTheAlarmToTheMap() {
        Geofence home = store("home", HOME, true);
        // Opened with only an _id, the editor works on that stored alarm.
        SetGeoFenceActivity editor = open(new Intent().putExtra("_id", home.rowId));

        editor.findViewById(R.id.button_delete_geofence).performClick();

        // The main screen test feeds this same code 602 back to remove the alarm.
        assertEquals(602, shadowOf(editor).getResultCode());
        assertEquals(home.rowId, shadowOf(editor).getResultIntent().getLongExtra("_id", 0));
    }

    @Test
    public void refusesAnEmptyOrTakenName() {
        store("home", HOME, true);
        // Opened with only a position, the editor starts a new alarm at WORK.
        SetGeoFenceActivity editor = open(new Intent().putExtra("extra_latlng_key", WORK));

        // A one-space name and the stored alarm's name each keep the editor open; only the unused
        // name work finishes it.
        save(editor, " ");
        assertFalse(editor.isFinishing());
        save(editor, "home");
        assertFalse(editor.isFinishing());
        save(editor, "work");
        assertTrue(editor.isFinishing());
    }
}
