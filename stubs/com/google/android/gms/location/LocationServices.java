// Stand-in for com.google.android.gms.location.LocationServices of Google Play services (play-services-location),
// whose fused location and geofencing run in the Play services app: hands out this package's clients, which
// work from Android's LocationManager instead.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static GeofencingClient getGeofencingClient(Context context) {
        return new GeofencingClient(context);
    }
}
