// Stand-in for com.google.android.gms.location.FusedLocationProviderClient of Google Play services
// (play-services-location), whose fused provider runs in the Play services app: it listens to Android's
// LocationManager instead (GPS and network for high accuracy, network for balanced, passive for passive)
// and answers through real Tasks.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    /** How long getCurrentLocation waits for a fix before it answers null. */
    private static final long CURRENT_LOCATION_TIMEOUT_MS = 30000L;

    /** Process-wide, as in Play services: a callback is removed through any client. */
    private static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Replaces any earlier request of the callback; a null looper means the calling thread's looper.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        android.location.LocationRequest providerRequest = new android.location.LocationRequest.Builder(request.interval)
                .setMinUpdateIntervalMillis(request.fastestInterval())
                .build();
        Handler handler = new Handler(looper != null ? looper : Looper.myLooper());
        for (String provider : providersFor(request.priority)) {
            locationManager.requestLocationUpdates(provider, providerRequest, handler::post, listener);
        }
        synchronized (listeners) {
            listeners.put(callback, listener);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (listeners) {
            listener = listeners.remove(callback);
        }
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    /** The next fix at the priority, or null when none comes within the timeout. */
    public Task<Location> getCurrentLocation(int priority, CancellationToken token) {
        TaskCompletionSource<Location> source = token != null ? new TaskCompletionSource<>(token) : new TaskCompletionSource<>();
        LocationCallback callback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                removeLocationUpdates(this);
                source.trySetResult(result.getLastLocation());
            }
        };
        requestLocationUpdates(LocationRequest.create().setPriority(priority).setInterval(0), callback, Looper.getMainLooper());
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            removeLocationUpdates(callback);
            source.trySetResult(null);
        }, CURRENT_LOCATION_TIMEOUT_MS);
        if (token != null) {
            token.onCanceledRequested(() -> removeLocationUpdates(callback));
        }
        return source.getTask();
    }

    private List<String> providersFor(int priority) {
        List<String> providers = new ArrayList<>();
        if (priority == LocationRequest.PRIORITY_PASSIVE) {
            providers.add(LocationManager.PASSIVE_PROVIDER);
        } else {
            if (priority == LocationRequest.PRIORITY_HIGH_ACCURACY) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        providers.retainAll(locationManager.getAllProviders());
        return providers;
    }
}
