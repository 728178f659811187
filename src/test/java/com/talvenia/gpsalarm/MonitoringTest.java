/*
 * Robolectric tests of alarm monitoring. They cover when monitoring may run and what starts and
 * stops it: boot, location changes, alarm ticks and activity transitions. They also cover the
 * scheduled check service, the foreground location service and an alarm ringing. Components share
 * state through the stores, preferences, pending intents and local broadcasts, and the tests read
 * the shadow application's service records. Monitoring from test support sets up the app, stores
 * alarms, feeds location fixes and idles the loopers.
 */
package com.talvenia.gpsalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.LocationManager;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.GeofencingClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import app.geofence.Geofence;
import app.geofence2.GeofenceManager;
import app.storage.GeoFenceDatabase;
import app.storage.MapCameraPrefs;
import prefs.AppSettings;
import testsupport.Monitoring;

@RunWith(RobolectricTestRunner.class)
public class MonitoringTest {
    private Application app;

    @Before
    public void startMonitoring() {
        app = Monitoring.start();
        // Exact alarms are allowed so that the next check can be scheduled and read back through
        // nextCheckInSeconds.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    private List<String> started() {
        // Cumulative: returns every service started since setup, in order, so later asserts still
        // include earlier starts.
        return shadowOf(app).getAllStartedServices().stream().map(intent -> intent.getComponent().getShortClassName())
                .collect(Collectors.toList());
    }

