/*
 * A short-lived foreground service that takes one accurate location fix, asks LocationAnalyzer
 * whether monitoring should go on, and schedules its own next run with an exact alarm delivered to
 * AlarmBroadcastReceiver. onCreate posts the checking notification and requests updates every 5
 * seconds. The callback waits for a fix more accurate than maxAccuracy and evaluates it once; on a
 * later result it removes the updates and stops after 3 seconds. A passing check may start the
 * foreground location service and reschedules in 60 seconds; a failing one stops that service,
 * reschedules unless the last activity was entering still, and restarts tracking.
 */
package com.talvenia.gpsalarm;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import androidx.core.content.ContextCompat;

import radius.MapOverlay;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.talvenia.basetna.TnaApp;

import logging.Logger;

import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import app.storage.MapCameraPrefs;
import app.geofence2.LocationAnalyzer;
import app.notification.GpsaNotificationManager;

import location.FusedLocationHelper;
import debug.DeveloperMode;
import device.DeviceInfo;
import settings.TransitionHolder;

public class ScheduledCheckService extends Service {

    /**
     * Read once when the class loads; since it is compared with Location.getAccuracy, it is a
     * radius in meters.
     */
    private static final int maxAccuracy = MapOverlay.getIntSetting(0);

    private FusedLocationProviderClient locationClient;

