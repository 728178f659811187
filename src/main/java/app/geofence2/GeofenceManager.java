package app.geofence2;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.a_2;

import com.talvenia.gpsalarm.GeofenceBroadcastReceiver;
import com.talvenia.gpsalarm.MonitoringManager;

import app.geofence.Geofence;
import app.storage.GeoFenceDatabase;

import logging.Logger;

import j4.j_2;
import j4.l_2;
import j4.n_2;
import j4.q_2;

import java.util.ArrayList;
import java.util.List;

import tracking.TransitionHolder;

/**
 * Process-wide singleton that registers and removes geofences and caches the broadcast
 * PendingIntent.
 */
public class GeofenceManager {
    private static final GeofenceManager instance = new GeofenceManager();
    private PendingIntent pendingIntent;

    private GeofenceManager() {

    }

    public static GeofenceManager getInstance() {
        return instance;
    }

    private void addGeofences(Context context, final n_2 geofencingRequest, AddGeofenceCallback callback) {
        // From Android Q on, background location is required; earlier versions need only fine
        // location.
        boolean permissionError = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && a_2.a(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && a_2.a(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED);
        // On a missing permission nothing is registered and only onPermissionError is reported.
        if (permissionError) {
            if (callback != null) {
                callback.onPermissionError();
            }
            return;
        }

        GeofenceAddListener listener = new GeofenceAddListener(callback);
        // The same listener receives failure, success and completion of the add task.
        q_2.c(context).p(geofencingRequest, getPendingIntent(context)).c(listener).f(listener).i(listener);

    }

    private ArrayList<j_2> toGeofenceList(List<Geofence> geofences) {
        ArrayList<j_2> result = new ArrayList<>();
        for (Geofence geofence : geofences) {
            result.add(toGeofence(geofence));
        }
        return result;
    }

    private j_2 toGeofence(Geofence geofence) {
        j_2.a_2 builder = new j_2.a_2()
                .f(String.valueOf(geofence.id))
                .b(geofence.center.latitude, geofence.center.longitude, (float) geofence.radius)
                .e(5000)
                .c(-1L);

        // Map the alarm's transition type to the geofence transition flags
        final int geoFenceDirection = geofence.transitionType;
        // Transition type 1 maps to flag 4, type 3 to 6, and anything else to 2.
        final int transition = geoFenceDirection == 1 ? 4 : (geoFenceDirection == 3 ? 6 : 2);
        builder.g(transition);
        // A 5000 ms value is set both before the expiry line and here, alongside an expiry of -1
        // so the fence does not expire.
        builder.d(5000);
        return builder.a();
    }

    private PendingIntent getPendingIntent(Context context) {

        // Cached so every add uses one PendingIntent; the first context passed creates it.
        if (pendingIntent != null) {
            return pendingIntent;
        }
        Intent intent = new Intent(context, GeofenceBroadcastReceiver.class);
        int mutableFlag = 0;
        // From Android S a mutability flag is mandatory; mutable lets the system fill in geofence
        // event extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mutableFlag = PendingIntent.FLAG_MUTABLE;
        }
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | mutableFlag);
        return pendingIntent;
    }

    /**
     * The failure is read from the exception message text; checks run in this order, so a message
     * containing both 1004 and 1000 yields 1004, and no match yields 0.
     */
    private int parseErrorCode(String errorString) {
        // Throws NullPointerException if the exception has no message.
        if (errorString.contains(String.valueOf(1004))) {
            return 1004;
        }
        if (errorString.contains(String.valueOf(1000))) {
            return 1000;
        }

        if (errorString.contains(String.valueOf(1005))) {
            return 1005;
        }

        if (errorString.contains(String.valueOf(1001))) {
            return 1001;
        }
        if (errorString.contains(String.valueOf(1002))) {
            return 1002;
        }
        return 0;
    }

    private n_2 buildRequest(ArrayList<j_2> geofences) {
        // The GeofenceRequest object.
        final n_2.a_2 builder = new n_2.a_2();
        // The initial trigger decides whether a fence fires at once when the device is already
        // inside it.
        builder.d(TransitionHolder.getInstance().getInitialTrigger());
        builder.b(geofences);
        return builder.c();
    }

    public void addGeofence(Context context, final Geofence geofence, AddGeofenceCallback callback, boolean notifyService) {
        ArrayList<j_2> geofences = new ArrayList<>();
        geofences.add(toGeofence(geofence));
        n_2 geofencingRequest = buildRequest(geofences);
        // The service is notified even if registration fails or is skipped for permissions.
        addGeofences(context, geofencingRequest, callback);
        if (notifyService) {
            ArrayList<Long> ids = new ArrayList<>();
            ids.add(geofence.id);
            MonitoringManager.notifyGeofencesChanged(context, ids);
        }
    }

    public void addGeofencesList(Context context, ArrayList<Geofence> geofences, AddGeofenceCallback callback) {
        // An empty list is skipped because a geofencing request needs at least one fence.
        if (geofences.size() > 0) {
            n_2 geofencingRequest = buildRequest(toGeofenceList(geofences));
            addGeofences(context, geofencingRequest, callback);
        }
    }

    /**
     * Static, unlike the add listener, since it does not need parseErrorCode.
     */
    static class GeofenceRemoveListener implements r4.f_2<Void>, r4.g_2, r4.h_2<Void> {

        private final RemoveGeofenceCallback callback;

        GeofenceRemoveListener(RemoveGeofenceCallback callback) {

            this.callback = callback;
        }

        @Override
        public void b(Exception e) {
            if (callback != null) {
                callback.onError();
            }
            Logger.log("GeofencingApi remove onFailure");
            e.printStackTrace();
        }

        @Override
        public void a(Void voids) {
            if (callback != null) {
                callback.onSuccess();
            }

            Logger.log("GeofencingApi remove onSuccess");
        }

        @Override
        public void onComplete(r4.l_2<Void> task) {
            Logger.log("GeofencingApi remove onComplete");
        }
    }

    class GeofenceAddListener implements r4.f_2<Void>, r4.g_2, r4.h_2<Void> {

        private final AddGeofenceCallback callback;

        GeofenceAddListener(AddGeofenceCallback callback) {

            this.callback = callback;
        }

        @Override
        public void b(Exception e) {
            // The failure is mapped to a status code before reaching the callback, which expects
            // only the code.
            Logger.logException(e);
            if (callback != null) {
                callback.onError(parseErrorCode(e.getMessage()));
            }
            e.printStackTrace();
        }

        @Override
        public void a(Void voids) {
            Logger.log("GeofencingApi add onSuccess");
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onComplete(r4.l_2<Void> task) {
            Logger.log("GeofencingApi add onComplete");
        }
    }


    private void removeGeofencesWithCallback(Context context, final List<Geofence> gpsAlarmGeofences, GeofenceRemoveListener listener) {
        ArrayList<String> requestIds = new ArrayList<>();

        for (Geofence gpsAlarmGeofence : gpsAlarmGeofences) {
            requestIds.add(String.valueOf(gpsAlarmGeofence.id));
        }
        // Nothing is sent when the list is empty, so callbacks are never invoked in that case.
        if (requestIds.size() == 0) {
            return;
        }
        l_2 client = q_2.c(context);
        // A null listener sends the removal without observing its result.
        if (listener != null) {
            client.q(requestIds).c(listener).f(listener).i(listener);
        } else {
            client.q(requestIds);
        }
    }

    public void removeGeofence(Context context, long id, RemoveGeofenceCallback callback, boolean notifyService) {
        ArrayList<String> requestIds = new ArrayList<>();


        requestIds.add(String.valueOf(id));

        GeofenceRemoveListener listener = new GeofenceRemoveListener(callback);
        q_2.c(context).q(requestIds).c(listener).f(listener).i(listener);

        if (notifyService) {
            ArrayList<Long> ids = new ArrayList<>();
            ids.add(id);
            MonitoringManager.notifyGeofencesChanged(context, ids);
        }
    }

    public void removeGeofences(Context context, final List<Geofence> gpsAlarmGeofences, RemoveGeofenceCallback callback) {

        GeofenceRemoveListener listener = new GeofenceRemoveListener(callback);
        removeGeofencesWithCallback(context, gpsAlarmGeofences, listener);
    }


    /**
     * Clears every stored fence first, then re-adds only enabled ones when monitoring is on; both
     * calls are asynchronous, so removal and addition are not ordered by completion.
     */
    public void restoreGeofences(Context context) {
        GeofenceManager geofenceManager = GeofenceManager.getInstance();
        ArrayList<Geofence> geofences = GeoFenceDatabase.getInstance().getAllGeoFences();
        geofenceManager.removeGeofences(context, geofences, null);


        if (!TransitionHolder.getInstance().isMonitoringEnabled()) {
            return;
        }

        ArrayList<Geofence> geofencesEnabled = GeoFenceDatabase.getInstance().getGeoFencesByEnabled(true);
        geofenceManager.addGeofencesList(context, geofencesEnabled, null);
    }
}
