package com.talvenia.basetna.models.gpsalarm;

import androidx.annotation.Keep;

import com.talvenia.basetna.models.MarkerTag;

/**
 * intended to GEOFENCE mode markertag class,
 * currently does nothing but a nice wrapper around getting the geofence id from the tag
 */
@Keep
public class GeofenceMarkerTag  extends MarkerTag{

    private final long mMyGeofenceId;

    /**
     * The id doubles as the tag id, so equality follows the geofence id; createdAt is not stored.
     */
    public GeofenceMarkerTag(long myGeofenceId, long createdAt) {
        super(String.valueOf(myGeofenceId));
        mMyGeofenceId = myGeofenceId;
    }

    public long getMyGeoFenceId() {
        return mMyGeofenceId;
    }
}
