/*
 * Registers and unregisters the app's alarm geofences with the location services geofencing
 * client. Stored Geofence records are converted into platform geofences keyed by their row id.
 * They are bundled into a request whose initial trigger comes from TransitionHolder, and submitted
 * with one cached broadcast PendingIntent aimed at GeofenceBroadcastReceiver. Results come back
 * through listener objects to an optional AddGeofenceCallback or RemoveGeofenceCallback, with
 * failure messages reduced to a numeric status code. The single shared instance holds the
 * PendingIntent, so the first Context passed in creates it.
 */
package app.geofence2;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.talvenia.gpsalarm.GeofenceBroadcastReceiver;
import com.talvenia.gpsalarm.MonitoringManager;

import app.geofence.Geofence;
import app.storage.GeoFenceDatabase;

import logging.Logger;

import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import settings.TransitionHolder;

import static com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_DWELL;
import static com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT;
import static com.google.android.gms.location.Geofence.NEVER_EXPIRE;

public class GeofenceManager {
    /**
     * Eagerly created single instance shared by all callers; the cached pendingIntent lives on it.
     */
    private static final GeofenceManager instance = new GeofenceManager();
    /**
     * Built once by getPendingIntent and reused for every add request, so all registered geofences
     * report to the same broadcast.
     */
    private PendingIntent pendingIntent;

    private GeofenceManager() {

    }

    public static GeofenceManager getInstance() {
        return instance;
    }

    /**
     * Checks the permission that geofencing needs first: background location on Q and later, fine
     * location before Q. Without it, the callback gets onPermissionError and no request is sent.
     * With it, the listener later receives the Task's failure or success.
     */
    private void addGeofences(Context context, final GeofencingRequest geofencingRequest, AddGeofenceCallback callback) {
        boolean permissionError = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED);
        if (permissionError) {
            if (callback != null) {
                callback.onPermissionError();
            }
            return;
        }

