/*
 * Robolectric tests of what the alarm's ring screen and the notification actions do, each starting
 * from Monitoring.start() with one stored alarm named home. The first test shows a notification
 * for a transition and opens two ring screens for it. It then clicks dismiss on one and runs the
 * service that the click started, and checks that the notification is gone, no transition is
 * current and the other screen finishes. The second test registers geofences and starts activity
 * tracking, then runs the foreground notification's first action through the same service. It
 * checks that the global switch is off, both services are stopped, the activity request and
 * geofences are removed, and one stop broadcast is sent.
 */
package com.talvenia.gpsalarm.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.GeofencingClient;
import com.talvenia.gpsalarm.ActivityRecognitionBroadcastReceiver;
import com.talvenia.gpsalarm.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.geofence.Geofence;
import app.geofence2.GeofenceManager;
import app.notification.GpsaNotificationManager;
import geo.alert.GeofenceTransition;
import prefs.AppSettings;
import settings.TransitionHolder;
import testsupport.Monitoring;

@RunWith(RobolectricTestRunner.class)
public class NotificationActionsTest {
    private Application app;
    private Geofence home;

    @Before
    public void startWithAnAlarm() {
        app = Monitoring.start();
        // A repeating alarm around Monitoring.HOME with the message "wake up", which the ring
        // screen shows below; the first test looks up its notification by its rowId.
        home = Monitoring.alarm("home", 1, true);
    }

    private static String text(AlarmRingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private AlarmRingActivity ring(GeofenceTransition transition) {
        // setup() takes the activity through create, start and resume, so its views are filled
        // before the asserts read them.
        return Robolectric.buildActivity(AlarmRingActivity.class, AlarmRingActivity.createIntent(app, transition)).setup().get();
    }

    @Test
    public void ringScreenShowsTheAlarmOverTheLockScreenAndDismissStopsTheRinging() {
        GeofenceTransition transition = new GeofenceTransition();
        transition.geofence = home;
        transition.type = 4;
        // 100 m north of HOME, the alarm's centre, which is where the "100.0 m" distance line
        // comes from.
        transition.location = Monitoring.location(100);
        GpsaNotificationManager.getInstance().showNotification(app, transition, 2);

        AlarmRingActivity activity = ring(transition);
        assertTrue(shadowOf(activity).getShowWhenLocked());
        assertTrue(shadowOf(activity).getTurnScreenOn());
        assertEquals("home", text(activity, R.id.text_alarm_name));
        assertEquals("wake up", text(activity, R.id.text_alarm_message));
        assertEquals("You entered " + transition.getText(), text(activity, R.id.text_alarm_transition));
        assertEquals("100.0 m from the alarm's centre", text(activity, R.id.text_alarm_distance));

        // A second ring screen for the same transition, opened before the dismiss, so the test can
        // check that dismissing one screen closes the others too.
        AlarmRingActivity second = ring(transition);
        activity.findViewById(R.id.button_dismiss_alarm).performClick();
        assertTrue(activity.isFinishing());
        // The click only starts GPSANotificationService, and Robolectric records that start
        // without running it, so the test builds the service from the recorded intent itself.
        Intent dismiss = shadowOf(app).getNextStartedService();
        assertEquals(GPSANotificationService.ACTION_DISMISS_ALARM_RING, dismiss.getAction());

        // the service stops the ringing: the notification goes, no alarm rings, other ring screens close
        Robolectric.buildService(GPSANotificationService.class, dismiss).create().startCommand(0, 1);
        // Runs what the service posted to the main looper before the checks read the result.
        Monitoring.idle();
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification((int) home.rowId));
        assertNull(TransitionHolder.getInstance().getCurrent());
        assertTrue(second.isFinishing());
    }

    @Test
    public void turnOffStopsAllMonitoringAndTellsTheMainScreen() {
        // Registers the geofences and starts activity tracking, so turning off has both to undo.
        GeofenceManager.getInstance().restoreGeofences(app);
        ActivityRecognitionBroadcastReceiver.startTracking(app);
        Monitoring.idle();
        // Registered before the turn-off, so it counts only the stop broadcasts sent from here on.
        List<Intent> stop = Monitoring.localBroadcasts(app, "ACTION_STOP_MONITORING_FOR_ACTIVITY");

        // Takes the intent held by the PendingIntent of the foreground notification's first
        // action, which is what tapping that action would send.
        Intent turnOff = shadowOf(GpsaNotificationManager.createForegroundNotification(30, app).build().actions[0].actionIntent).getSavedIntent();
        Robolectric.buildService(GPSANotificationService.class, turnOff).create().startCommand(0, 1);
        Monitoring.idle();
        assertFalse(AppSettings.getInstance().isEnabled());
        // getNextStoppedService hands out the stops in the order they came, so these two lines
        // also check that order.
        assertEquals(".ScheduledCheckService", shadowOf(app).getNextStoppedService().getComponent().getShortClassName());
        assertEquals(".ForegroundLocationAwareService", shadowOf(app).getNextStoppedService().getComponent().getShortClassName());
        assertNull(ActivityRecognitionClient.getRegisteredRequest(app, ActivityRecognitionBroadcastReceiver.createPendingIntent(app)));
        assertEquals(0, GeofencingClient.getRegisteredGeofences(app).size());
        assertEquals(1, stop.size());
    }
}
