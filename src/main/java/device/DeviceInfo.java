package device;

import android.app.AlarmManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.DateUtils;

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

    /** Exact alarms need the user's permission from Android 12 on; before, they are always allowed. */
    public static boolean canScheduleExactAlarms(Context context, AlarmManager alarmManager) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms();
    }

    /** Starts the activity; when no app handles the intent, that is logged. */
    public static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logException(e);
        }
    }
}
