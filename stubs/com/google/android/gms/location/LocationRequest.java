// Stand-in for com.google.android.gms.location.LocationRequest of Google Play services (play-services-location):
// the interval, fastest interval and priority that FusedLocationProviderClient asks Android's LocationManager for.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_PASSIVE = 105;

    int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    long interval = 3600000L;
    /** -1 until set: the fastest interval is then the interval. */
    private long fastestInterval = -1L;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        // Any int is kept; Play services throws for a value that is not a priority constant.
        this.priority = priority;
        return this;
    }

    long fastestInterval() {
        return fastestInterval < 0 ? interval : Math.min(fastestInterval, interval);
    }

    @Override
    public String toString() {
        return "Request[priority " + priority + " interval " + interval + "ms fastest " + fastestInterval() + "ms]";
    }
}
