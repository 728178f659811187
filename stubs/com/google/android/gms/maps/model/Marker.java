// Stand-in for com.google.android.gms.maps.model.Marker of the Google Maps SDK (play-services-maps):
// a marker that the stand-in GoogleMap keeps; its position, visibility and tag change with their setters,
// its icon and anchor are not kept (the map draws nothing), remove() takes it off the map.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final Collection<Marker> map;
    private LatLng position;
    private boolean visible = true;
    private Object tag;

    /** Made by GoogleMap.addMarker; map is the collection of the markers on the map. */
    public Marker(MarkerOptions options, Collection<Marker> map) {
        if (options.position == null) {
            throw new IllegalArgumentException("no position in the marker options");
        }
        this.map = map;
        this.position = options.position;
        this.visible = options.visible;
        map.add(this);
    }

    public void remove() {
        map.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        // Unlike the real marker, which rejects a null position, null is kept here.
        this.position = position;
    }

    /** The app gives no marker a title. */
    public String getTitle() {
        return null;
    }

    public void setIcon(BitmapDescriptor icon) {
    }

    public void setAnchor(float anchorU, float anchorV) {
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
