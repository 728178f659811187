// Stand-in for com.google.android.gms.location.GeofencingEvent of Google Play services (play-services-location):
// reads back the extras that GeofenceMonitor puts in the app's PendingIntent.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.List;

public class GeofencingEvent {
    static final String EXTRA_ERROR_CODE = "gms_error_code";
    static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";
    static final String EXTRA_GEOFENCE_LIST = "com.google.android.location.intent.extra.geofence_list";
    static final String EXTRA_TRIGGERING_LOCATION = "com.google.android.location.intent.extra.triggering_location";

    private final int errorCode;
    private final int geofenceTransition;
    private final List<Geofence> triggeringGeofences;
    private final Location triggeringLocation;

    private GeofencingEvent(Intent intent) {
        errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
        geofenceTransition = intent.getIntExtra(EXTRA_TRANSITION, -1);
        triggeringGeofences = intent.getParcelableArrayListExtra(EXTRA_GEOFENCE_LIST, Geofence.class);
        triggeringLocation = intent.getParcelableExtra(EXTRA_TRIGGERING_LOCATION, Location.class);
    }

    /** Null for a null intent. */
    public static GeofencingEvent fromIntent(Intent intent) {
        return intent == null ? null : new GeofencingEvent(intent);
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    /** A GeofenceStatusCodes value, or -1 without an error. */
    public int getErrorCode() {
        return errorCode;
    }

    /** A Geofence.GEOFENCE_TRANSITION_* value, or -1 for an error. */
    public int getGeofenceTransition() {
        return geofenceTransition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }

    public Location getTriggeringLocation() {
        return triggeringLocation;
    }
}
