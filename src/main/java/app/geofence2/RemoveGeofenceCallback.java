/*
 * Receives the outcome of a geofence removal request: success or failure.
 */
package app.geofence2;

public interface RemoveGeofenceCallback {
    void onSuccess();

    void onError();
}
