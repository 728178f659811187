package device;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.DateUtils;

import com.talvenia.gpsalarm.R;

import logging.Logger;

/**
 * Facts about the device and the installed app.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** A duration as hours, minutes and seconds, e.g. "1:05:00". */
    public static String formatDuration(Context context, long durationMs) {
        return DateUtils.formatElapsedTime(durationMs / 1000);
    }

    /** When the app was first installed, in ms; 0 when the package can't be read. */
    public static long getInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Starts the activity; when no app handles the intent, that is logged. */
    public static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logException(e);
        }
    }

    /** The app's version name; "" when the package can't be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Sends a plain-text report of the app's version and the device, for a support request. */
    public static Intent getLogIntent(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        String report = appName + " " + getVersionName(activity) + "\nAndroid " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")\n" + Build.MANUFACTURER + " " + Build.MODEL;
        return new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, appName + " log")
                .putExtra(Intent.EXTRA_TEXT, report);
    }
}
