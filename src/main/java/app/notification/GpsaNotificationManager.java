/*
 * Builds and posts the app's geofence notifications, and creates the channels they use on Android
 * 8.0 and later. showNotification is the entry point: it picks standard or alarm-style posting,
 * and for alarm types it hands the previously ringing geofence over to a missed notification. Each
 * geofence notification is posted under its geofence row id cast to int, and that id is also the
 * request code of its open and action PendingIntents. Posting or cancelling keeps
 * activeNotifications in step. The system NotificationManager is cached in a static field by
 * getManager, and the private show methods need that to have happened first.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.talvenia.gpsalarm.R;
import com.talvenia.gpsalarm.activities.MainMapDrawerActivity;
import com.talvenia.gpsalarm.notifications.AlarmRingActivity;
import com.talvenia.gpsalarm.notifications.GPSANotificationService;

import java.util.HashSet;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.storage.GeoFenceDatabase;
import debug.DeveloperMode;
import logging.Logger;
import app.map3.CameraUtils;
import app.map3.GeoMath;
import app.geofence.Geofence;
import settings.TransitionHolder;
import geo.alert.GeofenceTransition;

import static com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_DWELL;
import static com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_ENTER;
import static com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT;

public class GpsaNotificationManager
{
    /**
     * Created eagerly when the class loads; the private constructor only logs, so getInstance
     * always returns this one object.
     */
    final private static GpsaNotificationManager INSTANCE = new GpsaNotificationManager();
    /**
     * Ids of notifications that were posted and not yet dismissed, for geofence notifications the
     * row id cast to int. Because it is a set, posting the same geofence twice leaves a single
     * entry.
     */
    final static HashSet<Integer> activeNotifications = new HashSet<>();
    /**
     * Filled lazily by getManager. The show methods call notify on this field directly, so they
     * would throw a NullPointerException if getManager had never run.
     */
    private static NotificationManager notificationManager;
    /**
     * Written only by the test path, where it holds the transition type and is used as a 1-based
     * cursor position.
     */
    private static int currentId;
    /**
     * Shared by every show method. Each call replaces it with a fresh builder before configuring
     * and posting it.
     */
    private NotificationCompat.Builder builder;

    // prevent instantiation
    private GpsaNotificationManager()
    {
        Logger.log("GPSANotificationManager()");
    }

    /**
     * Cancels the posted notification with this id and drops it from activeNotifications, so the
     * set stays consistent even when the id was never recorded.
     */
    public static void cancelNotification(Context context, int notificationId)
    {
        getManager(context).cancel(notificationId);
        Logger.log("cancelNotification with id: %s", notificationId);
        setNotificationDismissed(notificationId);
    }

    /**
     * Alarm notifications open a full-screen AlarmRingActivity; the full-screen intent uses request
     * code 0, so it is shared across geofences and updated each time.
     */
    private void configureAlarmNotification(final NotificationCompat.Builder builder, final Context context, final GeofenceTransition transition)
    {
        // From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_MUTABLE is
        // added there. FLAG_UPDATE_CURRENT makes the shared request-code-0 intent carry the newest
        // transition's extras.
        int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;

        final PendingIntent fullScreenIntent = PendingIntent.getActivity(context, 0, AlarmRingActivity.createIntent(context, transition), flags);

        // setOngoing keeps the alarm from being swiped away. The title is the transition prefix
        // plus the geofence text, for example "You entered " followed by the name. The big picture
        // is the geofence snapshot loaded by row id.
        builder.setColor(ContextCompat.getColor(context, R.color.colorSecondary))
                .setAutoCancel(true)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_notification_playing)
                .setContentTitle(getTransitionText(context, transition) + transition.geofence.text)
                .setContentText(transition.getText() + " " + context.getResources().getString(R.string.middle_dot) + " " + transition.geofence.message)
                .setWhen(transition.lastTriggeredTime)
                .setShowWhen(true)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(GeoFenceDatabase.getInstance().getSnapshot(transition.geofence.rowId)))
                .setFullScreenIntent(fullScreenIntent, true)
                .setContentIntent(createOpenPendingIntent(context, transition));
    }

    /**
     * Enter and dwell both yield the "you entered" string and exit yields "you left", each with a
     * trailing space so the geofence text can follow it directly. Any other type yields "", which
     * leaves the title as just the geofence text.
     */
    public static String getTransitionText(Context context, GeofenceTransition transition)
    {
        switch (transition.type) {
            case GEOFENCE_TRANSITION_ENTER:
            case GEOFENCE_TRANSITION_DWELL:

                return context.getString(R.string.you_entered) + " ";
            case GEOFENCE_TRANSITION_EXIT:
                return context.getString(R.string.you_left) + " ";
        }
        return "";
    }

    /**
     * Fills a non-alarm notification with the same content as the alarm version, but without
     * setOngoing or a full-screen intent, and with a delete intent so that swiping it away is
     * reported.
     */
    private void configureNotification(final NotificationCompat.Builder builder, final Context context, final GeofenceTransition transition)
    {
        builder.setColor(ContextCompat.getColor(context, R.color.colorSecondary))
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification_playing)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(GeoFenceDatabase.getInstance().getSnapshot(transition.geofence.rowId)))
                .setContentTitle(getTransitionText(context, transition) + transition.geofence.text)
                .setContentText(transition.getText() + " " + context.getResources().getString(R.string.middle_dot) + " " + transition.geofence.message)
                .setWhen(transition.lastTriggeredTime)
                .setShowWhen(true);

        // A swipe-away starts GPSANotificationService with action_dismiss and the transition. The
        // request code is the geofence row id, so each geofence keeps its own intent.
        builder.setDeleteIntent(createActionPendingIntent(context, "action_dismiss", transition));

        builder.setContentIntent(createOpenPendingIntent(context, transition));
    }

    /**
     * Channels exist only on Android 8.0 (O) and later, so earlier versions return at once.
     * showAlarmRingNotification uses this channel id for every type except 2, and the channel
     * plays the default alarm sound with alarm usage.
     */
    public static void createAlarmChannel(Context context)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        String id = "GPSA_NC_ALARM_ID";
        String name = context.getString(R.string.notification_channel_alarm);

        NotificationChannel alarmChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);

        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build();
        alarmChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), audioAttributes);
        alarmChannel.enableLights(true);

        getManager(context).createNotificationChannel(alarmChannel);
    }

    // Notification for the foreground monitoring service
    public static NotificationCompat.Builder createForegroundNotification(long intervalSeconds, Context context)
    {
        // Before Android 12 no flags are passed, so if a matching PendingIntent already exists it
        // is reused unchanged.
        int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainMapDrawerActivity.class), flags);
        NotificationCompat.Builder builder;
        // On O and later, sound and importance come from the channel made by
        // createForegroundChannel. Before O, channels do not apply, so silence and minimum
        // priority are set on the builder itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, "GPSA_NC_FOREGROUND_SERVICE_ID");
        } else {
            builder = new NotificationCompat.Builder(context, "")
                    .setSound(null)
                    .setPriority(Notification.PRIORITY_MIN);
        }

        // Backs the "turn off" action, which sends action_stop_monitoring to
        // GPSANotificationService.
        PendingIntent cancelPendingIntent = createStopPendingIntent(context);

        builder.setContentTitle(context.getString(R.string.monitoring_geofences));

        DeveloperMode.check();
        builder.setContentText(null);

        builder.setSmallIcon(R.drawable.ic_notification)
                .setShowWhen(false)
                .addAction(0, context.getString(R.string.turn_off), cancelPendingIntent);

        builder.setContentIntent(pendingIntent);


        // Returned unbuilt, so the caller can adjust the builder and then build it.
        return builder;
    }

    /**
     * Low importance with the sound cleared. This method fetches the system manager itself instead
     * of calling getManager, so it does not fill the cached field.
     */
    public static void createForegroundChannel(Context context)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel("GPSA_NC_FOREGROUND_SERVICE_ID", context.getString(R.string.foreground_service_notification), importance);

        // Suppress system sound
        channel.setSound(null, null);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Missed alarms are posted quietly: low importance, no sound and no vibration, with lights
     * still on.
     */
    public static void createMissedChannel(Context context)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        String id = "GPSA_NC_MISSED_ALARM_ID";
        String name = context.getString(R.string.notification_type_missed_alarm_notification);

        NotificationChannel missedAlarmChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);

        // Suppress system sound
        missedAlarmChannel.setSound(null, null);
        missedAlarmChannel.enableVibration(false);
        missedAlarmChannel.enableLights(true);

        getManager(context).createNotificationChannel(missedAlarmChannel);
    }

    /**
     * Opens the main activity in a fresh task, carrying the geofence row id. Because the request
     * code is the row id, each geofence has its own PendingIntent, and FLAG_UPDATE_CURRENT
     * refreshes its extras; a row id beyond the int range would be truncated by the cast.
     */
    private PendingIntent createOpenPendingIntent(Context context, GeofenceTransition transition)
    {
        Intent intent = new Intent(context, MainMapDrawerActivity.class);
        intent.putExtra("action_open_gpsa", true);
        intent.putExtra("_id", transition.geofence.rowId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getActivity(context, (int) transition.geofence.rowId, intent, flags);
    }

    /**
     * Used by showAlarmRingNotification when type is 2: high importance, with the default ringtone
     * played under ringtone usage.
     */
    public static void createRingtoneChannel(Context context)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        String id = "GPSA_NC_RINGTONE_ID";
        String name = context.getString(R.string.notification_channel_ringtone);

        NotificationChannel ringtoneChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);

        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build();
        ringtoneChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), audioAttributes);
        ringtoneChannel.enableLights(true);

        getManager(context).createNotificationChannel(ringtoneChannel);
    }

    /**
     * Built the same way as createForegroundNotification on the same channel, but with the
     * "checking" title and no stop action; it is also returned unbuilt.
     */
    public static NotificationCompat.Builder createCheckingNotification(Context context)
    {
        boolean isPreOreo = Build.VERSION.SDK_INT < Build.VERSION_CODES.O;

        int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainMapDrawerActivity.class), flags);
        NotificationCompat.Builder builder = isPreOreo ? new NotificationCompat.Builder(context, "").setSound(null).setPriority(Notification.PRIORITY_MIN) : new NotificationCompat.Builder(context, "GPSA_NC_FOREGROUND_SERVICE_ID");
        builder.setContentTitle(context.getString(R.string.checking_geofences));
        builder.setSmallIcon(R.drawable.ic_notification).setShowWhen(false).setContentIntent(pendingIntent);
        return builder;
    }

    /**
     * Starts GPSANotificationService with the given action and the transition as an extra. Two
     * actions for the same geofence share a request code but stay separate PendingIntents, because
     * their Intent actions differ.
     */
    private PendingIntent createActionPendingIntent(final Context context, final String actionName, final GeofenceTransition transition)
    {
        final Intent intent = new Intent(context, GPSANotificationService.class);
        intent.setAction(actionName);
        intent.putExtra("extra_geofence_transition", transition);

        int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getService(context, (int) transition.geofence.rowId, intent, flags);
    }

    /**
     * Channel for standard notifications: high importance, the default notification sound under
     * event usage, and vibration and lights on.
     */
    public static void createStandardChannel(Context context)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).build();
        NotificationChannel channel = new NotificationChannel("GPSA_NC_STANDARD_ID",
                context.getString(R.string.notification_type_standard_notification),
                NotificationManager.IMPORTANCE_HIGH);
        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
        channel.enableVibration(true);
        channel.enableLights(true);

        getManager(context).createNotificationChannel(channel);
    }

    /**
     * Request code 0 with a fixed action, so every foreground and checking notification shares
     * this one stop intent.
     */
    private static PendingIntent createStopPendingIntent(Context context)
    {
        Intent stopService = new Intent(context, GPSANotificationService.class);
        stopService.setAction("action_stop_monitoring");
        int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : 0;
        return PendingIntent.getService(context, 0, stopService, flags);
    }

    public static GpsaNotificationManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * The first Context passed in decides which system service is cached; later calls return that
     * same object whatever context they get.
     */
    private static NotificationManager getManager(Context context)
    {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Removing an id that is not in the set does nothing apart from the logging.
     */
    public static void setNotificationDismissed(int id)
    {
        Logger.log("setNotificationDismissed %s", id);
        activeNotifications.remove(id);
        Logger.log("Current active notifications: %s", TextUtils.join(",", activeNotifications.toArray()));
    }

    public static void setNotificationSent(int id)
    {
        Logger.log("setNotificationSent %s", id);
        activeNotifications.add(id);
        Logger.log("Current active notifications: %s", TextUtils.join(",", activeNotifications.toArray()));
    }

    /**
     * Type 2 posts on the ringtone channel and any other type on the alarm channel. Before O,
     * maximum priority stands in for channel importance.
     */
    private void showAlarmRingNotification(Context context, GeofenceTransition transition, int type)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, type == 2 ? "GPSA_NC_RINGTONE_ID" : "GPSA_NC_ALARM_ID");
        } else {
            builder = new NotificationCompat.Builder(context, "").setPriority(Notification.PRIORITY_MAX);
        }

        builder.setAutoCancel(true);

        // Dismiss sends action_dismiss_alarm_ring to the service, and Open reuses the same intent
        // as tapping the notification.
        builder.addAction(new NotificationCompat.Action.Builder(0, context.getString(R.string.dismiss), createActionPendingIntent(context, "action_dismiss_alarm_ring", transition))
                .build());

        builder.addAction(new NotificationCompat.Action.Builder(0, context.getString(R.string.open), createOpenPendingIntent(context, transition))
                .build());

        builder.setCategory(Notification.CATEGORY_ALARM);

        // Runs after the actions and category are set, and adds the full-screen intent, the
        // content and setOngoing.
        configureAlarmNotification(builder, context, transition);

        // Posting under the row id replaces any notification already shown for this geofence.
        notificationManager.notify((int) transition.geofence.rowId, builder.build());
        setNotificationSent((int) transition.geofence.rowId);

        Logger.log("Created AlarmRingNotification %s for geofence %s", transition.geofence.rowId, transition.geofence.rowId);
    }

    /**
     * Reposts a transition whose alarm was replaced, with a "missed" subtext, in its own group so
     * that several missed alarms can be bundled.
     */
    private void showMissedNotification(Context context, GeofenceTransition transition)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, "GPSA_NC_MISSED_ALARM_ID");
        } else {
            builder = new NotificationCompat.Builder(context, "")
                    .setSound(null)
                    .setPriority(Notification.PRIORITY_LOW);
        }

        builder.setGroup("GPSA_NC_MISSED_ALARM_ID");

        builder.setSubText(context.getString(R.string.missed_gpsalarm));

        configureNotification(builder, context, transition);

        notificationManager.notify((int) transition.geofence.rowId, builder.build());
        setNotificationSent((int) transition.geofence.rowId);

        Logger.log("Created MissedNotification %s for geofence %s", transition.geofence.rowId, transition.geofence.rowId);
    }

    /**
     * Plain notification for types other than 1 and 2. Before O, DEFAULT_ALL and maximum priority
     * stand in for the standard channel's settings.
     */
    private void showStandardNotification(Context context, GeofenceTransition transition)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, "GPSA_NC_STANDARD_ID");
        } else {
            builder = new NotificationCompat.Builder(context, "")
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(Notification.PRIORITY_MAX);
        }

        builder.setGroup("GPSA_NC_STANDARD_ID");

        configureNotification(builder, context, transition);

        notificationManager.notify((int) transition.geofence.rowId, builder.build());
        setNotificationSent((int) transition.geofence.rowId);

        Logger.log("Created StandardNotification %s for geofence %s", transition.geofence.rowId, transition.geofence.text);
    }

    /**
     * transitionType does three jobs here: it is the minimum number of geofences required, the
     * 1-based position in the name-sorted cursor, and the transition type. For example, 2 requires
     * two geofences, picks the second one and builds a transition of type 2.
     */
    private void scheduleTestNotification(final Context context, final int type, final int transitionType)
    {
        final Cursor cursor = GeoFenceDatabase.getInstance().getGeoFencesSortedByName();
        // Too few geofences: the user gets a toast and the cursor is closed, because the delayed
        // task that would close it is never posted.
        if (cursor.getCount() < transitionType) {
            Toast.makeText(context, "Create another GPS alarm first!", Toast.LENGTH_SHORT).show();
            cursor.close();
            return;
        }
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one. The cursor stays open until the task runs 5000 ms later.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                currentId = transitionType;

                // Converts the 1-based value to a cursor position, so type 1 reads row 0.
                cursor.moveToPosition(currentId - 1);


                Geofence geofence = Geofence.fromCursor(cursor);
                cursor.close();

                GeofenceTransition transition = new GeofenceTransition();
                transition.geofence = geofence;
                transition.type = transitionType;
                transition.lastTriggeredTime = System.currentTimeMillis();
                // Starting from the geofence radius, for example 200, enter and dwell place the
                // test point at 150 and exit places it at 250, along direction 0 from the centre.
                double distance = geofence.radius;
                // Shift the test point inward for enter/dwell, outward for exit
                switch (transition.type) {
                    case GEOFENCE_TRANSITION_DWELL:
                    case GEOFENCE_TRANSITION_ENTER:
                        distance -= 50.0;
                        break;
                    case GEOFENCE_TRANSITION_EXIT:
                        distance += 50.0;
                        break;
                }

                transition.locationText = CameraUtils.formatLatLng(
                        GeoMath.destinationPoint(geofence.latLng, distance, 0));
                // Goes through the public entry point, so a test alarm also replaces the current
                // ringing alarm just as a real one would.
                showNotification(context, transition, type);
                Logger.log("Created TEST notification %s for geofence %s with sound type %s", transition.geofence.text, currentId, type);
            }
        }, 5000);
    }

    /**
     * Transition type 1, which is GEOFENCE_TRANSITION_ENTER, using the first geofence by name;
     * notificationType is passed through as the sound type.
     */
    public void testAlarmNotification(Context context, int notificationType)
    {
        scheduleTestNotification(context, notificationType, 1);
    }

    /**
     * Transition type 2, which is GEOFENCE_TRANSITION_EXIT, using the second geofence by name, so
     * at least two geofences must exist.
     */
    public void testRingtoneNotification(Context context, int notificationType)
    {
        scheduleTestNotification(context, notificationType, 2);
    }

    /**
     * Error notifications go on the standard channel id, which is created here too. Android
     * ignores sound changes to a channel that already exists, so whichever creation runs first
     * decides its sound.
     */
    public void showErrorNotification(Context context, String text)
    {
        getManager(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes.Builder audioAttributes = new AudioAttributes.Builder();
            NotificationChannel channel = new NotificationChannel("GPSA_NC_STANDARD_ID",
                    context.getString(R.string.notification_type_standard_notification),
                    NotificationManager.IMPORTANCE_HIGH);
            audioAttributes.setUsage(AudioAttributes.USAGE_NOTIFICATION);
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes.build());
            channel.enableVibration(true);
            channel.enableLights(true);

            notificationManager.createNotificationChannel(channel);
            this.builder = new NotificationCompat.Builder(context, "GPSA_NC_STANDARD_ID");

        } else {
            this.builder = new NotificationCompat.Builder(context, "")
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(Notification.PRIORITY_MAX);
        }

        this.builder.setColor(ContextCompat.getColor(context, R.color.colorSecondary))
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("GPSA error")
                .setContentText(text)
                .setShowWhen(true);
        // Fixed id 2000, so each new error replaces the previous one. This id is not recorded in
        // activeNotifications.
        notificationManager.notify(2000, this.builder.build());
        Logger.log("Created Error Notification for error: %s", text);
    }

    /**
     * Calls getManager first so the cached field is set before any private show method posts.
     */
    public void showNotification(Context context, GeofenceTransition transition, int type)
    {
        getManager(context);

        switch (type) {
            default:
                showStandardNotification(context, transition);
                break;
            case 1:
            case 2:
                // The holder is updated before anything is posted, so the new transition becomes
                // current even if posting fails.
                GeofenceTransition lastSentTransition = TransitionHolder.getInstance().getCurrent();
                TransitionHolder.getInstance().setCurrent(transition);
                Logger.log("Class " + this + " current running transition = " + (lastSentTransition != null));
                // Only a different geofence is demoted. If the same geofence triggers again, the
                // new alarm simply replaces its notification under the same id.
                if (null != lastSentTransition && lastSentTransition.geofence.rowId != transition.geofence.rowId) {
                    cancelNotification(context, (int) lastSentTransition.geofence.rowId);

                    // Broadcast that the ringing alarm is dismissed
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_dismiss_alarm_ring"));

                    // Reposted under the previous geofence's row id, which cancelNotification has
                    // just freed.
                    showMissedNotification(context, lastSentTransition);
                }
                showAlarmRingNotification(context, transition, type);
                break;

        }
    }
}
