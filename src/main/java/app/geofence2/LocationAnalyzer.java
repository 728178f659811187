package app.geofence2;

import android.location.Location;
import android.os.Build;
import android.util.Pair;

import app.map3.GeoMath;

import com.google.android.gms.maps.model.LatLng;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.geofence.Geofence;
import app.geofence.LocationRecord;
import app.storage.GeoFenceDatabase;
import app.storage.MapCameraPrefs;

import logging.Logger;

import com.google.android.gms.location.ActivityTransitionEvent;

import settings.TransitionHolder;

/**
 * Finds the nearest fence edge that could fire next and decides whether the foreground service
 * should start.
 */
public class LocationAnalyzer {
    public static ClosestTransition findClosestGeofence(LatLng locationLatLng) {
        ClosestTransition geofenceClosestTransition = new ClosestTransition();

        ArrayList<Geofence> allEnabledGeofences = GeoFenceDatabase.getInstance().getGeoFencesByEnabled(true);
        double dst = Double.MAX_VALUE;
        Geofence geofenceToAdd = null;
        boolean entering = false;

        double distToEdge;
        double buffSize = 0;
        double selectedBuffSize = 0;


        for (Geofence geofence : allEnabledGeofences) {
            double d = GeoMath.distanceMeters(locationLatLng, geofence.latLng);

            // Buffer of 10% of the radius
            buffSize = geofence.distance * 0.1;
            distToEdge = d - geofence.distance;
            // A non-positive value means the location is inside the circle; the distance is then
            // how far to exit.
            if (distToEdge <= 0) {
                // Types 2 and 3 trigger on exit, so their inside distance is reduced by the
                // buffer.
                if (geofence.transition == 2 || geofence.transition == 3) {
                    distToEdge = Math.abs(distToEdge);
                    if (buffSize < distToEdge)
                        distToEdge -= buffSize;


                    if (distToEdge < dst) {
                        dst = distToEdge;
                        geofenceToAdd = geofence;
                        entering = true;
                        selectedBuffSize = buffSize;
                    }
                } else {
                    // dst stays non-negative, so Math.abs on it changes nothing.
                    if (Math.abs(distToEdge) < Math.abs(dst)) {
                        dst = Math.abs(distToEdge);
                        geofenceToAdd = geofence;
                        entering = true;
                        selectedBuffSize = buffSize;
                    }
                }
            } else if (distToEdge > 0) {
                if (geofence.transition == 1 || geofence.transition == 3) {
                    if (buffSize < distToEdge)
                        distToEdge -= buffSize;

                    if (distToEdge < dst) {
                        dst = distToEdge;
                        geofenceToAdd = geofence;
                        entering = false;
                        selectedBuffSize = buffSize;
                    }
                } else {
                    if (distToEdge < dst) {
                        dst = distToEdge;
                        geofenceToAdd = geofence;
                        entering = false;
                        selectedBuffSize = buffSize;
                    }
                }

            }
        }
        // With no enabled fences the result keeps its defaults: a blank Geofence and
        // Double.MAX_VALUE distance, and the buffer size is left untouched.
        if (geofenceToAdd != null) {
            geofenceClosestTransition.distance = Math.abs(dst);
            geofenceClosestTransition.entering = entering;
            geofenceClosestTransition.transition = geofenceToAdd;
            TransitionHolder.getInstance().setBufferSize(selectedBuffSize);
        }
        return geofenceClosestTransition;
    }

