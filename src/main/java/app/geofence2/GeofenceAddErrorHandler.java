/*
 * Turns geofence-add results into user feedback for one activity. Success is only logged. A
 * permission error shows a dialog that leads to the app's settings. Any other status code is
 * logged and then dispatched on the UI thread to a dialog or a toast. Status 1004 reuses the
 * permission dialog, and status 1000 offers a button that opens the system location settings
 * through ActionGate.
 */
package app.geofence2;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Pair;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import gate.ActionGate;

import com.talvenia.gpsalarm.R;

import logging.Logger;

import permissions.PermissionHelper;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class GeofenceAddErrorHandler implements AddGeofenceCallback {
    /**
     * The activity that shows every dialog and toast. It is set once by forActivity and is called
     * directly by each callback, so it must be set before any result arrives.
     */
    private AppCompatActivity activity;

    private GeofenceAddErrorHandler() {

    }

    /**
     * Binds a new handler to the caller's activity, so each request's dialogs go to the activity
     * that started it, and none is kept once its request is done.
     */
    public static GeofenceAddErrorHandler forActivity(AppCompatActivity activity) {
        GeofenceAddErrorHandler handler = new GeofenceAddErrorHandler();
        handler.activity = activity;
        return handler;
    }

    /**
     * Must run on the UI thread because every branch shows a dialog or toast; codes 1000, 1001 and
     * 1004 get dedicated handling, all others a generic toast. An activity that is gone shows
     * nothing.
     */
    private void handleStatusCode(int geofenceStatusCode) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        switch (geofenceStatusCode) {
            case 1000:
                showHighAccuracyDialog();
                break;
            case 1001:
                showTooManyAlarmsDialog();
                break;
            // Code 1004 goes through onPermissionError, so it shows the same settings dialog as a
            // failed local permission check in GeofenceManager.
            case 1004:
                onPermissionError();
                break;
            // Also reached by 0, which GeofenceManager returns when a failure message names none
            // of its known codes.
            default:
                Toast.makeText(this.activity, this.activity.getString(R.string.an_error_occurred), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Has the click-listener signature so the positive button can forward its arguments straight
     * through; both arguments are ignored.
     */
    private void openLocationSettings(DialogInterface dialogInterface, int which) {
        // The settings Intent is started only inside onProceed, so nothing opens unless ActionGate
        // invokes that callback.
        ActionGate.proceed(this.activity, new ActionGate.Callback() {
            @Override
            public void onProceed() {
                GeofenceAddErrorHandler.this.activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
    }

    private void showHighAccuracyDialog() {
        // The app name goes into the title and the create_gps_alarms text into the message, each
        // through String.format on its resource string.
        final String appName = this.activity.getString(R.string.app_name);
        new MaterialAlertDialogBuilder(activity)
                .setTitle(String.format(this.activity.getString(R.string.appname_requires_high_accuracy_location_title), appName))
                .setMessage(String.format(this.activity.getString(R.string.appname_requires_high_accuracy_location_message), this.activity.getString(R.string.create_gps_alarms)))
                .setCancelable(true)
                .setPositiveButton(R.string.enable, (dialogInterface, i) -> openLocationSettings(dialogInterface, i))
                .show();
    }

    private void showTooManyAlarmsDialog() {
        // Informational only: the button has a null listener, so tapping it just dismisses the
        // dialog.
        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.error_too_many_gpsalarms_title)
                .setMessage(R.string.error_too_many_gpsalarms_message)
                .setCancelable(true)
                .setPositiveButton(R.string.got_it, null)
                .show();
    }

    @Override
    public void onSuccess() {
        Logger.log("onAddGeofenceOk");
    }

    @Override
    public void onPermissionError() {
        Logger.log("onAddGeofenceErrorPermission");
        // Posted to the UI thread because this is also called from GeofenceManager's permission
        // check and from Task listeners. runOnUiThread runs at once when already on that thread,
        // as when called from handleStatusCode.
        this.activity.runOnUiThread(new Runnable() {


            private void goToSettings(DialogInterface dialogInterface, int i) {
                PermissionHelper.openAppSettings(GeofenceAddErrorHandler.this.activity);
            }

            @Override
            public void run() {
                // Checked inside the runnable because the activity may finish between posting and
                // running.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                // The pair holds title first and message second.
                Pair<String, String> dialogTexts = PermissionHelper.getPermissionRationale(GeofenceAddErrorHandler.this.activity);
                new MaterialAlertDialogBuilder(GeofenceAddErrorHandler.this.activity)
                        .setTitle(dialogTexts.first)
                        .setMessage(dialogTexts.second)
                        .setCancelable(true)
                        .setPositiveButton(R.string.go_to_settings, (dialogInterface, i) -> goToSettings(dialogInterface, i))
                        .show();

            }
        });
    }

    @Override
    public void onError(int geofenceStatusCode) {
        Logger.log("onAddGeofenceError for geofenceStatusCode:%s", geofenceStatusCode);
        // The status code is captured by the lambda and handled later on the UI thread, where
        // handleStatusCode first checks that the activity is still alive.
        this.activity.runOnUiThread(() -> handleStatusCode(geofenceStatusCode));
    }
}