    private static LocationRequest createCheckRequest() {
        LocationRequest locationRequest = LocationRequest.create();

        // A new fix is wanted every 5 seconds, or down to 1 second if one is already available;
        // priority comes from settings.
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(1000);

        locationRequest.setPriority(TransitionHolder.getSettings().getPriority());

        Logger.log(locationRequest.toString());

        return locationRequest;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ScheduledCheckService.class);
    }

    private LocationCallback locationCallback;

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null.
        return null;
    }

    private CheckHandler checkHandler;

    @Override
    public void onCreate() {

        // Start up the thread running the service.  Note that we create a
        // separate thread because the service normally runs in the process's
        // main thread, which we don't want to block.
        HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_FOREGROUND);
        thread.start();

        // Get the HandlerThread's Looper and use it for our Handler
        checkHandler = new CheckHandler(thread.getLooper());

        // startForeground is called from onCreate on the main thread, right after start() uses
        // startForegroundService.
        startLocationCheck();

    }

    private void startLocationCheck() {
        Logger.log("init()");
        startForeground(
                135792469,
                GpsaNotificationManager.createCheckingNotification(this).build());

        LocationRequest checkRequest = createCheckRequest();
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        locationCallback = new LocationCallback() {
            // Holds the outcome of the single evaluation per service instance; it stays null until
            // a fix accurate enough arrives.
            LocationAnalyzer.LocationDecision scheduledCheckResult;

            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // A check already ran: stop the updates instead of checking again.
                if (scheduledCheckResult != null) {
                    Logger.log("scheduledCheckResult != null");
                    // Make sure location request is stopped.

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopLocationUpdates();
                            stopSelf();

                        }
                    }, 3000);

                    return;
                }

                Logger.log("OnLocationResult");

                Logger.log("Executing check");

                // An empty result is treated as a failed check.
                if (locationResult.getLocations().size() < 1) {
                    onCheckFailed();
                    Logger.log("Location was null");
                    return;
                }

                Location location = locationResult.getLastLocation();

                float lastLocationAccuracy = location.getAccuracy();

                Logger.log("Last location accuracy = %sm", lastLocationAccuracy);
                // With a limit of 50, a 30 m fix is evaluated while 50 m or 80 m is skipped;
                // scheduledCheckResult stays null and the next update is awaited.
                if (lastLocationAccuracy >= maxAccuracy) {
                    Logger.log("Last location accuracy NOT OK, was %s", lastLocationAccuracy);
                    return;
                } else {
                    Logger.log("Last location accuracy OK");
                }

                scheduledCheckResult = LocationAnalyzer.evaluateLocation(location);

                DeveloperMode.isEnabled();

                // On a pass, the foreground location service starts only if enabled in settings,
                // and override true fixes the next check at 60 seconds whatever the retry delay.
                if (scheduledCheckResult.start) {
                    Logger.log("Check PASSED");

                    if (TransitionHolder.getSettings().isForegroundEnabled())
                        ForegroundLocationAwareService.start();


                    scheduleCheck(TnaApp.appContext, TransitionHolder.getSettings().getRetryDelay(), true);

                } else {
                    onCheckFailed();
                }

            }
        };

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        } else {
            locationClient.requestLocationUpdates(checkRequest, locationCallback, null);
        }
    }

    private void onCheckFailed() {
        Logger.log("Check NOT Passed");

        ForegroundLocationAwareService.stop(TnaApp.appContext);

        ActivityTransitionEvent lastEvent = MapCameraPrefs.getInstance().loadLastTransition();

        // Activity type 3 is "still"
        if (MonitoringManager.canMonitor()
                && (lastEvent == null
                || lastEvent.getActivityType() != 3
                || lastEvent.getTransitionType() != ActivityTransition.ACTIVITY_TRANSITION_ENTER)
        )
            scheduleCheck(TnaApp.appContext, TransitionHolder.getSettings().getRetryDelay(), false);

        // Tracking is restarted after every failed check, whether or not an alarm was set.
        ActivityRecognitionBroadcastReceiver.restartTracking(TnaApp.appContext);
    }

    public static void scheduleCheck(Context context, long secondsDelay, boolean override) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Delays of 60 or less, above Integer.MAX_VALUE, or any delay with override set, become
        // 60; e.g. a retry delay of 30 gives 60, and 300 stays 300 unless override is true.
        if (override || secondsDelay <= 60 || secondsDelay > Integer.MAX_VALUE) secondsDelay = 60;

        Logger.log("Rescheduling check in " + secondsDelay + "s");

        // When DeviceInfo.canScheduleExactAlarms is false no alarm is set, and the check does not
        // run again until something else starts the service.
        if (DeviceInfo.canScheduleExactAlarms(context, alarmManager))
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + secondsDelay * 1000, AlarmBroadcastReceiver.createPendingIntent(context));

    }

    public static void start(){

        // startForegroundService is use when Android 8.0(O) and later only;
        Intent service = createIntent(TnaApp.appContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            TnaApp.appContext.startForegroundService(service);
        else
            TnaApp.appContext.startService(service);
    }

    /**
     * The fields are cleared in the completion listener, which runs whether removal succeeded or
     * failed.
     */
    private void stopLocationUpdates() {

        if (locationClient != null && locationCallback != null) {

            Task<Void> removeTask = locationClient.removeLocationUpdates(
                    locationCallback);

            removeTask.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    Logger.log("removeLocationUpdates onComplete");
                    locationClient = null;
                    locationCallback = null;
                }
            });

            removeTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Logger.log("removeLocationUpdates onFailure");
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Updates are removed before the handler thread's looper is quit.
        stopLocationUpdates();
        checkHandler.getLooper().quitSafely();
    }

    // Stops the service and cancels the scheduled check alarm.
    public static void stop(Context context) {
        context.stopService(createIntent(context));

        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // A freshly built PendingIntent cancels the alarm because it matches the one scheduleCheck
        // set: request code 0 and the same explicit intent.
        alarmManager.cancel(AlarmBroadcastReceiver.createPendingIntent(context));

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // For each start request, send a message carrying the start ID
        Message msg = checkHandler.obtainMessage();
        msg.arg1 = startId;
        msg.arg2 = -1;
        checkHandler.sendMessage(msg);

        // START_NOT_STICKY means the service is not recreated after being killed; the next run
        // comes from the alarm.
        return START_NOT_STICKY;
    }

    private final class CheckHandler extends Handler {
        public CheckHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            boolean permissionsGranted =
                    ContextCompat.checkSelfPermission(ScheduledCheckService.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(ScheduledCheckService.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

            // Either permission is enough here, but location must also be enabled on the device;
            // otherwise the service stops, and onDestroy removes any updates onCreate already
            // requested.
            if (!(permissionsGranted && FusedLocationHelper.isLocationEnabled(ScheduledCheckService.this))) {
                Logger.log("ACCESS_FINE_LOCATION permission not granted or Location NOT Enabled On Device");
                stopSelf();
            }
        }


    }
}
