/*
 * Posts alarm notifications through the shared GpsaNotificationManager and inspects them through
 * Robolectric's notification shadow. Each test starts monitoring and stores two alarms, home with
 * transition 1 and work with transition 2, and looks up their notifications by the alarm's rowId.
 * The last argument of showNotification picks the kind: 2 gives a full-screen ringtone
 * notification, 1 a regular alarm and 0 a standard one, and posting a new alarm while one still
 * rings turns the ringing one into a missed alarm. Intents are unwrapped from the pending intents
 * to check where taps, actions and swipes lead.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.talvenia.gpsalarm.activities.MainMapDrawerActivity;
import com.talvenia.gpsalarm.notifications.AlarmRingActivity;
import com.talvenia.gpsalarm.notifications.GPSANotificationService;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import app.geofence.Geofence;
import app.storage.GeoFenceDatabase;
import geo.alert.GeofenceTransition;
import testsupport.Monitoring;

@RunWith(RobolectricTestRunner.class)
public class GpsaNotificationManagerTest {
    private final GpsaNotificationManager manager = GpsaNotificationManager.getInstance();
    private Application app;
    private ShadowNotificationManager notifications;
    private Geofence home;
    private Geofence work;

    @Before
    public void startWithTwoAlarms() {
        app = Monitoring.start();
        // Shadow of the system NotificationManager, which keeps the posted notifications by id.
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        home = Monitoring.alarm("home", 1, true);
        work = Monitoring.alarm("work", 2, true);
    }

    /**
     * Type 1 reads as "entered" and 2 as "left" in the titles; the location text shows up in the
     * notification body.
     */
    static GeofenceTransition transition(Geofence alarm, int type) {
        GeofenceTransition transition = new GeofenceTransition();
        transition.geofence = alarm;
        transition.type = type;
        transition.lastTriggeredTime = 1000L;
        transition.locationText = "48.0, 11.0";
        return transition;
    }

    private Notification posted(Geofence alarm) {
        // The notification id is the alarm's rowId cast to int.
        return notifications.getNotification((int) alarm.rowId);
    }

    private static String title(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    private static Intent saved(PendingIntent pendingIntent) {
        // Gets back the Intent wrapped in a PendingIntent.
        return shadowOf(pendingIntent).getSavedIntent();
    }

    @Test
    public void aRingingAlarmShowsFullScreenAndTheOneStillRingingBecomesMissed() {
        // Collects local broadcasts of the dismiss action from here on; exactly one arrives when
        // the work alarm replaces the ringing one.
        List<Intent> dismissed = Monitoring.localBroadcasts(app, GPSANotificationService.ACTION_DISMISS_ALARM_RING);
        manager.showNotification(app, transition(home, 1), 2);
        Notification ringing = posted(home);
        assertEquals("GPSA_NC_RINGTONE_ID", ringing.getChannelId());
        assertEquals("You entered home", title(ringing));
        // Body is the location text, a middle dot, then the alarm's message.
        assertEquals("48.0, 11.0 \u00B7 wake up", ringing.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(AlarmRingActivity.class.getName(), saved(ringing.fullScreenIntent).getComponent().getClassName());
        assertEquals("Dismiss", ringing.actions[0].title.toString());
        // The Dismiss action broadcasts to the notification service, not to an activity.
        assertEquals(GPSANotificationService.ACTION_DISMISS_ALARM_RING, saved(ringing.actions[0].actionIntent).getAction());
        assertEquals("Open", ringing.actions[1].title.toString());
        // opening it shows the alarm on the main screen
        Intent open = saved(ringing.contentIntent);
        assertEquals(MainMapDrawerActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("action_open_gpsa", false));
        assertEquals(home.rowId, open.getLongExtra("_id", -1));

        manager.showNotification(app, transition(work, 2), 1);
        // Runs pending work so the switch of home to missed has happened before the checks.
        Monitoring.idle();
        assertEquals("GPSA_NC_ALARM_ID", posted(work).getChannelId());
        assertEquals("You left work", title(posted(work)));
        // home keeps its id but is reposted on the missed channel.
        assertEquals("GPSA_NC_MISSED_ALARM_ID", posted(home).getChannelId());
        assertEquals("Missed GPS alarm", posted(home).extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals(1, dismissed.size());
    }

    @Test
    public void otherTypesPostAStandardNotificationWhoseSwipeIsRecorded() {
        // Kind 0 uses the standard channel with no full-screen intent, and the id is added to
        // activeNotifications.
        manager.showNotification(app, transition(home, 2), 0);
        Notification standard = posted(home);
        assertEquals("GPSA_NC_STANDARD_ID", standard.getChannelId());
        assertNull(standard.fullScreenIntent);
        assertTrue(GpsaNotificationManager.activeNotifications.contains((int) home.rowId));

        // Delivers the delete intent to the service as a swipe would, which removes the id from
        // activeNotifications.
        Robolectric.buildService(GPSANotificationService.class, saved(standard.deleteIntent)).create().startCommand(0, 1);
        assertFalse(GpsaNotificationManager.activeNotifications.contains((int) home.rowId));
    }

    @Test
    public void errorAndTestNotifications() {
        manager.showErrorNotification(app, "no fix");
        // Error notifications use the fixed id 2000, not an alarm id.
        assertEquals("no fix", notifications.getNotification(2000).extras.getString(Notification.EXTRA_TEXT));
        GpsaNotificationManager.cancelNotification(app, 2000);
        assertNull(notifications.getNotification(2000));

        // 5 s later, the first alarm by name as entered, the second as left
        manager.testAlarmNotification(app, 0);
        manager.testRingtoneNotification(app, 2);
        // Advances the main looper clock so both delayed test posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("You entered home", title(posted(home)));
        assertEquals("GPSA_NC_STANDARD_ID", posted(home).getChannelId());
        assertEquals("You left work", title(posted(work)));
        assertEquals("GPSA_NC_RINGTONE_ID", posted(work).getChannelId());

        // With work deleted, the ringtone test has no second alarm to use and shows a toast
        // instead of posting.
        GeoFenceDatabase.getInstance().deleteGeoFence(work.rowId);
        manager.testRingtoneNotification(app, 2);
        assertEquals("Create another GPS alarm first!", ShadowToast.getTextOfLatestToast());
    }
}
