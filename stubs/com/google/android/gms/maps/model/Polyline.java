// Stand-in for com.google.android.gms.maps.model.Polyline of the Google Maps SDK (play-services-maps):
// a line on the map. The app draws none, so the stand-in GoogleMap never makes one; the app's click
// listener and info window name the class and its getters.
package com.google.android.gms.maps.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private Polyline() {
    }

    /**
     * Always empty here; the real getter returns the line's points.
     */
    public List<LatLng> getPoints() {
        return new ArrayList<>();
    }

    public int getColor() {
        return Color.BLACK;
    }
}
