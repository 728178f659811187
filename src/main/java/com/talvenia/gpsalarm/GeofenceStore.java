package com.talvenia.gpsalarm;

import android.content.Context;

import java.util.HashMap;

import app.map2.MapManager;
import m4.c_2;
import m4.e_2;

public class GeofenceStore extends MapManager {

    private final HashMap<Long, e_2> activities = new HashMap<>();
    private final HashMap<Long, c_2> geofences = new HashMap<>();

    public GeofenceStore(Context activityContext) {
        super(activityContext);
    }

    public c_2 getGeofence(long id) {
        return geofences.get(id);
    }

    public e_2 getActivity(long id) {
        return activities.get(id);
    }

    public void setGeofence(long id, c_2 marker) {
        geofences.put(id, marker);
    }

    public void setActivity(long id, e_2 marker) {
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
            ((c_2) placesArray[i]).d(isSelected);
            ((e_2) itemsArray[i]).i(isSelected);
        }
    }

    @Override
    public void resetMarkers(boolean isHidden) {
        super.resetMarkers(isHidden);
        activities.clear();
        geofences.clear();
    }

    @Override
    public e_2 getMarkerById(String id) {

        e_2 marker = super.getMarkerById(id);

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
