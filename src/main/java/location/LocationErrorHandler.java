package location;

import android.Manifest;
import android.app.Activity;

import permissions.PermissionHelper;

/**
 * Resolves why a location request gave no fix: asks for the location permission when it is
 * missing, else opens the location settings when location is off.
 */
public final class LocationErrorHandler {
    private LocationErrorHandler() {
    }

    public static void handle(Activity activity, int requestCode) {
        if (!PermissionHelper.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionHelper.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Both are asked for, so the user can grant either precise or approximate location.
            PermissionHelper.requestPermissions(activity, requestCode, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        } else if (!FusedLocationHelper.isLocationEnabled(activity)) {
            // Reached only with a permission held; with location on as well, nothing is done.
            PermissionHelper.openLocationSettings(activity);
        }
    }
}
