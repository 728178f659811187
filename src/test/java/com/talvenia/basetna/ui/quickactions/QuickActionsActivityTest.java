/*
 * Robolectric tests for the quick actions screen, which lists stored alarms and history places and
 * returns the user's choice to its caller as a result intent. Tests seed the alarm and place
 * stores directly and open the screen through launchForResult. They drive it with clicks, menu
 * items and results fed back to it. They read its result through a helper that also checks the
 * screen finished with RESULT_OK. The stores are reset before each test, and the current app mode
 * chooses which actions the screen offers.
 */
package com.talvenia.basetna.ui.quickactions;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.models.place.Place;
import com.talvenia.gpsalarm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.geofence.Geofence;
import app.history.HistoryAlarm;
import app.history.PlaceRecord;
import app.map3.CameraUtils;
import app.storage.GeoFenceDatabase;
import app.storage.MapStateDatabase;
import app.storage.PlaceAutoCompleteDatabase;
import app.storage.SearchHistoryDatabase;
import testsupport.Singletons;

@RunWith(RobolectricTestRunner.class)
public class QuickActionsActivityTest {
    /**
     * One timestamp per test instance; rows are stamped relative to it so that their newest-first
     * order is fixed, for example now-1000 before now-2000.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void resetStores() {
        // Resets the store singletons and snackbars between tests and selects GPSA mode, whose
        // alarm actions most tests use; the two-locations test switches to TM itself.
        Singletons.reset(GeoFenceDatabase.class, PlaceAutoCompleteDatabase.class, SearchHistoryDatabase.class, MapStateDatabase.class);
        Singletons.resetSnackbars();
        TnaApp.Companion.setCurrentApp(TnaApp.TNA_APP.GPSA);
    }

    /** Starts the screen with the intent that launchForResult builds, as the main map does. */
    private static ActivityController<QuickActionsActivity> start(String hintAddress, boolean blockUse) {
        // A plain activity acts as the caller, so the intent that launchForResult builds with
        // request code 100 can be captured and replayed into the real screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        QuickActionsActivity.launchForResult(caller, 100, hintAddress, blockUse);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(QuickActionsActivity.class, intent).setup();
    }

