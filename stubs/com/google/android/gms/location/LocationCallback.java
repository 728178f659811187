// Stand-in for com.google.android.gms.location.LocationCallback of Google Play services (play-services-location):
// receives the fixes FusedLocationProviderClient takes from Android's LocationManager.
package com.google.android.gms.location;

/**
 * Play services' class also has onLocationAvailability, which this stub lacks.
 */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
