// Stand-in for com.google.android.gms.maps.model.CircleOptions of the Google Maps SDK (play-services-maps):
// what GoogleMap.addCircle makes a circle from; the stand-in map draws no circle, so only the center, which
// a circle must have, is kept.
package com.google.android.gms.maps.model;

public final class CircleOptions {
    LatLng center;

    public CircleOptions center(LatLng center) {
        if (center == null) {
            throw new NullPointerException("center must not be null.");
        }
        this.center = center;
        return this;
    }

    /** In metres. */
    public CircleOptions radius(double radius) {
        return this;
    }

    public CircleOptions clickable(boolean clickable) {
        return this;
    }

    public CircleOptions zIndex(float zIndex) {
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }
}