    public static double getEstimatedSpeed() {
        ActivityTransitionEvent savedMapCameraState = MapCameraPrefs.getInstance().loadCameraState();

        long lastLocationTime = 0;
        if (savedMapCameraState != null) {
            lastLocationTime = savedMapCameraState.getElapsedRealTimeNanos();
        }
        // Reads at most 20 locations recorded after the saved camera time.
        ArrayList<LocationRecord> lastLocations = GeoFenceDatabase.getInstance().getRecentLocations(lastLocationTime, 20);
        Pair<Double, Double> estimatedSpeed = computeSpeedStats(lastLocations);

        // Fixed speed estimate by activity type
        double zoomEstimate = 0;
        if (savedMapCameraState != null) {
            // Known activity codes give a fixed floor speed in m/s; code 3 returns 0 at once,
            // skipping the measured history.
            switch (savedMapCameraState.getActivityType()) {
                case 7:
                    zoomEstimate = 1.3888888888888888; // 5 km/h
                    break;
                case 8:
                    zoomEstimate = 4.166666666666667; // 15 km/h
                    break;
                case 1:
                    zoomEstimate = 8.333333333333334; // 30 km/h
                    break;
                case 0:
                    zoomEstimate = 19.444444444444443; // 70 km/h
                    break;
                case 3:
                    return 0;
            }
        }
        // Takes the largest of the activity floor, the top measured speed and the average speed.
        double candidate = Math.max(zoomEstimate, Math.max(estimatedSpeed.first, estimatedSpeed.second));
        return candidate;
    }

    private static Pair<Double, Double> computeSpeedStats(ArrayList<LocationRecord> locations) {
        // Top and average speed over the recent location history
        int recordCount = locations.size();
        double estimatedAverageSpeed = 0;
        double estimatedMaxSpeed = 0;
        double speedSum = 0;


        // One record uses its reported speed for both values; zero records leave both at 0.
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

                // Example: 50 m over 5000 ms gives 10 m/s.
                delta = distance / (timeDiff / 1000.0);
                speedSum += delta;
                count++;

                estimatedMaxSpeed = Math.max(estimatedMaxSpeed, delta);
                // The reported speed of the last record is not compared, only that of the first
                // n-1 records.
                estimatedMaxSpeed = Math.max(estimatedMaxSpeed, locations.get(k).speed);
            }

            estimatedAverageSpeed = count > 0 ? speedSum / count : 0;
        }
        Logger.log("calcTopAndAverageDeltaSpeed = " + estimatedMaxSpeed + " - " + estimatedAverageSpeed);
        // First is the top speed, second the average.
        return new Pair<>(estimatedMaxSpeed, estimatedAverageSpeed);
    }

    public static LocationDecision evaluateLocation(Location location) {

        float acc = -1;
        float bac = -1;
        // Speed and bearing accuracy exist only from Android O; -1 is stored otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            acc = location.getSpeedAccuracyMetersPerSecond();
            bac = location.getBearingAccuracyDegrees();
        }
        GeoFenceDatabase.getInstance().insertLocation(new LatLng(location.getLatitude(), location.getLongitude()), location.getSpeed(), acc, location.getBearing(), bac);

        double currentSpeed = LocationAnalyzer.getEstimatedSpeed();
        TransitionHolder.getInstance().setCurrentSpeed(currentSpeed);
        LocationAnalyzer.ClosestTransition geofenceClosestTransition = LocationAnalyzer.findClosestGeofence(new LatLng(location.getLatitude(), location.getLongitude()));
        Logger.log("GeofenceClosestTransition = %s", geofenceClosestTransition.transition);
        // With speed 0 this is infinite, so t exceeds 60 and the service is not started.
        double t = geofenceClosestTransition.distance / currentSpeed;
        TransitionHolder.getInstance().setTimeToTransition((long) t);

        StringBuilder sb = new StringBuilder();
        DecimalFormat df = new DecimalFormat("##.00");
        sb.append(String.format("GCT = %s\nSpeed = %s\nDist = %s\nTime = %s", geofenceClosestTransition.transition.text, currentSpeed, geofenceClosestTransition.distance, t));
        Logger.log(sb.toString());

        // Starts the service only when the nearest edge is within 60 seconds and the fence is
        // active on the side being approached.
        if (t <= 60 && ((geofenceClosestTransition.entering && geofenceClosestTransition.transition.triggersOnExit()) || (!geofenceClosestTransition.entering && geofenceClosestTransition.transition.triggersOnEnter()))) {
            Logger.log("Starting ForegroundLocationAwareService due to t = %s", t);
            return new LocationDecision(true, sb.toString());
        }
        return new LocationDecision(false, sb.toString());
    }

    /**
     * Defaults stand when no enabled fence was found.
     */
    public static class ClosestTransition {
        public Geofence transition = new Geofence();
        public boolean entering;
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
