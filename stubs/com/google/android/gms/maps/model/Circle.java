// Stand-in for com.google.android.gms.maps.model.Circle of the Google Maps SDK (play-services-maps):
// a circle that the stand-in GoogleMap keeps until remove() takes it off the map; the map draws nothing, so
// setVisible changes nothing.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Circle {
    private final Collection<Circle> map;

    /** Made by GoogleMap.addCircle; map is the collection of the circles on the map. */
    public Circle(CircleOptions options, Collection<Circle> map) {
        if (options.center == null) {
            throw new IllegalArgumentException("no center in the circle options");
        }
        this.map = map;
        map.add(this);
    }

    public void remove() {
        map.remove(this);
    }

    public void setVisible(boolean visible) {
    }
}