    private static QuickActionsActivity launch(String hintAddress, boolean blockUse) {
        return start(hintAddress, blockUse).get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles the main looper so that any work the click posts has run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView historyList(Activity activity) {
        // Idling first lets the list bind and lay out its rows; callers read only the rows
        // attached as children, in display order.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.history_list);
    }

    private static List<String> rows(Activity activity) {
        RecyclerView list = historyList(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textview)).getText().toString());
        }
        return names;
    }

    private static void clickRow(Activity activity, int position) {
        historyList(activity).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent result(Activity activity) {
        // Any result read through here must come from a screen that is finishing with RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    private static PlaceRecord savePlace(String name, long time) {
        // All places share one position and get the place id "id-" plus the name, which the later
        // lookups by place id rely on.
        LatLng latLng = new LatLng(48.1, 11.5);
        PlaceRecord place = new PlaceRecord(0, name, null, latLng, CameraUtils.defaultBoundsAround(latLng), "id-" + name, time);
        PlaceAutoCompleteDatabase.getInstance().savePlace(place, true);
        return place;
    }

    private static Geofence saveAlarm(String name, long time) {
        // Returns the alarm as the store saved it, whose rowId the history and result checks
        // compare against.
        Geofence alarm = new Geofence(-1, name, "wake up", new LatLng(48.2, 11.6), 500, 1, true, false, time, true);
        return GeoFenceDatabase.getInstance().saveGeoFence(alarm, false);
    }

    @Test
    public void listsAlarmsAndPlacesNewestFirstWithTheAlarmActions() {
        // Saved out of time order; the list still sorts by time, giving Home (now-1000), Office
        // (now-2000), Station (now-3000).
        savePlace("Office", now - 2000);
        saveAlarm("Home", now - 1000);
        savePlace("Station", now - 3000);
        QuickActionsActivity activity = launch(null, false);
        assertEquals(Arrays.asList("Home", "Office", "Station"), rows(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gpsa_actions).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.empty_text).getVisibility());
    }

    @Test
    public void clearingHidesTheHistorySoFarButNotLaterAlarms() {
        savePlace("Office", now - 2000);
        saveAlarm("Home", now - 1000);
        QuickActionsActivity activity = launch(null, false);
        // Clearing hides everything stamped so far, while an alarm stamped after the clear, one
        // second past the current time, still appears when the screen opens again.
        shadowOf(activity).clickMenuItem(R.id.clear_history);
        assertEquals(Collections.emptyList(), rows(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_text).getVisibility());

        saveAlarm("Gym", System.currentTimeMillis() + 1000);
        assertEquals(Collections.singletonList("Gym"), rows(launch(null, false)));
    }

    @Test
    public void searchOpensWithTheHintAndReturnsThePlaceItSavesToHistory() {
        QuickActionsActivity activity = launch("Marienplatz", false);
        // With a hint, the screen opens the place search straight away with no click; the search
        // form is built from that intent, and its result is fed back to the screen by hand.
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        AutocompleteActivity form = Robolectric.buildActivity(AutocompleteActivity.class, search).setup().get();
        View fields = form.getWindow().getDecorView();
        assertEquals("Marienplatz", ((EditText) fields.findViewWithTag("Place name")).getText().toString());
        ((EditText) fields.findViewWithTag("Latitude (-90 to 90)")).setText("48.137");
        ((EditText) fields.findViewWithTag("Longitude (-180 to 180)")).setText("11.575");
        fields.findViewWithTag("OK").performClick();
        shadowOf(activity).receiveResult(search, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        // The returned place has the hint as its name and a viewport around the typed point, and
        // it is saved to history under its Google place id.
        Place place = result(activity).getParcelableExtra("result_location_1");
        assertEquals("Marienplatz", place.name);
        assertTrue(place.viewPort.contains(new LatLng(48.137, 11.575)));
        assertEquals("Marienplatz", PlaceAutoCompleteDatabase.getInstance().getPlaceByPlaceId(((PlaceRecord) place).getGooglePlaceId()).name);
    }

    @Test
    public void blockedSearchShowsASnackbarInstead() {
        QuickActionsActivity activity = launch(null, true);
        // With blockUse set, the search button starts no activity and instead shows the
        // search_unavailable snackbar.
        click(activity, R.id.add_location_button);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.search_unavailable), message.getText().toString());
    }

    @Test
    public void myLocationAsksForThePermissionThenReturnsTheFix() {
        QuickActionsActivity activity = launch(null, false);
        // Without the location permission the first click only asks for it; after the permission
        // is granted, a second click waits for a fix.
        click(activity, R.id.my_location_button);
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(ACCESS_FINE_LOCATION));

        shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        click(activity, R.id.my_location_button);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.1);
        fix.setLongitude(11.5);
        // The simulated GPS fix is delivered through the main looper, and the screen then returns
        // it as a place named My location whose viewport contains the fix.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        Place place = result(activity).getParcelableExtra("result_location_1");
        assertEquals("My location", place.name);
        assertTrue(place.viewPort.contains(new LatLng(48.1, 11.5)));
    }

    @Test
    public void historyRowsReturnTheAlarmOrTheStampedPlace() {
        Geofence home = saveAlarm("Home", now);
        QuickActionsActivity activity = launch(null, false);
        // Row 0 is the alarm saved at now; clicking it returns that alarm as a HistoryAlarm
        // carrying its row id.
        clickRow(activity, 0);
        assertEquals(home.rowId, ((HistoryAlarm) result(activity).getParcelableExtra("result_gpsa_history_alarm")).id);

        // Office's time of 5000 is far older than Home's, so Office sorts second. Clicking it
        // returns the place restamped to at least now and writes the same time back to the store.
        PlaceRecord office = savePlace("Office", 5000L);
        activity = launch(null, false);
        clickRow(activity, 1);
        Place place = result(activity).getParcelableExtra("result_location_1");
        assertEquals("Office", place.name);
        assertTrue(place.time >= now);
        assertEquals(place.time, PlaceAutoCompleteDatabase.getInstance().getPlaceById(office.id).time);
    }

    @Test
    public void addAlarmReturnsTheActionAndAtALocationThePickedPlaceToo() {
        QuickActionsActivity activity = launch(null, false);
        click(activity, R.id.add_alarm);
        assertEquals("action_add_gpsalarm", result(activity).getStringExtra("result_tna_action"));

        savePlace("Office", now);
        activity = launch(null, false);
        // Add alarm in switches the screen to select-location mode, shown by its title, and a row
        // click there returns the add-in action together with the picked place.
        click(activity, R.id.add_alarm_in);
        assertEquals(activity.getString(R.string.select_location), activity.getTitle().toString());
        clickRow(activity, 0);
        Intent result = result(activity);
        assertEquals("action_add_gpsalarm_in", result.getStringExtra("result_tna_action"));
        assertEquals("Office", ((Place) result.getParcelableExtra("result_location_1")).name);
    }

    @Test
    public void upLeavesSelectLocationThenClosesAndSoDoesBack() {
        QuickActionsActivity activity = launch(null, false);
        click(activity, R.id.add_alarm_in);
        // Up first leaves select-location mode and restores the quick actions title without
        // finishing; a second Up, or Back at the top level, finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.quick_actions_title), activity.getTitle().toString());
        assertFalse(activity.isFinishing());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());

        activity = launch(null, false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void twoLocationsAreDoneOnlyOnceBothArePicked() {
        TnaApp.Companion.setCurrentApp(TnaApp.TNA_APP.TM);
        savePlace("Office", 5000L);
        savePlace("Home", 6000L);
        ActivityController<QuickActionsActivity> screen = start(null, false);
        QuickActionsActivity activity = screen.get();
        // Home (6000) sorts above Office (5000), so row 0 picks Home as the first location and
        // later row 1 picks Office as the second.
        click(activity, R.id.compare_two_locations);
        click(activity, R.id.first_location);
        clickRow(activity, 0);
        // a turn of the device keeps the pick
        activity = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Home", ((TextView) activity.findViewById(R.id.first_location)).getText().toString());
        // Done stays disabled until both locations are picked, and it then returns both with the
        // compare action.
        assertFalse(activity.findViewById(R.id.done_button).isEnabled());
        click(activity, R.id.second_location);
        clickRow(activity, 1);
        assertTrue(activity.findViewById(R.id.done_button).isEnabled());
        click(activity, R.id.done_button);

        Intent result = result(activity);
        assertEquals("Home", ((Place) result.getParcelableExtra("result_location_1")).name);
        assertEquals("Office", ((Place) result.getParcelableExtra("result_location_2")).name);
        assertEquals("action_compare_two_locations", result.getStringExtra("result_tna_action"));
    }

    @Test
    public void placesKeptByTheFirstVersionStillShowAfterTheUpgrade() {
        // Writes a version-1 database file with the old history_places layout before the store
        // first opens it, so the store has to upgrade the existing file.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("tna_maps_PlaceAutoComplete_Db");
        file.getParentFile().mkdirs();
        SQLiteDatabase first = SQLiteDatabase.openOrCreateDatabase(file, null);
        first.execSQL("CREATE TABLE history_places (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, lat_lng TEXT, time INTEGER)");
        first.execSQL("INSERT INTO history_places (name, lat_lng, time) VALUES (?, ?, ?)", new Object[] {"Office", CameraUtils.latLngToString(new LatLng(48.1, 11.5)), now});
        first.setVersion(1);
        first.close();

        // The old row must still be listed, and saving a new place and finding it by its place id
        // must work on the upgraded file.
        assertEquals(List.of("Office"), rows(launch(null, false)));
        savePlace("Home", now);
        assertEquals("Home", PlaceAutoCompleteDatabase.getInstance().getPlaceByPlaceId("id-Home").name);
    }
}
