/*
 * Robolectric tests of application start-up and of how the app reacts to moving between foreground
 * and background. Monitoring.start from test support gives the application, and alarms are stored
 * through it. The tests then rerun onCreate or start the androidx startup provider. Finally they
 * check the notification channels, registered receivers, registered geofences, and which services
 * start or stop.
 */
package com.talvenia.gpsalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.location.LocationManager;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.startup.InitializationProvider;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.storage.GeoFenceDatabase;
import testsupport.Monitoring;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startCreatesTheChannelsListensForLocationAndRestoresTheAlarms() {
        Application app = Monitoring.start();
        // One enabled alarm and one that is stored and then disabled; only the enabled one should
        // be registered when start-up restores alarms, with its row id as the request id.
        long home = Monitoring.alarm("home", 1, true).rowId;
        GeoFenceDatabase.getInstance().setGeoFenceEnabled(Monitoring.alarm("off", 1, true).rowId, false);
        // the manifest's application started with no alarm stored; the process starts again
        assertTrue(app instanceof App);
        app.onCreate();
        Monitoring.idle();

        List<String> channels = app.getSystemService(NotificationManager.class).getNotificationChannels().stream()
                .map(NotificationChannel::getId).sorted().collect(Collectors.toList());
        // The channel ids are sorted before comparing, so the order in which start-up creates the
        // five channels does not matter.
        assertEquals(List.of("GPSA_NC_ALARM_ID", "GPSA_NC_FOREGROUND_SERVICE_ID", "GPSA_NC_MISSED_ALARM_ID",
                "GPSA_NC_RINGTONE_ID", "GPSA_NC_STANDARD_ID"), channels);
        // Start-up must register a BootBroadcastReceiver for location provider changes, and that
        // receiver is what hears location being turned off.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(wrapper -> wrapper.broadcastReceiver instanceof BootBroadcastReceiver
                && wrapper.intentFilter.hasAction(LocationManager.PROVIDERS_CHANGED_ACTION)));
        assertEquals(List.of(String.valueOf(home)), GeofencingClient.getRegisteredGeofences(app).stream()
                .map(Geofence::getRequestId).collect(Collectors.toList()));
    }

    @Test
    public void goingToTheBackgroundStartsTheCheckAndTheForegroundStopsTheService() {
        Application app = Monitoring.start();
        Monitoring.alarm("home", 1, true);
        // Robolectric leaves the manifest's providers to the test
        Robolectric.setupContentProvider(InitializationProvider.class, "com.talvenia.gpsalarm.androidx-startup");
        // Bringing an activity up puts the app in the foreground, which stops the foreground
        // location service.
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        assertEquals(".ForegroundLocationAwareService", shadowOf(app).getNextStoppedService().getComponent().getShortClassName());
        screen.pause().stop();
        // Idles one second of main looper time so that any delayed background callback has run
        // before the started service is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(".ScheduledCheckService", shadowOf(app).getNextStartedService().getComponent().getShortClassName());
    }
}
