/*
 * Receives the outcome of adding geofences: success, missing permission, or a numeric status code.
 */
package app.geofence2;

public interface AddGeofenceCallback {
    void onSuccess();

    void onPermissionError();

    void onError(int geofenceStatusCode);
}
