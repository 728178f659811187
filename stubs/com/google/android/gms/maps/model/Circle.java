// Stand-in for com.google.android.gms.maps.model.Circle of the Google Maps SDK (play-services-maps):
// a circle that the stand-in GoogleMap keeps; setVisible changes it, remove() takes it off the map.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Circle {
    private final Collection<Circle> map;
    private final LatLng center;
    private final double radius;
    private final boolean clickable;
    private final float zIndex;
    private final float strokeWidth;
    private final int strokeColor;
    private final int fillColor;
    private boolean visible = true;

    /** Made by GoogleMap.addCircle; map is the collection of the circles on the map. */
    public Circle(CircleOptions options, Collection<Circle> map) {
        if (options.center == null) {
            throw new IllegalArgumentException("no center in the circle options");
        }
        this.map = map;
        this.center = options.center;
        this.radius = options.radius;
        this.clickable = options.clickable;
        this.zIndex = options.zIndex;
        this.strokeWidth = options.strokeWidth;
        this.strokeColor = options.strokeColor;
        this.fillColor = options.fillColor;
        map.add(this);
    }

    public void remove() {
        map.remove(this);
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public boolean isClickable() {
        return clickable;
    }

    public float getZIndex() {
        return zIndex;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
