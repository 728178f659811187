package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Pair;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talvenia.gpsalarm.R;

import device.DeviceInfo;

/**
 * Checks and requests the app's runtime permissions, gives the texts that explain them, and opens
 * the system settings where the user can grant them.
 */
public final class PermissionHelper {
    /** The action of Callback.onPermissionAction: a permission was refused for good, so explain it. */
    public static final int ACTION_SHOW_RATIONALE = 0;

    public interface Callback {
        void onPermissionAction(int action);
    }

    private PermissionHelper() {
    }

    public static boolean hasPermission(Context context, String permission) {
        // ContextCompat works on all API levels; below 23, permissions granted at install count as
        // granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGranted(Context context, String permission) {
        return hasPermission(context, permission);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // An empty array counts as all granted.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        // False both before the first request and after "don't ask again", so it means refused for
        // good only right after a refusal.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Requests a permission by its code; 0 is the location permission. */
    public static void requestPermission(Activity activity, int permission) {
        // permission is passed as the request code, so results come back under it; every code asks
        // for location.
        requestPermissions(activity, permission, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    /** Title and message that explain why the app needs the location permission. */
    public static Pair<String, String> getPermissionRationale(Activity activity) {
        return new Pair<>(activity.getString(R.string.permission_location_title), activity.getString(R.string.permission_location_message));
    }

    public static Pair<String, String> getRationale(Context context, String permission) {
        // Activity recognition and background location have their own messages; any other
        // permission gets the location one, all under the location title.
        int message = Manifest.permission.ACTIVITY_RECOGNITION.equals(permission) ? R.string.permission_activity_message
                : Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permission) ? R.string.permission_background_message
                : R.string.permission_location_message;
        return new Pair<>(context.getString(R.string.permission_location_title), context.getString(message));
    }

    public static void openLocationSettings(Activity activity) {
        DeviceInfo.startActivity(activity, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static void openAppSettings(Activity activity) {
        // The package: URI opens this app's own details page.
        DeviceInfo.startActivity(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /**
     * A refused permission that the system won't ask for again is explained through the
     * callback, which can lead the user to the app's settings.
     */
    public static void onPermissionResult(Activity activity, int requestCode, Callback callback, String[] permissions, int[] grantResults) {
        // Stops at the shorter array: a cancelled request can bring empty results.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            // A refusal with no rationale to show means the system won't ask again; only the first
            // such permission is reported.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !shouldShowRationale(activity, permissions[i])) {
                callback.onPermissionAction(ACTION_SHOW_RATIONALE);
                return;
            }
        }
    }
}
