/*
 * Handles one notification action per start: onStartCommand logs the action, reads the alarm's
 * transition extra, runs the matching branch and stops itself. Dismissing the ringing alarm also
 * clears TransitionHolder's current transition and tells any open ringing screen through a local
 * broadcast under the same action name. Turning monitoring off switches the setting off before
 * stopping both kinds of monitoring.
 */
package com.talvenia.gpsalarm.notifications;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.content.IntentCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvenia.gpsalarm.MonitoringManager;

import app.notification.GpsaNotificationManager;
import geo.alert.GeofenceTransition;
import logging.Logger;
import prefs.AppSettings;
import settings.TransitionHolder;

/**
 * Runs the actions of the app's notifications: an alarm notification swiped away, the ringing
 * alarm's Dismiss and the monitoring notification's Turn off. The alarm's transition comes in
 * extra_geofence_transition.
 */
public class GPSANotificationService extends Service {
    public static final String ACTION_DISMISS = "action_dismiss";
    public static final String ACTION_DISMISS_ALARM_RING = "action_dismiss_alarm_ring";
    public static final String ACTION_STOP_MONITORING = "action_stop_monitoring";
    public static final String EXTRA_GEOFENCE_TRANSITION = "extra_geofence_transition";

    /**
     * The service is only started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // String.valueOf turns a null action into the text "null", which matches no case instead
        // of making the switch throw.
        String action = String.valueOf(intent.getAction());
        Logger.log("GPSANotificationService %s", action);
        // Null when the intent has no transition; only the two dismiss branches read it, so those
        // intents must carry one.
        GeofenceTransition transition = IntentCompat.getParcelableExtra(intent, EXTRA_GEOFENCE_TRANSITION, GeofenceTransition.class);

        switch (action) {
            case ACTION_DISMISS:
                // The notification id is the alarm's row id cast to int.
                GpsaNotificationManager.setNotificationDismissed((int) transition.geofence.rowId);
                break;
            case ACTION_DISMISS_ALARM_RING:
                // Cancelling the notification stops its sound; an open ringing screen closes on
                // the broadcast.
                GpsaNotificationManager.cancelNotification(this, (int) transition.geofence.rowId);
                TransitionHolder.getInstance().setCurrent(null);
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_DISMISS_ALARM_RING));
                break;
            case ACTION_STOP_MONITORING:
                AppSettings.getInstance().setGeofenceOn(false);
                MonitoringManager.stopAllMonitoring();
                MonitoringManager.stopActivityMonitoring();
                break;
        }
        // Stops only when startId is the latest start, so a newer command still being handled is
        // not cut off.
        stopSelf(startId);
        // A killed process does not restart the service, since each command is a one-off.
        return START_NOT_STICKY;
    }
}
