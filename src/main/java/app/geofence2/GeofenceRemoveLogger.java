package app.geofence2;

import androidx.appcompat.app.AppCompatActivity;

import logging.Logger;

/**
 * Shared removal callback that only logs; the bound activity is stored but never used here.
 */
public class GeofenceRemoveLogger implements RemoveGeofenceCallback {

    private static final GeofenceRemoveLogger instance = new GeofenceRemoveLogger();
    private AppCompatActivity activity;

    private GeofenceRemoveLogger() {

    }

    /**
     * Rebinds the single shared instance to the latest activity on each call.
     */
    public static GeofenceRemoveLogger forActivity(AppCompatActivity activity) {
        instance.activity = activity;
        return instance;
    }

    @Override
    public void onSuccess() {
        Logger.log("onRemoveGeofenceOk");
    }

    @Override
    public void onError() {
        Logger.log("onRemoveGeofenceError");
    }
}