        GeofenceAddListener listener = new GeofenceAddListener(callback);
        // The same listener is attached as the failure, success and completion listener; only
        // failure and success reach the callback.
        LocationServices.getGeofencingClient(context).addGeofences(geofencingRequest, getPendingIntent(context)).addOnFailureListener(listener).addOnSuccessListener(listener).addOnCompleteListener(listener);

    }

    private ArrayList<com.google.android.gms.location.Geofence> toGeofenceList(List<Geofence> geofences) {
        ArrayList<com.google.android.gms.location.Geofence> result = new ArrayList<>();
        for (Geofence geofence : geofences) {
            result.add(toGeofence(geofence));
        }
        return result;
    }

    /**
     * The request id is the row id as text, which is also how removeGeofence and
     * removeGeofencesWithCallback name the geofences to remove. Responsiveness is 5000 ms and the
     * geofence never expires.
     */
    private com.google.android.gms.location.Geofence toGeofence(Geofence geofence) {
        com.google.android.gms.location.Geofence.Builder builder = new com.google.android.gms.location.Geofence.Builder()
                .setRequestId(String.valueOf(geofence.rowId))
                .setCircularRegion(geofence.latLng.latitude, geofence.latLng.longitude, (float) geofence.radius)
                .setNotificationResponsiveness(5000)
                .setExpirationDuration(NEVER_EXPIRE);

        // Map the alarm's transition type to the geofence transition flags
        final int geoFenceDirection = geofence.transition;
        // Transition type 1 maps to DWELL, type 3 to EXIT | DWELL, and anything else to EXIT.
        final int transition = geoFenceDirection == 1 ? GEOFENCE_TRANSITION_DWELL
                : (geoFenceDirection == 3 ? GEOFENCE_TRANSITION_EXIT | GEOFENCE_TRANSITION_DWELL : GEOFENCE_TRANSITION_EXIT);
        builder.setTransitionTypes(transition);
        // Loitering delay of 5000 ms: a DWELL transition fires only after staying inside that
        // long.
        builder.setLoiteringDelay(5000);
        return builder.build();
    }

    /**
     * Lazily builds the broadcast PendingIntent on first use, with the Context given then, and
     * returns the cached one on every later call.
     */
    private PendingIntent getPendingIntent(Context context) {

        if (pendingIntent != null) {
            return pendingIntent;
        }
        Intent intent = new Intent(context, GeofenceBroadcastReceiver.class);
        int mutableFlag = 0;
        // From S on, a PendingIntent must state its mutability. A mutable one lets the location
        // service fill in the geofence event extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mutableFlag = PendingIntent.FLAG_MUTABLE;
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes a repeated build update the same system
        // PendingIntent instead of creating another.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | mutableFlag);
        return pendingIntent;
    }

    /**
     * Reduces a failure message to a status code by substring search in a fixed order, so the
     * first listed code found wins. For example, a message containing both 1004 and 1000 gives
     * 1004. A message with no known code gives 0, which GeofenceAddErrorHandler shows as a generic
     * error.
     */
    private int parseErrorCode(String errorString) {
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

    private GeofencingRequest buildRequest(ArrayList<com.google.android.gms.location.Geofence> geofences) {
        // The GeofenceRequest object.
        final GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // The initial trigger sets which transitions fire at once for the device's position at
        // registration; it is read from TransitionHolder on every build.
        builder.setInitialTrigger(TransitionHolder.getInstance().getInitialTrigger());
        builder.addGeofences(geofences);
        return builder.build();
    }

    /**
     * Wraps one alarm in its own request. When notifyService is set, MonitoringManager is told the
     * row id right after the request is submitted, before its asynchronous result arrives.
     */
    public void addGeofence(Context context, final Geofence geofence, AddGeofenceCallback callback, boolean notifyService) {
        ArrayList<com.google.android.gms.location.Geofence> geofences = new ArrayList<>();
        geofences.add(toGeofence(geofence));
        GeofencingRequest geofencingRequest = buildRequest(geofences);
        addGeofences(context, geofencingRequest, callback);
        if (notifyService) {
            ArrayList<Long> ids = new ArrayList<>();
            ids.add(geofence.rowId);
            MonitoringManager.notifyGeofencesChanged(context, ids);
        }
    }

    public void addGeofencesList(Context context, ArrayList<Geofence> geofences, AddGeofenceCallback callback) {
        // An empty list sends no request and never calls the callback.
        if (geofences.size() > 0) {
            GeofencingRequest geofencingRequest = buildRequest(toGeofenceList(geofences));
            addGeofences(context, geofencingRequest, callback);
        }
    }

    /**
     * Static because it needs nothing from the manager; it forwards removal results to an optional
     * callback and logs them.
     */
    static class GeofenceRemoveListener implements OnCompleteListener<Void>, OnFailureListener, OnSuccessListener<Void> {

        private final RemoveGeofenceCallback callback;

        GeofenceRemoveListener(RemoveGeofenceCallback callback) {

            this.callback = callback;
        }

        @Override
        public void onFailure(Exception e) {
            if (callback != null) {
                callback.onError();
            }
            Logger.log("GeofencingApi remove onFailure");
            e.printStackTrace();
        }

        @Override
        public void onSuccess(Void voids) {
            if (callback != null) {
                callback.onSuccess();
            }

            Logger.log("GeofencingApi remove onSuccess");
        }

        @Override
        public void onComplete(Task<Void> task) {
            Logger.log("GeofencingApi remove onComplete");
        }
    }

    /**
     * An inner class, not static, because onFailure calls the manager's parseErrorCode. The
     * callback may be null, as restoreGeofences passes it.
     */
    class GeofenceAddListener implements OnCompleteListener<Void>, OnFailureListener, OnSuccessListener<Void> {

        private final AddGeofenceCallback callback;

        GeofenceAddListener(AddGeofenceCallback callback) {

            this.callback = callback;
        }

        @Override
        public void onFailure(Exception e) {
            Logger.logException(e);
            if (callback != null) {
                // Only the parsed status code reaches the callback; the exception itself goes to
                // the log.
                callback.onError(parseErrorCode(e.getMessage()));
            }
            e.printStackTrace();
        }

        @Override
        public void onSuccess(Void voids) {
            Logger.log("GeofencingApi add onSuccess");
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onComplete(Task<Void> task) {
            Logger.log("GeofencingApi add onComplete");
        }
    }


    /**
     * Removes by request ids built from row ids, matching the ids toGeofence assigns. An empty
     * input returns before any request, so neither the listener nor the callback is called.
     */
    private void removeGeofencesWithCallback(Context context, final List<Geofence> gpsAlarmGeofences, GeofenceRemoveListener listener) {
        ArrayList<String> requestIds = new ArrayList<>();

        for (Geofence gpsAlarmGeofence : gpsAlarmGeofences) {
            requestIds.add(String.valueOf(gpsAlarmGeofence.rowId));
        }
        if (requestIds.size() == 0) {
            return;
        }
        GeofencingClient client = LocationServices.getGeofencingClient(context);
        // Without a listener, the removal is submitted and its result is not observed.
        if (listener != null) {
            client.removeGeofences(requestIds).addOnFailureListener(listener).addOnSuccessListener(listener).addOnCompleteListener(listener);
        } else {
            client.removeGeofences(requestIds);
        }
    }

    /**
     * Removes one geofence by row id. When notifyService is set, MonitoringManager learns of the
     * id right after submission, as in addGeofence.
     */
    public void removeGeofence(Context context, long id, RemoveGeofenceCallback callback, boolean notifyService) {
        ArrayList<String> requestIds = new ArrayList<>();


        requestIds.add(String.valueOf(id));

        GeofenceRemoveListener listener = new GeofenceRemoveListener(callback);
        LocationServices.getGeofencingClient(context).removeGeofences(requestIds).addOnFailureListener(listener).addOnSuccessListener(listener).addOnCompleteListener(listener);

        if (notifyService) {
            ArrayList<Long> ids = new ArrayList<>();
            ids.add(id);
            MonitoringManager.notifyGeofencesChanged(context, ids);
        }
    }

    public void removeGeofences(Context context, final List<Geofence> gpsAlarmGeofences, RemoveGeofenceCallback callback) {

        // The listener is created even for a null callback, so removal results are still logged.
        GeofenceRemoveListener listener = new GeofenceRemoveListener(callback);
        removeGeofencesWithCallback(context, gpsAlarmGeofences, listener);
    }


    /**
     * Submits removal of every stored geofence, then, only when monitoring is enabled, an add
     * request for the enabled ones. With monitoring off, only the removals run. Both use null
     * callbacks, so their outcomes reach only the log.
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
