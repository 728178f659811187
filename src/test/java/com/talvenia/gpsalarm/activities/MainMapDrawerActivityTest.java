/*
 * Robolectric tests that drive the main map screen as a user would. Alarms are written straight
 * into GeoFenceDatabase with store(), the activity is built with start(), and each test then taps
 * markers, drawer rows, buttons, menus and popups, or feeds activity results back. The tests then
 * check the database, the map's markers and camera, and the visible views. The static helpers are
 * shared with the other test classes of this package through static imports. Work checked after
 * other threads run is polled with await(), which advances the main looper between tries, while
 * idle() only runs what is already queued on the main looper.
 */
package com.talvenia.gpsalarm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.provider.Settings;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.button.MaterialButton;
import com.talvenia.basetna.settings.TNAAboutActivity;
import com.talvenia.basetna.ui.quickactions.QuickActionsActivity;
import com.talvenia.gpsalarm.GeofenceStore;
import com.talvenia.gpsalarm.R;
import com.talvenia.gpsalarm.settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.geofence.Geofence;
import app.map3.CameraState;
import app.map3.CameraUtils;
import app.views.CircleRadiusView;
import app.storage.GeoFenceDatabase;
import prefs.AppSettings;
import radius.MapOverlay;
import testsupport.Singletons;
import testsupport.Workers;

@RunWith(RobolectricTestRunner.class)
public class MainMapDrawerActivityTest {
    /**
     * Two fixed points used as alarm locations and camera targets. Several tests compare latitudes
     * (52.37 against 52.09) to tell which of the two the camera is centred on.
     */
    static final LatLng HOME = new LatLng(52.37, 4.89);
    static final LatLng WORK = new LatLng(52.09, 5.12);

    /**
     * Runs before every test and resets the database and snackbar singletons. Tests that count
     * drawer rows or look up ids rely on seeing only the alarms they stored themselves.
     */
    @Before
    public void resetDatabase() {
        Singletons.reset(GeoFenceDatabase.class);
        Singletons.resetSnackbars();
    }

    /**
     * Calls Workers.finish() after every test, as start() also does after building the activity.
     */
    @After
    public void finishWorkers() {
        Workers.finish();
    }

    /**
     * Saves an alarm directly to the database and returns what saveGeoFence returns. The tests key
     * markers, circles and lookups on its rowId. Every other constructor argument is fixed here,
     * so alarms differ only in name, position and the enabled flag.
     */
    static Geofence store(String name, LatLng latLng, boolean enabled) {
        return GeoFenceDatabase.getInstance().saveGeoFence(new Geofence(-1, name, "message of " + name, latLng, 500, 1, enabled, false, System.currentTimeMillis(), true), true);
    }

    /**
     * Builds the activity through its full setup lifecycle with the given intent. It then calls
     * Workers.finish() before handing the activity back, so a test's first checks run only after
     * that call has returned.
     */
    static MainMapDrawerActivity start(Intent intent) {
        MainMapDrawerActivity activity = Robolectric.buildActivity(MainMapDrawerActivity.class, intent).setup().get();
        Workers.finish();
        return activity;
    }

