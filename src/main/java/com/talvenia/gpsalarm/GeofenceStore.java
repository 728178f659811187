/*
 * Adds to MapManager two maps keyed by a long id, one holding alarm markers and one holding
 * circles, so that these map objects can be looked up, shown or hidden together, and dropped
 * whenever MapManager resets its markers.
 */
package com.talvenia.gpsalarm;

import android.content.Context;

import java.util.HashMap;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;

import app.map2.MapManager;

public class GeofenceStore extends MapManager {

    private final HashMap<Long, Marker> alarmMarkers = new HashMap<>();
    private final HashMap<Long, Circle> circles = new HashMap<>();

    public GeofenceStore(Context activityContext) {
        super(activityContext);
    }

    public Circle getCircle(long id) {
        return circles.get(id);
    }

    public Marker getAlarmMarker(long id) {
        return alarmMarkers.get(id);
    }

    /**
     * put replaces any earlier circle stored for the id; only the reference held here changes.
     */
    public void setCircle(long id, Circle circle) {
        circles.put(id, circle);
    }

    public void setAlarmMarker(long id, Marker marker) {
        alarmMarkers.put(id, marker);
    }

    /**
     * Removes only the stored reference; nothing is done to the circle object itself.
     */
    public void removeCircle(long id) {
        circles.remove(id);
    }

    public void removeAlarmMarker(long id) {
        alarmMarkers.remove(id);
    }

    /**
     * The loop walks both arrays by the same index using the circles count; it relies on both
     * maps holding the same ids in matching order.
     */
    public void updateAll(boolean visible) {
        Object[] circleArray = circles.values().toArray();
        Object[] markerArray = alarmMarkers.values().toArray();

        for (int i = 0; i < circleArray.length; i++) {
            ((Circle) circleArray[i]).setVisible(visible);
            ((Marker) markerArray[i]).setVisible(visible);
        }
    }

    @Override
    public void resetMarkers(boolean restore) {
        super.resetMarkers(restore);
        alarmMarkers.clear();
        circles.clear();
    }

    @Override
    public Marker getMarkerById(String id) {

        // MapManager is searched first; otherwise the id is parsed as a long and looked up among
        // alarm markers, and a non-numeric id throws NumberFormatException, which is caught and
        // printed, giving null.
        Marker marker = super.getMarkerById(id);

        if (marker != null) return marker;

        try {
            return alarmMarkers.get(Long.valueOf(id));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
