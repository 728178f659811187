package com.talvenia.gpsalarm;

import android.content.Context;

import java.util.HashMap;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;

import app.map2.MapManager;

public class GeofenceStore extends MapManager {

    private final HashMap<Long, Marker> activities = new HashMap<>();
    private final HashMap<Long, Circle> geofences = new HashMap<>();

    public GeofenceStore(Context activityContext) {
        super(activityContext);
    }

    public Circle getGeofence(long id) {
        return geofences.get(id);
    }

    public Marker getActivity(long id) {
        return activities.get(id);
    }

    public void setGeofence(long id, Circle marker) {
        geofences.put(id, marker);
    }

    public void setActivity(long id, Marker marker) {
        activities.put(id, marker);
    }

    public void removeGeofence(long id) {
        geofences.remove(id);
    }

    public void removeActivity(long id) {
        activities.remove(id);
    }

    /**
     * The loop walks both arrays by the same index using the geofences count; it relies on both
     * maps holding the same ids in matching order.
     */
    public void updateAll(boolean isSelected) {
        Object[] placesArray = geofences.values().toArray();
        Object[] itemsArray = activities.values().toArray();

        for (int i = 0; i < placesArray.length; i++) {
            ((Circle) placesArray[i]).setVisible(isSelected);
            ((Marker) itemsArray[i]).setVisible(isSelected);
        }
    }

    @Override
    public void resetMarkers(boolean isHidden) {
        super.resetMarkers(isHidden);
        activities.clear();
        geofences.clear();
    }

    @Override
    public Marker getMarkerById(String id) {

        Marker marker = super.getMarkerById(id);

        if (marker != null) return marker;

        // A non-numeric id makes Long.valueOf throw; that is caught and the method returns null.
        try {
            return activities.get(Long.valueOf(id));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
