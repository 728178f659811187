// Stand-in for com.google.android.gms.maps.model.VisibleRegion of the Google Maps SDK (play-services-maps):
// the smallest box holding the four corners of the map view on the ground.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    /**
     * Holds only the bounds; the real class also holds the four corners.
     */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