    private List<String> stopped() {
        List<String> stopped = new ArrayList<>();
        // Drains the stopped-service queue, so each call returns only the stops since the previous
        // call; the repeat check at the end of the movement test depends on this.
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            stopped.add(intent.getComponent().getShortClassName());
        }
        return stopped;
    }

    private boolean tracking() {
        // Tracking counts as on when an activity transition request is registered for the
        // receiver's pending intent.
        return ActivityRecognitionClient.getRegisteredRequest(app, ActivityRecognitionBroadcastReceiver.createPendingIntent(app)) != null;
    }

    private void setLocationEnabled(boolean enabled) {
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(enabled);
    }

    @Test
    public void canMonitorNeedsLocationPermissionAnEnabledAlarmAndTheSwitch() {
        // False with no alarm stored; after that, turning the switch off, denying fine location
        // permission, or turning location off each makes it false on its own.
        assertFalse(MonitoringManager.canMonitor());
        Monitoring.alarm("home", 1, true);
        assertTrue(MonitoringManager.canMonitor());
        AppSettings.getInstance().setGeofenceOn(false);
        assertFalse(MonitoringManager.canMonitor());
        AppSettings.getInstance().setGeofenceOn(true);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertFalse(MonitoringManager.canMonitor());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        setLocationEnabled(false);
        assertFalse(MonitoringManager.canMonitor());
    }

    @Test
    public void bootStartsMonitoringAndLocationOffStopsIt() {
        Monitoring.alarm("home", 1, true);
        // The returned list keeps filling as broadcasts arrive, so its size counts the
        // geofence-change notices: one at boot and a second when location goes off.
        List<Intent> changed = Monitoring.localBroadcasts(app, MonitoringManager.ACTION_GEOFENCE_CHANGED_FOR_ACTIVITY);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Monitoring.idle();
        assertEquals(List.of(".ScheduledCheckService"), started());
        assertTrue(tracking());
        assertEquals(1, GeofencingClient.getRegisteredGeofences(app).size());
        assertEquals(1, changed.size());

        // the receiver App registered hears location going off
        setLocationEnabled(false);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        Monitoring.idle();
        assertEquals(List.of(".ScheduledCheckService", ".ForegroundLocationAwareService"), stopped());
        assertFalse(tracking());
        assertEquals(0, GeofencingClient.getRegisteredGeofences(app).size());
        assertEquals(2, changed.size());
    }

    @Test
    public void alarmTickStartsTheCheckWhenMonitoringIsPossible() throws Exception {
        // A tick with no alarm stored starts nothing; once an alarm exists, the same tick starts
        // the check.
        AlarmBroadcastReceiver.createPendingIntent(app).send();
        Monitoring.idle();
        assertEquals(List.of(), started());
        Monitoring.alarm("home", 1, true);
        AlarmBroadcastReceiver.createPendingIntent(app).send();
        Monitoring.idle();
        assertEquals(List.of(".ScheduledCheckService"), started());
    }

    private void deliverActivities(int... activityTypes) throws Exception {
        List<ActivityTransitionEvent> events = new ArrayList<>();
        for (int type : activityTypes) {
            events.add(new ActivityTransitionEvent(type, 0, 0));
        }
        Intent result = new Intent();
        // The result is written under the extra key that the transition result is read from, then
        // sent through the receiver's own pending intent as the system would send it.
        SafeParcelableSerializer.serializeToIntentExtra(new ActivityTransitionResult(events), result,
                "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT");
        ActivityRecognitionBroadcastReceiver.createPendingIntent(app).send(app, 0, result);
        Monitoring.idle();
    }

    @Test
    public void movingStartsTheCheckAndStandingStillStopsTheServices() throws Exception {
        Monitoring.alarm("home", 1, true);
        ActivityRecognitionBroadcastReceiver.startTracking(app);
        Monitoring.idle();
        assertTrue(tracking());

        // still, then walking: the newest event counts
        deliverActivities(3, 7);
        // Of the events 3 and then 7, the last one is stored and starts the check.
        assertEquals(7, MapCameraPrefs.getInstance().loadLastTransition().getActivityType());
        assertEquals(List.of(".ScheduledCheckService"), started());

        deliverActivities(3);
        assertEquals(3, MapCameraPrefs.getInstance().loadLastTransition().getActivityType());
        // Standing still stops both services but keeps transition tracking registered.
        assertEquals(List.of(".ScheduledCheckService", ".ForegroundLocationAwareService"), stopped());
        assertTrue(tracking());
        // a repeat of the stored activity is dropped
        deliverActivities(3);
        assertEquals(List.of(), stopped());
    }

    private ScheduledCheckService startCheck() {
        // Creates the service and then calls startCommand with flags 0 and start id 1, so the
        // check begins as if the system had started it.
        return Robolectric.buildService(ScheduledCheckService.class, ScheduledCheckService.createIntent(app)).create().startCommand(0, 1).get();
    }

    private long nextCheckInSeconds() {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmBroadcastReceiver.createPendingIntent(app), alarm.operation);
        // Seconds until the scheduled tick, rounded; for example, 59600 ms gives 60. The alarm
        // must target the tick receiver's pending intent.
        return Math.round((alarm.triggerAtTime - System.currentTimeMillis()) / 1000.0);
    }

    @Test
    public void checkNearAnAlarmStartsTheForegroundServiceAndTheNextCheckInAMinute() {
        Monitoring.alarm("home", 1, true);
        // walking: about 1.4 m/s
        MapCameraPrefs.getInstance().saveLastTransition(new ActivityTransitionEvent(7, 0, 0));
        ScheduledCheckService service = startCheck();
        assertEquals("Checking your GPS alarms", shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));

        // a coarse fix is skipped; an accurate one near the edge is less than a minute's walk away
        Monitoring.fix(app, 600, 200);
        assertEquals(List.of(), started());
        Monitoring.fix(app, 600, 10);
        assertEquals(List.of(".ForegroundLocationAwareService"), started());
        // An accurate fix near the fence starts the foreground service and schedules the next
        // check one minute ahead.
        assertEquals(60, nextCheckInSeconds());

        // the next fix ends the check
        Monitoring.fix(app, 600, 10);
        // After the next fix, the check stops itself within three seconds of main looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void checkFarFromAlarmsStopsTheForegroundServiceAndRetriesLater() {
        Monitoring.alarm("home", 1, true);
        MapCameraPrefs.getInstance().saveLastTransition(new ActivityTransitionEvent(7, 0, 0));
        startCheck();
        Monitoring.fix(app, 5000, 10);
        assertEquals(List.of(), started());
        // A distant fix stops the foreground service, schedules the next check five minutes ahead,
        // and leaves transition tracking on.
        assertEquals(List.of(".ForegroundLocationAwareService"), stopped());
        assertEquals(300, nextCheckInSeconds());
        assertTrue(tracking());
    }

    @Test
    public void foregroundServiceFollowsTheLocationAtTheComputedInterval() {
        ForegroundLocationAwareService service = Robolectric.buildService(ForegroundLocationAwareService.class,
                ForegroundLocationAwareService.createIntent(app)).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Watching your GPS alarms", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Turn off", notification.actions[0].title.toString());
        assertEquals("action_stop_monitoring", shadowOf(notification.actions[0].actionIntent).getSavedIntent().getAction());
        // 120 s base interval over 4
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        assertEquals(30000, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());

        // Destroying the service removes its GPS location request.
        service.onDestroy();
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void destroyedServicesEndTheirWorkerThreads() throws Exception {
        assertWorkerThreadEnds(Robolectric.buildService(ForegroundLocationAwareService.class, ForegroundLocationAwareService.createIntent(app)));
        assertWorkerThreadEnds(Robolectric.buildService(ScheduledCheckService.class, ScheduledCheckService.createIntent(app)));
    }

    private static void assertWorkerThreadEnds(ServiceController<?> service) throws InterruptedException {
        // The threads alive before create are recorded, so only the new HandlerThread the service
        // starts is counted; exactly one must appear, and it must end within five seconds of
        // destroy.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        service.create();
        List<Thread> workers = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread instanceof HandlerThread && !before.contains(thread)).collect(Collectors.toList());
        assertEquals(1, workers.size());
        service.destroy();
        workers.get(0).join(5000);
        assertFalse(workers.get(0).isAlive());
    }

    @Test
    public void anAlarmRingsWhenAFixEntersItsFence() {
        Geofence home = Monitoring.alarm("home", 1, false);
        List<Intent> changed = Monitoring.localBroadcasts(app, MonitoringManager.ACTION_GEOFENCE_CHANGED_FOR_ACTIVITY);
        // Restoring registers the alarm's fence. A fix outside it and then one inside it produce
        // the entry, and five seconds of main looper time let the ringing run.
        GeofenceManager.getInstance().restoreGeofences(app);
        Monitoring.idle();
        Monitoring.fix(app, 800, 10);
        Monitoring.fix(app, 100, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // The notification id is the alarm's row id cast to int.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification((int) home.rowId);
        assertEquals("You entered home", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("GPSA_NC_RINGTONE_ID", notification.getChannelId());
        // not repeating: disabled and unregistered, and the main screen told
        assertFalse(GeoFenceDatabase.getInstance().getGeoFenceById(home.rowId).enabled);
        assertEquals(0, GeofencingClient.getRegisteredGeofences(app).size());
        ArrayList<?> ids = changed.get(changed.size() - 1).getParcelableArrayListExtra(MonitoringManager.EXTRA_GEOFENCE_IDS_CHANGED);
        assertEquals(List.of(home.rowId), ids);
    }
}
