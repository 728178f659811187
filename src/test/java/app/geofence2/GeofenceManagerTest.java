/*
 * Runs GeofenceManager and GeofenceAddErrorHandler on the Monitoring test setup: alarms are
 * created there, registered through the manager, and checked through the fences the
 * GeofencingClient holds and the transition broadcasts sent to GeofenceBroadcastReceiver. The
 * tests cover what a fence carries and when it fires, removing and restoring enabled alarms,
 * failures passed to the add callback, and the dialog or toast each add error brings up on an
 * activity that is still alive.
 */
package app.geofence2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;
import com.talvenia.gpsalarm.GeofenceBroadcastReceiver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.geofence.Geofence;
import app.storage.GeoFenceDatabase;
import prefs.AppSettings;
import testsupport.Monitoring;

@RunWith(RobolectricTestRunner.class)
public class GeofenceManagerTest {
    private final GeofenceManager manager = GeofenceManager.getInstance();
    /**
     * Each callback outcome appends a string, so a test can assert which outcomes happened and in
     * what order.
     */
    private final List<String> results = new ArrayList<>();
    private Application app;

    private final AddGeofenceCallback addCallback = new AddGeofenceCallback() {
        @Override
        public void onSuccess() {
            results.add("added");
        }

        @Override
        public void onPermissionError() {
            results.add("permission");
        }

        @Override
        public void onError(int geofenceStatusCode) {
            results.add("error " + geofenceStatusCode);
        }
    };

    @Before
    public void startMonitoring() {
        app = Monitoring.start();
    }

    /**
     * Request ids of the registered fences, sorted so the order of registration doesn't matter to
     * the asserts.
     */
    private List<String> registered() {
        return GeofencingClient.getRegisteredGeofences(app).stream().map(com.google.android.gms.location.Geofence::getRequestId)
                .sorted().collect(Collectors.toList());
    }

    /** The transitions the alarm's fences sent, as "request id:transition". */
    private List<String> sent() {
        // Only broadcasts aimed at GeofenceBroadcastReceiver count; each becomes a GeofencingEvent
        // reduced to its first triggering fence, so one event yields one entry.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> GeofenceBroadcastReceiver.class.getName().equals(intent.getComponent().getClassName()))
                .map(GeofencingEvent::fromIntent)
                .map(event -> event.getTriggeringGeofences().get(0).getRequestId() + ":" + event.getGeofenceTransition())
                .collect(Collectors.toList());
    }

    @Test
    public void fencesCarryTheAlarmsIdRadiusTransitionsAndLoiteringDelay() {
        Geofence enter = Monitoring.alarm("enter", 1, true);
        Geofence leave = Monitoring.alarm("leave", 2, true);
        // enter goes through addGeofence with a callback and leave through addGeofencesList with
        // none, so results gets just one "added".
        manager.addGeofence(app, enter, addCallback, false);
        manager.addGeofencesList(app, new ArrayList<>(List.of(leave)), null);
        Monitoring.idle();
        assertEquals(List.of("added"), results);
        // A fence's request id is its alarm's row id as text.
        assertEquals(List.of(enter.rowId + "", leave.rowId + ""), registered());

        // inside at registration: no initial trigger, even after the loitering delay
        Monitoring.fix(app, 450, 10);
        // Ten seconds inside is twice the 5 s dwell delay timed below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of(), sent());
        // leaving the 500 m circle fires only the leave alarm; an enter alarm fires as dwell 5 s inside
        Monitoring.fix(app, 550, 10);
        // Transition 2 is Geofence.GEOFENCE_TRANSITION_EXIT; the enter alarm sends nothing on the
        // way out.
        assertEquals(List.of(leave.rowId + ":2"), sent());
        Monitoring.fix(app, 450, 10);
        // At 4.9 s back inside, the dwell hasn't fired yet, so only the exit has been sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(1, sent().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The extra 0.1 s makes it 5 s, and the dwell, transition 4, follows the exit.
        assertEquals(List.of(leave.rowId + ":2", enter.rowId + ":4"), sent());
    }

