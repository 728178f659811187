/*
 * Static coordinator that decides whether monitoring may run and starts or stops its parts:
 * activity tracking, the scheduled check service and its alarm, the registered geofences and the
 * foreground location service. It also sends in-process broadcasts through LocalBroadcastManager
 * so listeners learn when geofences changed or monitoring should stop.
 */
package com.talvenia.gpsalarm;

import location.FusedLocationHelper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.talvenia.basetna.TnaApp;

import java.util.ArrayList;

import permissions.PermissionHelper;

import app.geofence2.GeofenceManager;
import app.storage.GeoFenceDatabase;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import settings.TransitionHolder;

public class MonitoringManager {

    static final String ACTION_GEOFENCE_CHANGED_FOR_ACTIVITY = "ACTION_GEOFENCE_CHANGED_FOR_ACTIVITY";
    static final String ACTION_STOP_MONITORING_FOR_ACTIVITY = "ACTION_STOP_MONITORING_FOR_ACTIVITY";
    static final String EXTRA_GEOFENCE_IDS_CHANGED = "EXTRA_GEOFENCE_IDS_CHANGED";

    /**
     * All four must hold: location enabled, fine permission (coarse alone is not enough), at least
     * one enabled geofence and activity monitoring turned on in settings; the database is queried
     * only when the first two pass.
     */
    public static boolean canMonitor() {
        return FusedLocationHelper.isLocationEnabled(TnaApp.appContext)
                && PermissionHelper.hasPermission(TnaApp.appContext, Manifest.permission.ACCESS_FINE_LOCATION)
                && GeoFenceDatabase.getInstance().getGeoFencesByEnabled(true).size() > 0
                && TransitionHolder.getSettings().isActivityMonitoringEnabled();
    }

    public static void notifyGeofencesChanged(Context context, ArrayList ids) {

        // Activity tracking is restarted even when canMonitor fails and the check service is not
        // started.
        MonitoringManager.startMonitoringIfPossible();
        ActivityRecognitionBroadcastReceiver.restartTracking(TnaApp.appContext);

        sendBroadcastWithIds(
                context,
                ACTION_GEOFENCE_CHANGED_FOR_ACTIVITY,
                EXTRA_GEOFENCE_IDS_CHANGED,
                ids);
    }

    public static void stopActivityMonitoring() {
        sendBroadcast(TnaApp.appContext, ACTION_STOP_MONITORING_FOR_ACTIVITY);
    }

    public static void sendBroadcast(Context context, String action) {

        Intent intent = new Intent();
        intent.setAction(action);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static void sendBroadcastWithIds(Context context, String action, String key, ArrayList ids) {
        Intent intent = new Intent();
        intent.setAction(action);

        // A null or empty list leaves the extra out, so receivers must handle its absence.
        if (ids != null && ids.size() > 0)
            intent.putParcelableArrayListExtra(key, ids);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Unlike startMonitoringIfPossible this does not check canMonitor, so callers check first, as
     * BootBroadcastReceiver does.
     */
    public static void startMonitoring() {
        ActivityRecognitionBroadcastReceiver.startTracking(TnaApp.appContext);
        ScheduledCheckService.start();
        GeofenceManager.getInstance().restoreGeofences(TnaApp.appContext);
    }

    /**
     * Starts only the check service and reports whether it did; tracking and geofences are left as
     * they are.
     */
    static boolean startMonitoringIfPossible() {
        if (canMonitor()) {
            ScheduledCheckService.start();
            return true;
        }
        return false;
    }

    /**
     * Stops tracking, stops the check service and cancels its alarm, unregisters every enabled
     * geofence and stops the foreground location service.
     */
    public static void stopAllMonitoring() {
        ActivityRecognitionBroadcastReceiver.stopTracking(TnaApp.appContext);
        ScheduledCheckService.stop(TnaApp.appContext);
        GeofenceManager.getInstance().removeGeofences(TnaApp.appContext, GeoFenceDatabase.getInstance().getGeoFencesByEnabled(true), null);
        ForegroundLocationAwareService.stop(TnaApp.appContext);
    }

}
