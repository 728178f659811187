// Stand-in for com.google.android.gms.location.GeofencingClient of Google Play services (play-services-location),
// whose geofencing runs in the Play services app: it keeps the fences in GeofenceMonitor, which works out the
// transitions from Android's LocationManager, and answers through real Tasks. Refusals carry Play services'
// status codes: 1004 without fine (and, from Android 10, background) location permission, 1000 with location
// off, 1001 past 100 fences. getRegisteredGeofences is this stand-in's own, for tests.
package com.google.android.gms.location;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class GeofencingClient {
    private static final int MAX_GEOFENCES = 100;

    private final Context context;

    GeofencingClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        GeofenceMonitor monitor = GeofenceMonitor.of(context);
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION)
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !granted(Manifest.permission.ACCESS_BACKGROUND_LOCATION))) {
            return refuse(1004, "GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION");
        }
        if (!((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isLocationEnabled()) {
            return refuse(1000, "GEOFENCE_NOT_AVAILABLE");
        }
        if (monitor.getGeofences().size() + request.getGeofences().size() > MAX_GEOFENCES) {
            return refuse(1001, "GEOFENCE_TOO_MANY_GEOFENCES");
        }
        monitor.add(request, pendingIntent);
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(List<String> requestIds) {
        GeofenceMonitor.of(context).remove(requestIds);
        return Tasks.forResult(null);
    }

    /** The fences registered in this process (this stand-in's own, for tests). */
    public static List<Geofence> getRegisteredGeofences(Context context) {
        return GeofenceMonitor.of(context).getGeofences();
    }

    private boolean granted(String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static Task<Void> refuse(int statusCode, String message) {
        return Tasks.forException(new ApiException(new Status(statusCode, message)));
    }
}
