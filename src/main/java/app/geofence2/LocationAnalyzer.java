/*
 * Decides from each new location fix whether an alarm transition is close enough to start the
 * foreground location service. evaluateLocation stores the fix and estimates current speed from
 * the last activity event and recent location history. It then finds the enabled geofence whose
 * edge is nearest and divides that distance by the speed to get the seconds until the transition.
 * Buffer size, current speed and time to transition are shared through TransitionHolder. A start
 * is requested when that time is at most 60 seconds and the geofence triggers on the direction
 * being approached.
 */
package app.geofence2;

import android.location.Location;
import android.os.Build;
import android.util.Pair;

import app.map3.GeoMath;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import app.geofence.Geofence;
import app.geofence.LocationRecord;
import app.storage.GeoFenceDatabase;
import app.storage.MapCameraPrefs;

import logging.Logger;

import com.google.android.gms.location.ActivityTransitionEvent;

import settings.TransitionHolder;

public class LocationAnalyzer {
    /**
     * Scans every enabled geofence for the smallest distance to its edge, where distance minus
     * radius is negative inside. A buffer of ten percent of the radius is taken off only when the
     * transition type fits the side (2 or 3 inside, 1 or 3 outside) and only when the buffer is
     * smaller than the distance. Example: a radius of 200 gives a 20 m buffer, so a point 150 m
     * outside a type 1 geofence counts as 130. With no enabled geofence, the default
     * ClosestTransition is returned and the buffer size is left unchanged.
     */
    public static ClosestTransition findClosestGeofence(LatLng locationLatLng) {
        ClosestTransition geofenceClosestTransition = new ClosestTransition();

        ArrayList<Geofence> allEnabledGeofences = GeoFenceDatabase.getInstance().getGeoFencesByEnabled(true);
        double dst = Double.MAX_VALUE;
        Geofence closestGeofence = null;
        boolean inside = false;

        double distToEdge;
        double buffSize = 0;
        double selectedBuffSize = 0;


        for (Geofence geofence : allEnabledGeofences) {
            double d = GeoMath.distanceMeters(locationLatLng, geofence.latLng);

            // Buffer of 10% of the radius
            buffSize = geofence.radius * 0.1;
            distToEdge = d - geofence.radius;
            // A point exactly on the edge (0) counts as inside.
            if (distToEdge <= 0) {
                if (geofence.transition == 2 || geofence.transition == 3) {
                    distToEdge = Math.abs(distToEdge);
                    if (buffSize < distToEdge)
                        distToEdge -= buffSize;


                    if (distToEdge < dst) {
                        dst = distToEdge;
                        closestGeofence = geofence;
                        inside = true;
                        selectedBuffSize = buffSize;
                    }
                } else {
                    // Inside a geofence of any other type, the full distance to the edge is used:
                    // a point 50 m from the centre of a 200 m radius counts as 150.
                    if (Math.abs(distToEdge) < Math.abs(dst)) {
                        dst = Math.abs(distToEdge);
                        closestGeofence = geofence;
                        inside = true;
                        selectedBuffSize = buffSize;
                    }
                }
            } else if (distToEdge > 0) {
                if (geofence.transition == 1 || geofence.transition == 3) {
                    if (buffSize < distToEdge)
                        distToEdge -= buffSize;

                    if (distToEdge < dst) {
                        dst = distToEdge;
                        closestGeofence = geofence;
                        inside = false;
                        selectedBuffSize = buffSize;
                    }
                } else {
                    // Outside a geofence of type other than 1 or 3, the raw distance past the edge
                    // is compared without a buffer.
                    if (distToEdge < dst) {
                        dst = distToEdge;
                        closestGeofence = geofence;
                        inside = false;
                        selectedBuffSize = buffSize;
                    }
                }

            }
        }
        // Stores the buffer of the chosen geofence in TransitionHolder, for its other readers.
        if (closestGeofence != null) {
            geofenceClosestTransition.distance = Math.abs(dst);
            geofenceClosestTransition.inside = inside;
            geofenceClosestTransition.geofence = closestGeofence;
            TransitionHolder.getInstance().setBufferSize(selectedBuffSize);
        }
        return geofenceClosestTransition;
    }

    /**
     * Returns metres per second as the largest of a fixed speed for the last activity type, the
     * top measured speed and the average measured speed. Example: type 8 gives 4.17, so measured
     * values of 3 and 2 still give 4.17. Type 3 returns 0 outright; an unknown type or no event
     * leaves the fixed speed at 0.
     */
    public static double getEstimatedSpeed() {
        ActivityTransitionEvent lastEvent = MapCameraPrefs.getInstance().loadLastTransition();

        long lastLocationTime = 0;
        if (lastEvent != null) {
            lastLocationTime = lastEvent.getElapsedRealTimeNanos();
        }
        // Reads at most 20 locations recorded after the last activity event.
        ArrayList<LocationRecord> lastLocations = GeoFenceDatabase.getInstance().getRecentLocations(lastLocationTime, 20);
        Pair<Double, Double> estimatedSpeed = computeSpeedStats(lastLocations);

        // Fixed speed estimate by activity type
        double activitySpeed = 0;
        if (lastEvent != null) {
            switch (lastEvent.getActivityType()) {
                case 7:
                    activitySpeed = 1.3888888888888888; // 5 km/h
                    break;
                case 8:
                    activitySpeed = 4.166666666666667; // 15 km/h
                    break;
                case 1:
                    activitySpeed = 8.333333333333334; // 30 km/h
                    break;
                case 0:
                    activitySpeed = 19.444444444444443; // 70 km/h
                    break;
                case 3:
                    return 0;
            }
        }
        return Math.max(activitySpeed, Math.max(estimatedSpeed.first, estimatedSpeed.second));
    }

