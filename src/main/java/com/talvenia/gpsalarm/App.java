/*
 * Application entry point that creates the notification channels, listens for location-provider
 * changes, restores stored geofences and follows whether the process is in the foreground. Coming
 * to the foreground stops the foreground location service. Going to the background tries to start
 * monitoring, stops that service when monitoring can't start, and trims the stored location
 * history on a new thread so the database work stays off the main thread.
 */
package com.talvenia.gpsalarm;

import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.talvenia.basetna.TnaApp;

import app.geofence2.GeofenceManager;
import logging.Logger;
import app.notification.GpsaNotificationManager;
import app.storage.GeoFenceDatabase;

public final class App extends TnaApp {

    private final class ApplicationObserver implements DefaultLifecycleObserver {

        public ApplicationObserver() {
            super();
        }

        private static final void runOnBackground(App app) {
            app.trimLocationHistory();
        }

        @Override
        public void onStart(LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onStart(owner);

            Logger.log("onForeground");
            ForegroundLocationAwareService.stop(Companion.getAppContext());
        }

        @Override
        public void onStop(LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onStop(owner);
            Logger.log("onBackground");
            // startMonitoringIfPossible returns false when canMonitor fails, and in that case no
            // foreground location service should be left running in the background.
            if (!MonitoringManager.startMonitoringIfPossible()) ForegroundLocationAwareService.stop(Companion.getAppContext());
            // A new short-lived thread is started every time the app goes to the background.
            new Thread(() -> runOnBackground(App.this)).start();
        }
    }

    private final void trimLocationHistory() {
        GeoFenceDatabase.getInstance().trimLocationHistory();
    }

    private final void registerProviderReceiver() {

        IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction(Intent.ACTION_PROVIDER_CHANGED);

        // BootBroadcastReceiver is reused so that turning location providers on or off
        // re-evaluates monitoring the same way it does at boot.
        registerReceiver(new BootBroadcastReceiver(), filter);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Channels are created at process start, before any service posts its foreground
        // notification on them.
        GpsaNotificationManager.createStandardChannel(this);
        GpsaNotificationManager.createAlarmChannel(this);
        GpsaNotificationManager.createRingtoneChannel(this);
        GpsaNotificationManager.createMissedChannel(this);
        GpsaNotificationManager.createForegroundChannel(this);

        registerProviderReceiver();

        GeofenceManager.getInstance().restoreGeofences(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver());

        Companion.setCurrentApp(TNA_APP.GPSA);
    }
}
