package app.geofence2;

import androidx.appcompat.app.AppCompatActivity;

import logging.Logger;

/**
 * Shared removal callback that only logs; the bound activity is stored but never used here.
 */
public class GeofenceRemoveLogger implements RemoveGeofenceCallback {

    private AppCompatActivity activity;

    private GeofenceRemoveLogger() {

    }

    /**
     * Binds a new logger to the caller's activity, so none is kept once its request is done.
     */
    public static GeofenceRemoveLogger forActivity(AppCompatActivity activity) {
        GeofenceRemoveLogger logger = new GeofenceRemoveLogger();
        logger.activity = activity;
        return logger;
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