    @Test
    public void removesAndRestoresOnlyTheEnabledAlarms() {
        Geofence first = Monitoring.alarm("first", 1, true);
        Geofence second = Monitoring.alarm("second", 3, true);
        // Both alarms are enabled, so restore registers both.
        manager.restoreGeofences(app);
        Monitoring.idle();
        assertEquals(List.of(first.rowId + "", second.rowId + ""), registered());

        // Removing by row id leaves the stored alarm enabled, which is why a later restore brings
        // it back.
        manager.removeGeofence(app, first.rowId, null, false);
        Monitoring.idle();
        assertEquals(List.of(second.rowId + ""), registered());
        GeoFenceDatabase.getInstance().setGeoFenceEnabled(second.rowId, false);
        manager.restoreGeofences(app);
        Monitoring.idle();
        // Restore matches the registered fences to the enabled alarms: second, now disabled, is no
        // longer registered, and first, removed but still enabled, returns.
        assertEquals(List.of(first.rowId + ""), registered());
        // removeGeofences takes the alarm objects instead of row ids.
        manager.removeGeofences(app, List.of(first), null);
        Monitoring.idle();
        assertEquals(List.of(), registered());

        // with the switch off nothing is registered again
        AppSettings.getInstance().setGeofenceOn(false);
        // first is still enabled in the database, so only the setting keeps it from being
        // registered.
        manager.restoreGeofences(app);
        Monitoring.idle();
        assertEquals(List.of(), registered());
    }

    @Test
    public void failuresGoToTheCallback() {
        Geofence alarm = Monitoring.alarm("alarm", 1, true);
        // With location off, the add fails with GEOFENCE_NOT_AVAILABLE, status 1000, which reaches
        // onError.
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        manager.addGeofence(app, alarm, addCallback, false);
        Monitoring.idle();
        // Location is still off, yet the next outcome is "permission", so a missing background
        // permission is reported ahead of the status code.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        manager.addGeofence(app, alarm, addCallback, false);
        Monitoring.idle();
        assertEquals(List.of("error 1000", "permission"), results);
        // Neither failed add left a fence registered.
        assertEquals(List.of(), registered());
    }

    private static String dialogTitle() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is read from appcompat's alertTitle view of the latest dialog.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper after the click lets its work, such as starting a settings
        // screen, finish before the asserts.
        Monitoring.idle();
    }

    @Test
    public void addErrorsShowADialogOrAToast() {
        // The handler needs a live activity to show its dialogs on; setup takes it through
        // creation to the resumed state.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GeofenceAddErrorHandler handler = GeofenceAddErrorHandler.forActivity(activity);

        // 1000 is GEOFENCE_NOT_AVAILABLE; its dialog's positive button opens the location source
        // settings.
        handler.onError(1000);
        Monitoring.idle();
        assertEquals("GPS Alarm needs high accuracy location", dialogTitle());
        clickPositive();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // 1004, the insufficient location permission code, leads instead to the app's details
        // settings page.
        handler.onError(1004);
        Monitoring.idle();
        assertEquals(app.getString(com.talvenia.gpsalarm.R.string.permission_location_title), dialogTitle());
        clickPositive();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // 1001, too many geofences, gets its own dialog; no button action is checked for it.
        handler.onError(1001);
        Monitoring.idle();
        assertEquals("Too many GPS alarms are on", dialogTitle());

        // 1002 gets a toast instead of a dialog.
        handler.onError(1002);
        Monitoring.idle();
        assertEquals("An error occurred", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAddErrorGoesToTheActivityThatAskedAndNotToOneThatIsGone() {
        AppCompatActivity editor = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GeofenceAddErrorHandler editorHandler = GeofenceAddErrorHandler.forActivity(editor);
        ActivityController<AppCompatActivity> map = Robolectric.buildActivity(AppCompatActivity.class).setup();
        GeofenceAddErrorHandler mapHandler = GeofenceAddErrorHandler.forActivity(map.get());
        // The map activity is finished and destroyed before its handler is used.
        map.get().finish();
        map.destroy();

        mapHandler.onError(1000);
        Monitoring.idle();
        // No dialog appears at all, neither on the destroyed activity nor on the editor.
        assertNull(ShadowDialog.getLatestDialog());
        // The editor's handler still shows its dialog, and the settings screen starts from the
        // editor.
        editorHandler.onError(1000);
        Monitoring.idle();
        clickPositive();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(editor).getNextStartedActivity().getAction());
    }
}
