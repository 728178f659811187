/*
 * A started foreground service that keeps fused location updates running at an interval taken from
 * the settings; its callback only logs, so what it does is keep the location request active.
 * onCreate builds the request, posts the notification and requests updates on the main thread.
 * Each onStartCommand posts a message to a background HandlerThread, whose handler reapplies the
 * current settings to the same request, refreshes the notification and requests updates again. The
 * static start and stop methods are the entry points used by the other components.
 */
package com.talvenia.gpsalarm;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.talvenia.basetna.TnaApp;

import logging.Logger;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;

import app.notification.GpsaNotificationManager;

import settings.TransitionHolder;

public class ForegroundLocationAwareService extends Service {

    /**
     * Adds a 1-second fastest interval to what configureRequest sets; the Long in the pair is the
     * interval in seconds, which is passed on to the foreground notification.
     */
    public static Pair<LocationRequest, Long> createLocationRequest(){
        Pair<LocationRequest, Long> locationRequestPair = configureRequest(LocationRequest.create());

        LocationRequest locationRequest = locationRequestPair.first;
        locationRequest.setFastestInterval(1000L);

        Logger.log(locationRequest.toString());

        return new Pair<>(locationRequest, locationRequestPair.second);
    }

    private static Pair<LocationRequest, Long> configureRequest(LocationRequest request){

        // Seconds are the base interval divided by the divisor, capped at 60, e.g. base 300 with
        // divisor 2 gives 150, capped to 60, so setInterval gets 60000 ms; base 40 with divisor 2
        // gives 20 and 20000 ms.
        long baseInterval = TransitionHolder.getSettings().getBaseInterval() / TransitionHolder.getSettings().getIntervalDivisor();

        // Interval is capped at 60 seconds
        if (baseInterval >= 60 ) baseInterval = 60;

        request.setInterval(baseInterval * 1000);

        request.setPriority(TransitionHolder.getSettings().getPriority());

        return new Pair<>(request, baseInterval);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ForegroundLocationAwareService.class);
    }

    private FusedLocationProviderClient locationClient;

    private LocationCallback locationCallback;

    private LocationRequest locationRequest;

    /**
     * Created in onCreate on its own thread; onDestroy quits its looper.
     */
    private ServiceHandler handler;

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null.
        return null;
    }

    @Override
    public void onCreate() {

        // Start up the thread running the service.  Note that we create a
        // separate thread because the service normally runs in the process's
        // main thread, which we don't want to block.
        HandlerThread thread = new HandlerThread("GPSAlarm_foreground_service_handler_thread", Process.THREAD_PRIORITY_FOREGROUND);
        thread.start();

        // Get the HandlerThread's Looper and use it for our Handler
        handler = new ServiceHandler(thread.getLooper());

        // Must run before any handler message, since handleMessage reads locationRequest,
        // locationClient and locationCallback, which are set here.
        startLocationUpdates();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("onStartCommand()");

        // For each start request, send a message carrying the start ID
        Message msg = handler.obtainMessage();
        msg.arg1 = startId;
        handler.sendMessage(msg);

        // If we get killed, after returning from here, restart
        return START_STICKY;
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            // Reconfigures the request object in place from the current settings; the fastest
            // interval set in createLocationRequest stays.
            Pair<LocationRequest, Long> locationRequestPair = configureRequest(locationRequest);

            locationRequest = locationRequestPair.first;

            // Uses the same notification id as startLocationUpdates, so the foreground
            // notification is replaced rather than added a second time.
            startForeground(
                    135792469,
                    GpsaNotificationManager.createForegroundNotification(
                            locationRequestPair.second, ForegroundLocationAwareService.this).build());

            // The service stops only when both fine and coarse permission are denied; either one
            // is enough to continue.
            if (
                    ContextCompat.checkSelfPermission(ForegroundLocationAwareService.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(ForegroundLocationAwareService.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                stopSelf();
            } else
                locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

    private void startLocationUpdates() {

        Logger.log("init()");

        Pair<LocationRequest, Long> locationRequestPair = createLocationRequest();

        locationRequest = locationRequestPair.first;

        startForeground(
                135792469,
                GpsaNotificationManager.createForegroundNotification(
                        locationRequestPair.second, this).build());

        locationClient = LocationServices.getFusedLocationProviderClient(this);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                Logger.log("LocationCallback");
            }
        };

        // Without either location permission the service stops before any request is made;
        // locationRequest and the notification are already set by this point.
        if (
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            stopSelf();
            return;
        }

        locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    @Override
    public void onDestroy() {
        // The null check matters because the client and callback are only set if
        // startLocationUpdates got past its first steps.
        if (locationClient != null && locationCallback != null)
            locationClient.removeLocationUpdates(locationCallback);
        handler.getLooper().quitSafely();
    }

    /**
     * From Android O, startForegroundService requires the service to call startForeground soon
     * after it starts, which onCreate does; earlier versions use a plain start.
     */
    public static void start(){

        Intent service = createIntent(TnaApp.appContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            TnaApp.appContext.startForegroundService(service);
        else
            TnaApp.appContext.startService(service);
    }

    public static void stop(Context context){
        context.stopService(createIntent(context));
    }

}
