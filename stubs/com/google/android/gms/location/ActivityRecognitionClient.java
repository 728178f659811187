// Stand-in for com.google.android.gms.location.ActivityRecognitionClient of Google Play services
// (play-services-location): with no sensors here it only keeps each PendingIntent's transition request
// (one set per application, as one process runs one app) and sends nothing by itself; a test delivers an ActivityTransitionResult to the receiver
// itself. Without the ACTIVITY_RECOGNITION permission (Android 10 on) a request fails with a SecurityException.
// getRegisteredRequest is this stand-in's own, for tests.
package com.google.android.gms.location;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ActivityRecognitionClient {
    private static final Map<Context, Map<PendingIntent, ActivityTransitionRequest>> requests = new WeakHashMap<>();

    private final Context context;

    ActivityRecognitionClient(Context context) {
        this.context = context;
    }

    public Task<Void> requestActivityTransitionUpdates(ActivityTransitionRequest request, PendingIntent pendingIntent) {
        // Below Android 10 nothing is checked here, while Play services then requires the
        // com.google.android.gms.permission.ACTIVITY_RECOGNITION permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && context.checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
            return Tasks.forException(new SecurityException("ACTIVITY_RECOGNITION permission is required"));
        }
        synchronized (requests) {
            requestsOf(context).put(pendingIntent, request);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeActivityTransitionUpdates(PendingIntent pendingIntent) {
        synchronized (requests) {
            requestsOf(context).remove(pendingIntent);
        }
        return Tasks.forResult(null);
    }

    /** The request kept for the PendingIntent, or null (this stand-in's own, for tests). */
    public static ActivityTransitionRequest getRegisteredRequest(Context context, PendingIntent pendingIntent) {
        synchronized (requests) {
            return requestsOf(context).get(pendingIntent);
        }
    }

    private static Map<PendingIntent, ActivityTransitionRequest> requestsOf(Context context) {
        return requests.computeIfAbsent(context.getApplicationContext(), app -> new HashMap<>());
    }
}