    /**
     * Returns the top speed first and the average second, both in m/s. One record uses its own
     * reported speed, and no records give 0 for both because the loop does not run. Otherwise each
     * consecutive pair gives distance over seconds, e.g. 100 m with 10000 ms between them gives 10
     * m/s.
     */
    private static Pair<Double, Double> computeSpeedStats(ArrayList<LocationRecord> locations) {
        // Top and average speed over the recent location history
        int recordCount = locations.size();
        double estimatedAverageSpeed = 0;
        double estimatedMaxSpeed = 0;
        double speedSum = 0;


        if (recordCount == 1) {
            LocationRecord firstRecord = locations.get(0);
            double dt = firstRecord.speed;
            estimatedMaxSpeed = dt;
            estimatedAverageSpeed = dt;
        } else {
            int count = 0;
            for (int k = 0; k < recordCount - 1; k++) {
                LatLng currentPos = locations.get(k).latLng;
                LatLng nextPos = locations.get(k + 1).latLng;

                // Records are expected newest first, so the time difference is positive; a pair
                // with equal timestamps gives no speed and is skipped.
                long timeDiff = locations.get(k).time - locations.get(k + 1).time;
                if (timeDiff == 0) continue;

                double delta;
                double distance = GeoMath.distanceMeters(currentPos, nextPos);

                delta = distance / (timeDiff / 1000.0);
                speedSum += delta;
                count++;

                estimatedMaxSpeed = Math.max(estimatedMaxSpeed, delta);
                // The top speed also takes the reported speed of every record except the oldest.
                estimatedMaxSpeed = Math.max(estimatedMaxSpeed, locations.get(k).speed);
            }

            // Averages only over pairs with distinct times; if every pair was skipped, the average
            // is 0.
            estimatedAverageSpeed = count > 0 ? speedSum / count : 0;
        }
        Logger.log("calcTopAndAverageDeltaSpeed = " + estimatedMaxSpeed + " - " + estimatedAverageSpeed);
        return new Pair<>(estimatedMaxSpeed, estimatedAverageSpeed);
    }

    /**
     * Stores the fix before estimating speed, so the speed history includes it. Speed and bearing
     * accuracy are read only from O on; below that, -1 is stored.
     */
    public static LocationDecision evaluateLocation(Location location) {

        float speedAccuracy = -1;
        float bearingAccuracy = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            speedAccuracy = location.getSpeedAccuracyMetersPerSecond();
            bearingAccuracy = location.getBearingAccuracyDegrees();
        }
        GeoFenceDatabase.getInstance().insertLocation(new LatLng(location.getLatitude(), location.getLongitude()), location.getSpeed(), speedAccuracy, location.getBearing(), bearingAccuracy);

        double currentSpeed = LocationAnalyzer.getEstimatedSpeed();
        TransitionHolder.getInstance().setCurrentSpeed(currentSpeed);
        LocationAnalyzer.ClosestTransition geofenceClosestTransition = LocationAnalyzer.findClosestGeofence(new LatLng(location.getLatitude(), location.getLongitude()));
        Logger.log("GeofenceClosestTransition = %s", geofenceClosestTransition.geofence);
        // Seconds to the transition, as metres over metres per second: 120 m at 4 m/s gives 30. A
        // speed of 0 yields infinity, or NaN at distance 0, and both fail the 60 s test below. The
        // cast to long keeps whole seconds.
        double t = geofenceClosestTransition.distance / currentSpeed;
        TransitionHolder.getInstance().setTimeToTransition((long) t);

        StringBuilder sb = new StringBuilder();
        sb.append(String.format("GCT = %s\nSpeed = %s\nDist = %s\nTime = %s", geofenceClosestTransition.geofence.text, currentSpeed, geofenceClosestTransition.distance, t));
        Logger.log(sb.toString());

        // Starts only when the transition is at most 60 s away and its direction matches: inside a
        // geofence that triggers on exit, or outside one that triggers on enter.
        if (t <= 60 && ((geofenceClosestTransition.inside && geofenceClosestTransition.geofence.triggersOnExit()) || (!geofenceClosestTransition.inside && geofenceClosestTransition.geofence.triggersOnEnter()))) {
            Logger.log("Starting ForegroundLocationAwareService due to t = %s", t);
            return new LocationDecision(true, sb.toString());
        }
        return new LocationDecision(false, sb.toString());
    }

    public static class ClosestTransition {
        /**
         * Defaults to an empty Geofence rather than null, so evaluateLocation can read its fields
         * when no geofence is enabled; distance starts at Double.MAX_VALUE and inside at false.
         */
        public Geofence geofence = new Geofence();
        public boolean inside;
        public double distance = Double.MAX_VALUE;
    }

    // Whether to start the foreground service, with a summary of the evaluation
    public static class LocationDecision {
        public final boolean start;
        public final String message;

        public LocationDecision(boolean start, String message) {
            this.start = start;
            this.message = message;
        }
    }
}
