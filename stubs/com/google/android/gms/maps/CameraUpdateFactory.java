// Stand-in for com.google.android.gms.maps.CameraUpdateFactory of the Google Maps SDK (play-services-maps):
// the camera changes the app asks for, fitted with the Web Mercator projection of the stand-in map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate((camera, width, height, density) -> new CameraPosition(camera.target, camera.zoom + 1.0F, camera.tilt, camera.bearing));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate((camera, width, height, density) -> new CameraPosition(camera.target, camera.zoom - 1.0F, camera.tilt, camera.bearing));
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((camera, width, height, density) -> new CameraPosition(latLng, camera.zoom, camera.tilt, camera.bearing));
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate((camera, width, height, density) -> cameraPosition);
    }

    /** Centres the bounds and takes the largest zoom at which they fit the map less padding on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((camera, width, height, density) -> fit(bounds, width, height, padding, density));
    }

    /** As newLatLngBounds(bounds, padding), for a box of width x height pixels instead of the map's size. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((camera, mapWidth, mapHeight, density) -> fit(bounds, width, height, padding, density));
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding, float density) {
        double west = bounds.southwest.longitude;
        double lngSpan = bounds.northeast.longitude - west;
        if (lngSpan < 0) {
            lngSpan += 360.0;
        }
        double north = Projection.worldY(bounds.northeast.latitude);
        double south = Projection.worldY(bounds.southwest.latitude);
        double tile = 256.0 * density;
        // Padding wider than the box leaves one pixel here, where the real map throws
        // IllegalStateException.
        double zoomX = log2(Math.max(1, width - 2 * padding) / (lngSpan / 360.0 * tile));
        double zoomY = log2(Math.max(1, height - 2 * padding) / ((south - north) * tile));
        LatLng target = new LatLng(Projection.latitudeOf((north + south) / 2.0), west + lngSpan / 2.0);
        return new CameraPosition(target, (float) Math.min(zoomX, zoomY), 0.0F, 0.0F);
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2.0);
    }
}
