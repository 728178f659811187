package location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import permissions.PermissionHelper;

/**
 * Gets the device's current location for a screen through the fused location provider, and
 * reports it to the screen's callbacks with the request code the screen asked with.
 */
public class FusedLocationHelper {
    /** The permission code of onPermissionRequired: the location permission is missing. */
    public static final int PERMISSION_LOCATION = 0;
    /** Results of onRequestResult: location is turned off, or no fix could be had. */
    public static final int RESULT_LOCATION_OFF = 1;
    public static final int RESULT_NO_LOCATION = 2;

    public interface LocationCallbacks {
        void onLocationResult(Location location, int requestCode);

        /**
         * Default no-ops, so a screen overrides only the callbacks it needs.
         */
        default void onPermissionRequired(int permission, int requestCode) {
        }

        default void onRequestResult(int requestCode, int result) {
        }
    }

    private final Activity activity;
    private final LocationCallbacks callbacks;
    private final FusedLocationProviderClient client;
    private Location lastLocation;

    public FusedLocationHelper(Activity activity, LocationCallbacks callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
        this.client = LocationServices.getFusedLocationProviderClient(activity);
    }

    public static boolean isLocationEnabled(Context context) {
        return LocationManagerCompat.isLocationEnabled((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Asks for one fix; without the location permission the callbacks are told to ask for it, and
     * with location off or no fix they get the result instead.
     */
    public void requestLocation(int requestCode) {
        // Either permission is enough; the screen is asked to request only when both are missing.
        if (!PermissionHelper.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionHelper.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            callbacks.onPermissionRequired(PERMISSION_LOCATION, requestCode);
            return;
        }
        // Checked before the client is asked, so switched-off location gives RESULT_LOCATION_OFF
        // rather than an empty fix.
        if (!isLocationEnabled(activity)) {
            callbacks.onRequestResult(requestCode, RESULT_LOCATION_OFF);
            return;
        }
        // With no cancellation token the request can't be cancelled from here. The listener runs
        // on the main thread.
        client.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, null).addOnCompleteListener(task -> {
            // A failed task and a null result both count as no fix.
            Location location = task.isSuccessful() ? task.getResult() : null;
            if (location == null) {
                callbacks.onRequestResult(requestCode, RESULT_NO_LOCATION);
            } else {
                // Only a real fix is kept, so once set, lastLocation never goes back to null.
                lastLocation = location;
                callbacks.onLocationResult(location, requestCode);
            }
        });
    }

    /** The last fix this helper reported, or null before the first. */
    public Location getLastLocation() {
        return lastLocation;
    }
}
