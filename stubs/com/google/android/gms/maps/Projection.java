// Stand-in for com.google.android.gms.maps.Projection of the Google Maps SDK (play-services-maps):
// screen pixels <-> ground for a snapshot of the camera, with Web Mercator on 256-pixel tiles
// (world width 256 x 2^zoom x density pixels), the camera target at the middle of the map view and the
// view turned by the camera's bearing; tilt is not drawn.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private static final double MAX_LATITUDE = 85.05112878;

    private final int width;
    private final int height;
    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final double cos;
    private final double sin;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.width = width;
        this.height = height;
        this.worldSize = 256.0 * Math.pow(2.0, camera.zoom) * density;
        this.centerX = worldX(camera.target.longitude) * worldSize;
        this.centerY = worldY(camera.target.latitude) * worldSize;
        this.cos = Math.cos(Math.toRadians(camera.bearing));
        this.sin = Math.sin(Math.toRadians(camera.bearing));
    }

    /** Longitude as a share of the world's width from 180 W. */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude as a share of the world's height from the north edge of the Mercator square. */
    static double worldY(double latitude) {
        double sinLat = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1.0 + sinLat) / (1.0 - sinLat)) / (4.0 * Math.PI);
    }

    static double latitudeOf(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * worldY))));
    }

    public Point toScreenLocation(LatLng location) {
        double dx = worldX(location.longitude) * worldSize - centerX;
        dx -= Math.rint(dx / worldSize) * worldSize;
        double dy = worldY(location.latitude) * worldSize - centerY;
        return new Point((int) Math.round(width / 2.0 + dx * cos + dy * sin), (int) Math.round(height / 2.0 - dx * sin + dy * cos));
    }

    public LatLng fromScreenLocation(Point point) {
        double[] offset = groundOffset(point.x, point.y);
        return new LatLng(latitudeOf((centerY + offset[1]) / worldSize), (centerX + offset[0]) / worldSize * 360.0 - 180.0);
    }

    public VisibleRegion getVisibleRegion() {
        double minX = Double.POSITIVE_INFINITY, maxX = Double.NEGATIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;
        for (int[] corner : new int[][]{{0, 0}, {width, 0}, {0, height}, {width, height}}) {
            double[] offset = groundOffset(corner[0], corner[1]);
            minX = Math.min(minX, offset[0]);
            maxX = Math.max(maxX, offset[0]);
            minY = Math.min(minY, offset[1]);
            maxY = Math.max(maxY, offset[1]);
        }
        boolean wholeWorld = maxX - minX >= worldSize;
        double west = wholeWorld ? -180.0 : (centerX + minX) / worldSize * 360.0 - 180.0;
        double east = wholeWorld ? Math.nextDown(180.0) : (centerX + maxX) / worldSize * 360.0 - 180.0;
        LatLngBounds bounds = new LatLngBounds(new LatLng(latitudeOf((centerY + maxY) / worldSize), west),
                new LatLng(latitudeOf((centerY + minY) / worldSize), east));
        return new VisibleRegion(bounds);
    }

    /** World pixels east and south of the camera target under the screen point. */
    private double[] groundOffset(double x, double y) {
        double sx = x - width / 2.0;
        double sy = y - height / 2.0;
        return new double[]{sx * cos - sy * sin, sx * sin + sy * cos};
    }
}