    /**
     * Starts the screen with an explicit intent that carries no extras.
     */
    static MainMapDrawerActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainMapDrawerActivity.class));
    }

    /**
     * Runs the tasks due on Robolectric's paused main looper. Unlike await(), it does not give
     * other threads time to post anything.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen's worker threads (debounces, database writes) and what they post. */
    static void await(BooleanSupplier condition) {
        // counted in tries: the looper's clock stands still while a worker thread runs
        for (int tries = 0; !condition.getAsBoolean(); tries++) {
            // With at most 100 tries of 50 ms each, a condition that never holds fails after about
            // five seconds of real time instead of hanging the test.
            assertTrue("timed out", tries < 100);
            try {
                // The real sleep gives the other thread time to work. The idle() that follows runs
                // whatever it posted to the main looper before the condition is checked again.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than a silently skipped wait.
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /**
     * All marker, circle, camera-centre and GoogleMap lookups in these tests go through the
     * activity's map manager, typed as a GeofenceStore.
     */
    static GeofenceStore map(MainMapDrawerActivity activity) {
        return activity.getMapManager();
    }

    static String infoTitle(Activity activity) {
        return ((TextView) activity.findViewById(R.id.infowindow_title)).getText().toString();
    }

    static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The first child of the map container is the view that receives the synthetic touch events in
     * tap() and in the long press test.
     */
    static View mapView(Activity activity) {
        return ((ViewGroup) activity.findViewById(R.id.map)).getChildAt(0);
    }

    /** A finger tap on the map view at the marker. */
    static void tap(MainMapDrawerActivity activity, Marker marker) {
        View view = mapView(activity);
        // The marker's position is projected to screen pixels with the map's current camera, so
        // the tap lands on the marker wherever the camera points.
        Point p = map(activity).getMap().getProjection().toScreenLocation(marker.getPosition());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a short tap. The long press test
        // instead holds the finger down for one second.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        // Lets the tap's handlers run before the caller asserts.
        idle();
    }

    /**
     * Grants fine, coarse and background location plus activity recognition to the application.
     * Tests that switch monitoring on or use location call this before starting the screen.
     */
    static void grantMonitoringPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION);
    }

    @Test
    public void opensWithTheStoredAlarmsOnTheMapAndInTheDrawer() {
        // One enabled and one disabled alarm. Both are expected on the map: a marker is found for
        // home and a circle for work.
        Geofence home = store("home", HOME, true);
        Geofence work = store("Work", WORK, false);
        // Monitoring is switched on before start, so the ON/OFF button must come up checked and
        // labelled ON.
        AppSettings.getInstance().setGeofenceOn(true);

        MainMapDrawerActivity activity = start();

        GeofenceStore map = map(activity);
        assertEquals(HOME, map.getAlarmMarker(home.rowId).getPosition());
        assertNotNull(map.getCircle(work.rowId));
        ListView list = activity.findViewById(R.id.nav_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("home", ((Geofence) list.getAdapter().getItem(0)).text);
        MaterialButton onOff = activity.findViewById(R.id.switch_onoff);
        assertTrue(onOff.isChecked());
        assertEquals("ON", onOff.getText().toString());
        assertNotNull(activity.findViewById(R.id.scaleView));
        assertNotNull(activity.getAdView());
    }

    @Test
    public void startsAtTheLastCameraPosition() {
        // A first instance moves its camera to WORK and is then paused. The second instance,
        // started afterwards, must open centred on WORK.
        ActivityController<MainMapDrawerActivity> first = Robolectric.buildActivity(MainMapDrawerActivity.class).setup();
        idle();
        map(first.get()).getMap().moveCamera(CameraUpdateFactory.newLatLng(WORK));
        first.pause();

        MainMapDrawerActivity activity = start();

        // Only the latitude is compared, to within 1e-6 degrees.
        assertEquals(WORK.latitude, map(activity).getCenter().latitude, 1e-6);
    }

    @Test
    public void tappingAMarkerOrADrawerRowShowsTheAlarm() {
        Geofence home = store("home", HOME, true);
        store("work", WORK, true);
        MainMapDrawerActivity activity = start();
        // Opens the quick actions screen and hands back a cancelled result, so the taps that
        // follow happen after that result has been handled.
        shadowOf(activity).clickMenuItem(R.id.menu_quick_actions);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // The camera is put on WORK at zoom 9, away from HOME. Tapping the home marker must then
        // bring the centre to HOME, within 1e-3 degrees.
        map(activity).getMap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(WORK, 9, 0, 0)));

        tap(activity, map(activity).getAlarmMarker(home.rowId));
        assertTrue(activity.getInfoWindowController().isVisible());
        assertEquals("home", infoTitle(activity));
        assertEquals(HOME.latitude, map(activity).getCenter().latitude, 1e-3);

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation, so its rows can be clicked at once.
        drawer.openDrawer(GravityCompat.START, false);
        ListView list = activity.findViewById(R.id.nav_list);
        // Child 1 is the second row, the work alarm.
        list.getChildAt(1).performClick();
        // Closing the drawer is animated. The test runs 30 frames of 20 ms (600 ms of looper
        // time), calling computeScroll() after each to step the drawer's scroller, before it
        // checks that the drawer is closed.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertEquals("work", infoTitle(activity));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(WORK.latitude, map(activity).getCenter().latitude, 1e-3);
    }

    @Test
    public void infoWindowTurnsTheAlarmOffPinsEditsAndDeletesIt() {
        Geofence home = store("home", HOME, true);
        MainMapDrawerActivity activity = start();
        tap(activity, map(activity).getAlarmMarker(home.rowId));

        // Turning the alarm off and pinning it are each awaited in the database before the next
        // button is clicked.
        activity.findViewById(R.id.infowindow_alarm_switch).performClick();
        await(() -> !GeoFenceDatabase.getInstance().getGeoFenceById(home.rowId).enabled);
        activity.findViewById(R.id.infowindow_secondary_pin_button).performClick();
        await(() -> GeoFenceDatabase.getInstance().getGeoFenceById(home.rowId).pinned);

        activity.findViewById(R.id.infowindow_edit_alarm_button).performClick();
        // The edit button starts SetGeoFenceActivity with the alarm's rowId in the _id extra.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetGeoFenceActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(home.rowId, edit.getLongExtra("_id", 0));

        // The marker is tapped again before the maps button and delete are used.
        tap(activity, map(activity).getAlarmMarker(home.rowId));
        activity.findViewById(R.id.fab_gmaps).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("geo:"));

        // Delete in the info window must remove both the database row and the marker once the main
        // looper has run.
        activity.findViewById(R.id.infowindow_delete_alarm_button).performClick();
        idle();
        assertNull(GeoFenceDatabase.getInstance().getGeoFenceById(home.rowId));
        assertNull(map(activity).getAlarmMarker(home.rowId));
    }

    @Test
    public void longPressDropsAPlaceThatBecomesAnAlarm() {
        MainMapDrawerActivity activity = start();
        View view = mapView(activity);
        long now = SystemClock.uptimeMillis();
        // Down at pixel (200, 300), then one second of looper time, then up at the same point.
        // This is held far longer than the 50 ms of tap(), so it counts as a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 200, 300, 0));
        idle();

        // The dropped place opens the info window with the add-from-pin button. Clicking that
        // button enters add mode, shown by the set-alarm layout.
        assertTrue(activity.getInfoWindowController().isVisible());
        assertTrue(visible(activity, R.id.fab_add_from_pin));
        activity.findViewById(R.id.fab_add_from_pin).performClick();
        assertTrue(visible(activity, R.id.layout_set_gps_alarm));
    }

    @Test
    public void drawerRowMenuRenamesAndDeletesWithUndo() {
        Geofence home = store("home", HOME, true);
        MainMapDrawerActivity activity = start();
        ListView list = activity.findViewById(R.id.nav_list);

        // Each drawer row has a more button that opens a popup menu. In these tests, item 1 opens
        // the rename dialog and item 2 deletes.
        list.getChildAt(0).findViewById(R.id.nav_item_more).performClick();
        clickPopupItem(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.rename_input)).setText("house");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "house".equals(GeoFenceDatabase.getInstance().getGeoFenceById(home.rowId).text));

        list.getChildAt(0).findViewById(R.id.nav_item_more).performClick();
        clickPopupItem(2);
        // Delete removes the row from the database at once. The snackbar's undo action writes it
        // back under the same rowId, with the renamed text, and redraws its marker.
        idle();
        assertNull(GeoFenceDatabase.getInstance().getGeoFenceById(home.rowId));
        snackbarAction(activity).performClick();
        idle();
        assertEquals("house", GeoFenceDatabase.getInstance().getGeoFenceById(home.rowId).text);
        assertNotNull(map(activity).getAlarmMarker(home.rowId));
    }

    /** The action of the snackbar on screen, once the ones shown before it have timed out. */
    static View snackbarAction(Activity activity) {
        // Up to 100 checks, 100 ms of looper time apart, give earlier snackbars up to ten seconds
        // of looper time to time out before this one appears.
        for (int i = 0; i < 100; i++) {
            View action = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
            // isShown() also needs every ancestor to be visible, so an action view that is
            // attached but hidden is passed over.
            if (action != null && action.isShown()) {
                return action;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("no snackbar with an action");
    }

    static void clickPopupItem(int position) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content view is either the ListView itself or a container whose first child
        // is the list; both shapes are handled.
        ListView items = (ListView) (content instanceof ListView ? content : ((ViewGroup) content).getChildAt(0));
        // The position is passed both as the position and as the item id.
        items.performItemClick(items.getChildAt(position), position, position);
        idle();
    }

    @Test
    public void renameRefusesAnEmptyNameAndOffersToTakeOverATakenOne() {
        Geofence home = store("home", HOME, true);
        Geofence work = store("work", WORK, true);
        MainMapDrawerActivity activity = start();
        ListView list = activity.findViewById(R.id.nav_list);
        list.getChildAt(0).findViewById(R.id.nav_item_more).performClick();
        clickPopupItem(1);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.rename_input)).setText("");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());

        ((TextView) dialog.findViewById(R.id.rename_input)).setText("work");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog takeOver = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("home", GeoFenceDatabase.getInstance().getGeoFenceById(home.rowId).text);
        // The neutral button takes the name over: home becomes work, and the other alarm called
        // work is deleted together with its marker.
        takeOver.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("work", GeoFenceDatabase.getInstance().getGeoFenceById(home.rowId).text);
        assertNull(GeoFenceDatabase.getInstance().getGeoFenceById(work.rowId));
        assertNull(map(activity).getAlarmMarker(work.rowId));
    }

    @Test
    public void drawerSwitchAppliesOnlyTheLastStateOfQuickTaps() {
        // The alarm is stored disabled. Three taps go on, off, on, and that last state, enabled,
        // is the one awaited in the database.
        Geofence home = store("home", HOME, false);
        MainMapDrawerActivity activity = start();
        SwitchCompat row = ((ListView) activity.findViewById(R.id.nav_list)).getChildAt(0).findViewById(R.id.nav_item_enabled);

        // The switch is set pressed before the clicks, as a finger on it would be.
        row.setPressed(true);
        row.performClick();
        row.performClick();
        row.performClick();

        await(() -> GeoFenceDatabase.getInstance().getGeoFenceById(home.rowId).enabled);
    }

    @Test
    public void onOffButtonAsksForPermissionsThenAppliesTheLastState() {
        MainMapDrawerActivity activity = start();
        MaterialButton onOff = activity.findViewById(R.id.switch_onoff);

        // Before permissions are granted, the click leaves monitoring off: the button ends
        // unchecked, labelled OFF, and the setting is off.
        onOff.performClick();
        await(() -> !onOff.isChecked());
        assertFalse(AppSettings.getInstance().isEnabled());
        assertEquals("OFF", onOff.getText().toString());

        grantMonitoringPermissions();
        // After the grant, three quick clicks from OFF end on ON, and that final state is awaited
        // in the settings.
        onOff.performClick();
        onOff.performClick();
        onOff.performClick();
        await(() -> AppSettings.getInstance().isEnabled());
        assertEquals("ON", onOff.getText().toString());
    }

    @Test
    public void theMapShowsTheMapTypeChosenInSettings() {
        // The map type is set through the settings screen's real ListPreference before the main
        // screen starts. The new map must then report the stored value 2 as its type.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ((ListPreference) fragment.findPreference(settings.getString(R.string.prefKeyMapType))).setValue("2");

        assertEquals(2, map(start()).getMap().getMapType());
    }

    @Test
    public void centreWithLocationOffOpensTheLocationSettings() {
        grantMonitoringPermissions();
        MainMapDrawerActivity activity = start();
        // Location is turned off only after start, so the centre button finds it off when clicked.
        // The button must then start the system location source settings.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLocationEnabled(false);

        activity.findViewById(R.id.centerButton).performClick();
        idle();

        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void imperialRadiusStepsShowTheirOwnLength() {
        // Distance unit 1 is set before start. Entering add mode must then show a radius label
        // containing 500.0 ft.
        CameraState.setDistanceUnit(1);
        MainMapDrawerActivity activity = start();
        activity.findViewById(R.id.fab_add).performClick();

        assertTrue(((TextView) activity.findViewById(R.id.radius_text)).getText().toString().contains("500.0 ft"));
    }

    @Test
    public void addModeSizesTheOverlayAndStartsTheEditor() throws Exception {
        // CircleRadiusView keeps its pixel radius in a private field named radius, read here by
        // reflection.
        Field radiusField = CircleRadiusView.class.getDeclaredField("radius");
        radiusField.setAccessible(true);
        MainMapDrawerActivity activity = start();
        activity.findViewById(R.id.fab_add).performClick();
        assertTrue(visible(activity, R.id.layout_set_gps_alarm));

        SeekBar radius = activity.findViewById(R.id.radius_seekbar);
        // One DPAD right key press moves the seekbar one step, to progress 1, which the editor
        // intent later carries.
        radius.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        GoogleMap map = map(activity).getMap();
        // The overlay's pixel radius must equal MapOverlay.radiusOf(1) metres, converted at the
        // map's current scale by CameraUtils.measurePixelOffset and truncated to int.
        double metres = MapOverlay.radiusOf(1);
        assertEquals((int) CameraUtils.measurePixelOffset(map, metres), radiusField.getInt(activity.findViewById(R.id.view_circleradius)));

        // Confirming starts the editor with the seekbar progress in extra_radius_progress_key and
        // sets SetGeoFenceActivity.snapshot.
        activity.findViewById(R.id.button_confirmation_gps_alarm).performClick();
        idle();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, editor.getIntExtra("extra_radius_progress_key", -1));
        assertNotNull(SetGeoFenceActivity.snapshot);

        // Back, pressed while in add mode, must hide the set-alarm layout.
        activity.findViewById(R.id.fab_add).performClick();
        activity.onBackPressed();
        assertFalse(visible(activity, R.id.layout_set_gps_alarm));
    }

    @Test
    public void resultsFromTheEditorRedrawDeleteAndRate() {
        MainMapDrawerActivity activity = start();
        // The alarm is stored after start, so the map did not draw it at start. A RESULT_OK
        // carrying its _id must draw its marker.
        Geofence home = store("home", HOME, true);
        SetGeoFenceActivity.startEdit(activity, home.rowId);
        Intent edit = shadowOf(activity).getNextStartedActivity();

        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("_id", home.rowId));
        assertNotNull(map(activity).getAlarmMarker(home.rowId));

        // Result code 603 with no data must show a dialog.
        shadowOf(activity).receiveResult(edit, 603, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Result code 602 is the one SetGeoFenceActivity returns from its delete button. It must
        // remove the alarm with the given _id from the database.
        shadowOf(activity).receiveResult(edit, 602, new Intent().putExtra("_id", home.rowId));
        assertNull(GeoFenceDatabase.getInstance().getGeoFenceById(home.rowId));
    }

    @Test
    public void quickActionsAndPlaceSearchResults() {
        Geofence home = store("home", HOME, true);
        MainMapDrawerActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.menu_quick_actions);
        Intent quick = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuickActionsActivity.class.getName(), quick.getComponent().getClassName());
        // The fallback true makes a missing extra fail the check, so the extra must be present and
        // false.
        assertFalse(quick.getBooleanExtra("extra_block_use", true));

        // The quick-action string action_add_gpsalarm enters add mode, and cancel leaves it again
        // before the next result.
        shadowOf(activity).receiveResult(quick, Activity.RESULT_OK, new Intent().putExtra("result_tna_action", "action_add_gpsalarm"));
        assertTrue(visible(activity, R.id.layout_set_gps_alarm));
        activity.findViewById(R.id.button_cancel).performClick();

        // A HistoryAlarm result selects the alarm with that rowId and shows it in the info window.
        shadowOf(activity).receiveResult(quick, Activity.RESULT_OK,
                new Intent().putExtra("result_gpsa_history_alarm", new app.history.HistoryAlarm(home.rowId, "home", 0)));
        assertEquals("home", infoTitle(activity));

        activity.findViewById(R.id.fab_search_location).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        com.google.android.libraries.places.api.model.Place place = com.google.android.libraries.places.api.model.Place.builder()
                .setName("Station").setAddress("Stationsplein").setLatLng(WORK).setViewport(new LatLngBounds(WORK, HOME)).build();
        // The place travels in the places/place extra. Its position, WORK, must become the camera
        // target, within 1e-6 degrees.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("places/place", place));
        idle();
        // a searched place is where the new alarm goes
        assertTrue(visible(activity, R.id.layout_set_gps_alarm));
        assertEquals(WORK.latitude, map(activity).getMap().getCameraPosition().target.latitude, 1e-6);
    }

    /** A text share as Android delivers it: the text also travels as the intent's clip. */
    static Intent share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        intent.setClipData(ClipData.newPlainText(null, text));
        return intent;
    }

    @Test
    public void aPlaceSharedFromAMapsAppIsSearchedFor() {
        grantMonitoringPermissions();
        // The shared text has a name line, an address line and a last line that is a maps link.
        Intent share = share("Cafe Luitpold\nBrienner Str. 11\nhttps://maps.app.goo.gl/abc");
        // The manifest must route a plain-text ACTION_SEND to this activity.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(share, 0);
        assertEquals(MainMapDrawerActivity.class.getName(), target.activityInfo.name);

        MainMapDrawerActivity activity = start(share);
        // The search screen starts some time after start() returns, so its intent is awaited.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        AutocompleteActivity search = Robolectric.buildActivity(AutocompleteActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The first two lines, joined by a space, must fill the autocomplete screen's place name
        // field, and the progress bar must be hidden again by then.
        assertEquals("Cafe Luitpold Brienner Str. 11", ((TextView) search.getWindow().getDecorView().findViewWithTag("Place name")).getText().toString());
        assertFalse(visible(activity, R.id.progress_bar));

        // The same text without the link line must start no activity.
        assertNull(shadowOf(start(share("Cafe Luitpold\nBrienner Str. 11"))).getNextStartedActivity());
    }

    @Test
    public void notificationIntentSelectsItsAlarmAndBroadcastsRedraw() {
        Geofence home = store("home", HOME, true);
        // The extras action_open_gpsa and _id open the screen with that alarm selected in the info
        // window.
        MainMapDrawerActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), MainMapDrawerActivity.class)
                .putExtra("action_open_gpsa", true).putExtra("_id", home.rowId));
        assertEquals("home", infoTitle(activity));

        // An alarm stored after start must be drawn once the local broadcast
        // ACTION_GEOFENCE_CHANGED_FOR_ACTIVITY is sent. The drawing is awaited.
        Geofence work = store("work", WORK, true);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION_GEOFENCE_CHANGED_FOR_ACTIVITY"));
        await(() -> map(activity).getAlarmMarker(work.rowId) != null);
    }

    @Test
    public void menuOpensSettingsAndAbout() {
        MainMapDrawerActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.menu_about);
        assertEquals(TNAAboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
