// Part of the stand-in for Google Play services' geofencing (play-services-location), which runs in the Play
// services app: keeps the process's fences and, on each GPS or network fix from Android's LocationManager, works
// out enter / exit / dwell per fence and sends the app's PendingIntent with the extras GeofencingEvent reads.
// The first fix after registration counts as the position at registration (the request's initial trigger);
// dwell follows the loitering delay spent inside. When location is turned off, each PendingIntent gets error
// 1000 (GEOFENCE_NOT_AVAILABLE) and the fences are dropped, as Play services does.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class GeofenceMonitor implements LocationListener {
    private static GeofenceMonitor current;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Fence> fences = new ArrayList<>();
    private boolean listening;
    private Location lastLocation;

    private static final class Fence {
        final Geofence geofence;
        final PendingIntent pendingIntent;
        final int initialTrigger;
        /** Null until the first fix after registration. */
        Boolean inside;
        Runnable dwell;

        Fence(Geofence geofence, PendingIntent pendingIntent, int initialTrigger) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
            this.initialTrigger = initialTrigger;
        }
    }

    private GeofenceMonitor(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** One monitor per application: a new application (a new process, or a new test) starts with no fences. */
    static synchronized GeofenceMonitor of(Context context) {
        Context application = context.getApplicationContext();
        if (current == null || current.context != application) {
            current = new GeofenceMonitor(application);
        }
        return current;
    }

    synchronized List<Geofence> getGeofences() {
        List<Geofence> geofences = new ArrayList<>();
        for (Fence fence : fences) {
            geofences.add(fence.geofence);
        }
        return geofences;
    }

    /** A fence replaces the registered one with its request id. */
    synchronized void add(GeofencingRequest request, PendingIntent pendingIntent) {
        for (Geofence geofence : request.getGeofences()) {
            remove(Collections.singletonList(geofence.getRequestId()));
            fences.add(new Fence(geofence, pendingIntent, request.getInitialTrigger()));
        }
        if (!listening && !fences.isEmpty()) {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
                }
            }
            listening = true;
        }
    }

    synchronized void remove(List<String> requestIds) {
        for (Fence fence : new ArrayList<>(fences)) {
            if (requestIds.contains(fence.geofence.getRequestId())) {
                drop(fence);
            }
        }
    }

    @Override
    public synchronized void onLocationChanged(Location location) {
        lastLocation = location;
        for (Fence fence : new ArrayList<>(fences)) {
            Geofence geofence = fence.geofence;
            // An expired fence is dropped only when a fix arrives, while Play services removes it
            // once its expiration duration has passed.
            if (geofence.expirationTime != Geofence.NEVER_EXPIRE && SystemClock.elapsedRealtime() >= geofence.expirationTime) {
                drop(fence);
                continue;
            }
            float[] distance = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), geofence.latitude, geofence.longitude, distance);
            boolean inside = distance[0] <= geofence.radius;
            if (fence.inside == null) {
                fence.inside = inside;
                if (inside && (fence.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0) {
                    send(fence, Geofence.GEOFENCE_TRANSITION_ENTER, location);
                } else if (!inside && (fence.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_EXIT) != 0) {
                    send(fence, Geofence.GEOFENCE_TRANSITION_EXIT, location);
                }
                if (inside && (fence.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_DWELL) != 0) {
                    startDwell(fence);
                }
            } else if (inside != fence.inside) {
                fence.inside = inside;
                if (inside) {
                    send(fence, Geofence.GEOFENCE_TRANSITION_ENTER, location);
                    startDwell(fence);
                } else {
                    stopDwell(fence);
                    send(fence, Geofence.GEOFENCE_TRANSITION_EXIT, location);
                }
            }
        }
    }

    @Override
    public synchronized void onProviderDisabled(String provider) {
        if (locationManager.isLocationEnabled()) {
            return;
        }
        Set<PendingIntent> pendingIntents = new LinkedHashSet<>();
        for (Fence fence : new ArrayList<>(fences)) {
            pendingIntents.add(fence.pendingIntent);
            drop(fence);
        }
        for (PendingIntent pendingIntent : pendingIntents) {
            deliver(pendingIntent, new Intent().putExtra(GeofencingEvent.EXTRA_ERROR_CODE, 1000));
        }
    }

    /** The dwell runs after the loitering delay unless the fix that shows an exit cancels it first. */
    private void startDwell(Fence fence) {
        if ((fence.geofence.transitionTypes & Geofence.GEOFENCE_TRANSITION_DWELL) == 0) {
            return;
        }
        fence.dwell = () -> {
            synchronized (this) {
                if (fences.contains(fence) && Boolean.TRUE.equals(fence.inside)) {
                    send(fence, Geofence.GEOFENCE_TRANSITION_DWELL, lastLocation);
                }
            }
        };
        handler.postDelayed(fence.dwell, fence.geofence.loiteringDelay);
    }

    private void stopDwell(Fence fence) {
        if (fence.dwell != null) {
            handler.removeCallbacks(fence.dwell);
            fence.dwell = null;
        }
    }

    private void drop(Fence fence) {
        stopDwell(fence);
        fences.remove(fence);
        if (fences.isEmpty() && listening) {
            locationManager.removeUpdates(this);
            listening = false;
        }
    }

    private void send(Fence fence, int transition, Location location) {
        if ((fence.geofence.transitionTypes & transition) == 0) {
            return;
        }
        ArrayList<Geofence> triggering = new ArrayList<>(Collections.singletonList(fence.geofence));
        deliver(fence.pendingIntent, new Intent()
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, transition)
                .putParcelableArrayListExtra(GeofencingEvent.EXTRA_GEOFENCE_LIST, triggering)
                .putExtra(GeofencingEvent.EXTRA_TRIGGERING_LOCATION, location));
    }

    /** A cancelled PendingIntent loses its fences, as in Play services. */
    private void deliver(PendingIntent pendingIntent, Intent extras) {
        try {
            pendingIntent.send(context, 0, extras);
        } catch (PendingIntent.CanceledException e) {
            for (Fence fence : new ArrayList<>(fences)) {
                if (fence.pendingIntent.equals(pendingIntent)) {
                    drop(fence);
                }
            }
        }
    }
}
