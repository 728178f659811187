// Stand-in for com.google.android.gms.maps.model.Polygon of the Google Maps SDK (play-services-maps):
// an area on the map. The app draws none, so the stand-in GoogleMap never makes one; the app's click
// listener and info window name the class and its getters.
package com.google.android.gms.maps.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private Polygon() {
    }

    /**
     * Always empty here; the real getter returns the polygon's points.
     */
    public List<LatLng> getPoints() {
        return new ArrayList<>();
    }

    public int getStrokeColor() {
        return Color.BLACK;
    }
}
