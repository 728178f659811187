package device;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talvenia.gpsalarm.R;

import location.FusedLocationHelper;

import logging.Logger;

/**
 * Facts about the device and the installed app.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** A duration as hours, minutes and seconds, e.g. "1:05:00". */
    public static String formatDuration(Context context, long durationMs) {
        // formatElapsedTime takes whole seconds, so the ms are divided and the rest dropped:
        // 3,900,000 ms is 3900 s, shown as "1:05:00".
        return DateUtils.formatElapsedTime(durationMs / DateUtils.SECOND_IN_MILLIS);
    }

    /** When the app was first installed, in ms; 0 when the package can't be read. */
    public static long getInstallTime(Context context) {
        try {
            // firstInstallTime keeps its value across updates of the app.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Exact alarms need the user's permission from Android 12 on; before, they are always allowed. */
    public static boolean canScheduleExactAlarms(Context context, AlarmManager alarmManager) {
        // canScheduleExactAlarms exists only from API 31 (S); the short-circuit keeps older
        // devices from calling it.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms();
    }

    /** Starts the activity; when no app handles the intent, that is logged. */
    public static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing handler is logged, not thrown, so the caller goes on.
            Logger.logException(e);
        }
    }

    /** Whether the location services the alarms need are on; the callers name no provider. */
    public static boolean isServicesAvailable(Context context, String provider) {
        return FusedLocationHelper.isLocationEnabled(context);
    }

    /**
     * Play services are stood in for by stubs/, which are always there, so there is no services
     * error to show.
     */
    public static void showServicesError(Activity activity) {
    }

    /** A dialog with a text field opens with the keyboard shown. */
    public static void applyDialogWindow(Window window) {
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /** The view that holds the activity's content. */
    public static View getRootView(Activity activity) {
        return activity.findViewById(android.R.id.content);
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

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /** The system's status bar height in pixels; 0 when the system names none. */
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 for a name it can't find, which is why 0 is the not-found test.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Draws the view, measured at its wanted size and laid out, into a new bitmap. */
    public static Bitmap viewToBitmap(Context context, View view) {
        // UNSPECIFIED lets the view take its own wanted size. A view never attached has no layout,
        // so layout() must run before draw().
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // createBitmap throws when the measured width or height is 0, so the view must measure
        // above zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
