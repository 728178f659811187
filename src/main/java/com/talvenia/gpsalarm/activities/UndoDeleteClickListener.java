/*
 * Restores a deleted alarm when its snackbar's undo is tapped. The row is inserted again, the
 * saved snapshot is written back on a worker thread, and the alarm is registered with
 * GeofenceManager again if it was enabled. The drawer and the alarm's map marker are then redrawn
 * through the activity.
 */
package com.talvenia.gpsalarm.activities;

import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;

import app.geofence.Geofence;

import app.storage.GeoFenceDatabase;

import app.geofence2.GeofenceManager;
import app.geofence2.GeofenceAddErrorHandler;

import prefs.AppSettings;

class UndoDeleteClickListener implements View.OnClickListener {
    final Geofence geofence;
    final Bitmap bitmap;
    final long geofenceId;
    final MainMapDrawerActivity activity;

    UndoDeleteClickListener(MainMapDrawerActivity activity, Geofence geofence, Bitmap bitmap, long geofenceId) {
        this.activity = activity;
        this.geofence = geofence;
        this.bitmap = bitmap;
        this.geofenceId = geofenceId;
    }

    @Override
    public void onClick(View v) {
        GeoFenceDatabase.getInstance().insertGeoFence(geofence);
        // A null snapshot skips the worker, so an alarm deleted without a snapshot is restored
        // without one.
        if (bitmap != null) {

            new Thread(new UndoDeleteRunnable(this)).start();
        }
        // A disabled alarm is restored but not registered.
        if (geofence.enabled) {
            ArrayList<Geofence> geofenceList = new ArrayList<>();
            geofenceList.add(geofence);
            GeofenceManager.getInstance().addGeofencesList(activity, geofenceList, GeofenceAddErrorHandler.forActivity(activity));
        }
        activity.reloadDrawerList();
        activity.refreshGeoFenceMarker(geofence, AppSettings.getInstance().isEnabled(), false);
    }
}
