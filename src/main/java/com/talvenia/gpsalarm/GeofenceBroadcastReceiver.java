/*
 * Handles geofence transition broadcasts from Play services. For each triggering geofence found in
 * the database it posts a notification, logs an analytics event, and saves the updated model;
 * non-repeating ones are also disabled and unregistered, and their ids are collected. It then
 * notifies MonitoringManager with those ids. An error event or an empty trigger list ends the
 * processing early, and an error also shows a notification in developer mode.
 */
package com.talvenia.gpsalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.Logger;

import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.List;

import app.geofence.Geofence;
import app.geofence2.GeofenceManager;
import app.notification.GpsaNotificationManager;
import app.storage.GeoFenceDatabase;

import geo.alert.GeofenceTransition;

import analytics.Analytics;

import debug.DeveloperMode;

import settings.TransitionHolder;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    /**
     * Receives incoming intents.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("onReceive");

        processGeofenceEvent(context, intent);
    }

    private void processGeofenceEvent(Context context, Intent intent) {
        Logger.log("processing GeofenceTransitionsIntent");

        // On an error event no geofence is touched and MonitoringManager is not notified.
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if (event.hasError()) {
            String errorMessage = "An error occurs in the geoFence: " + event.getErrorCode();
            Logger.warn(errorMessage);

            if (DeveloperMode.isEnabled())
                GpsaNotificationManager.getInstance().showErrorNotification(context, errorMessage);

            return;
        }

        int transitionType = event.getGeofenceTransition();

        List<com.google.android.gms.location.Geofence> triggeringGeofences = event.getTriggeringGeofences();
        if (triggeringGeofences == null || triggeringGeofences.size() == 0) {
            Logger.log("triggeringGeofences was null or empty");
            return;
        }

        ArrayList<Long> geofenceIdsToRemove = new ArrayList<>();
        boolean mustNotify = false;

        for (com.google.android.gms.location.Geofence geofence : triggeringGeofences) {
            // The request id must be the database row id written as a decimal number for
            // Long.parseLong to accept it.
            String geofenceId = geofence.getRequestId();

            Geofence geoFenceModel = GeoFenceDatabase.getInstance().getGeoFenceById(Long.parseLong(geofenceId));
            // Geofences that are no longer in the database are skipped with no notification or
            // analytics event.
            if (geoFenceModel == null) {
                continue;
            }

            GeofenceTransition transition = new GeofenceTransition();
            transition.geofence = geoFenceModel;
            transition.type = transitionType;
            transition.location = event.getTriggeringLocation();
            transition.lastTriggeredTime = System.currentTimeMillis();

            GpsaNotificationManager.getInstance().showNotification(
                    context,
                    transition,
                    TransitionHolder.getSettings().getNotificationSetting());

            // One-shot geofences are disabled on the model before the save below, unregistered
            // from Play services, and their ids collected for the broadcast.
            if (!geoFenceModel.repeating) {
                geoFenceModel.enabled = false;

                GeofenceManager.getInstance().removeGeofence(context, geoFenceModel.rowId, null, false);

                geofenceIdsToRemove.add(geoFenceModel.rowId);
                mustNotify = true;
            }

            // createdAt is set to now for every triggered geofence, repeating or not, before the
            // model is saved.
            geoFenceModel.createdAt = System.currentTimeMillis();

            GeoFenceDatabase.getInstance().saveGeoFence(geoFenceModel, true);

            Analytics.getInstance().logEvent(
                    "gpsa_triggered",
                    transition.geofence.text);
        }

        // Reached only with a non-empty list, so every handled event restarts activity tracking
        // through notifyGeofencesChanged; ids may be empty, and then the broadcast carries no id
        // extra.
        if (mustNotify || triggeringGeofences.size() > 0)
            MonitoringManager.notifyGeofencesChanged(context, geofenceIdsToRemove);
    }
}
