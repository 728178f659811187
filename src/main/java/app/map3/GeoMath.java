/*
 * Spherical-earth geometry on LatLng values with a mean radius of 6371009 m: haversine distance,
 * initial bearing, destination point, path length and polygon area. Public methods take degrees
 * and meters, convert to radians and pass the work to package-private helpers that use a unit
 * sphere. Their results are scaled by the radius to give meters, or by its square to give square
 * meters.
 */
package app.map3;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class GeoMath {
  private static final double EARTH_RADIUS = 6.371009E6D;

  static double wrapModulo(double input, double modulus) {
    // Keeps the result in [0, modulus) even for negative input, so -30 with modulus 360 gives 330.
    return (input % modulus + modulus) % modulus;
  }

  static double wrapAngle(double degree, double min, double max) {
    // Values already in [min, max) pass through unchanged; others are shifted into range. For
    // example, 190 in [-180, 180) gives wrapModulo(370, 360) - 180 = -170, and 180 itself becomes
    // -180.
    return !(degree >= min) || !(degree < max) ? wrapModulo(degree - min, max - min) + min : degree;
  }

  static double haversineAngle(double x) {
    // Inverse haversine, 2·asin(√h). An h outside [0, 1] gives NaN.
    return 2.0D * Math.asin(Math.sqrt(x));
  }

  static double haversineOf(double x) {
    double sin = Math.sin(x * 0.5D);
    return sin * sin;
  }

  static double haversineCore(double alatRad, double blatRad, double dLngRad) {
    // Haversine of the central angle between two points given in radians.
    return haversineOf(alatRad - blatRad) + haversineOf(dLngRad) * Math.cos(alatRad) * Math.cos(blatRad);
  }

  static double angularDistance(LatLng a, LatLng b) {
    double alatRad = Math.toRadians(a.latitude);
    double alonRad = Math.toRadians(a.longitude);
    double blatRad = Math.toRadians(b.latitude);
    double blonRad = Math.toRadians(b.longitude);
    return haversineDistance(alatRad, alonRad, blatRad, blonRad);
  }

  public static double areaOfPolygon(List<LatLng> polygonPoints) {
    return Math.abs(signedPolygonArea(polygonPoints));
  }

  public static double distanceMeters(LatLng a, LatLng b) {
    // One degree of longitude on the equator is about 0.0174533 rad, and times 6371009 m that is
    // about 111195 m.
    return angularDistance(a, b) * EARTH_RADIUS;
  }

  public static double bearing(LatLng from, LatLng to) {
    double lat1 = Math.toRadians(from.latitude);
    double long1 = Math.toRadians(from.longitude);
    double lat2 = Math.toRadians(to.latitude);
    double long2 = Math.toRadians(to.longitude);
    double deltaLon = long2 - long1;
    double y = Math.sin(deltaLon) * Math.cos(lat2);
    double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(deltaLon);
    double angle = Math.atan2(y, x);
    // atan2 returns up to ±180°, and the wrap maps +180 to -180. So due east gives 90 and due west
    // gives -90.
    return wrapAngle(Math.toDegrees(angle), -180.0D, 180.0D);
  }

  public static double pathLength(List<LatLng> path) {
    if (path.size() < 2) return 0.0D;

    LatLng p0 = path.get(0);
    double prevLat = Math.toRadians(p0.latitude);
    double prevLng = Math.toRadians(p0.longitude);
    double dist = 0.0D;

    // The loop starts at element 0 with that point as its own previous point, so the first term is
    // zero and each later term adds one segment.
    for (LatLng p : path) {
      double currLat = Math.toRadians(p.latitude);
      double currLng = Math.toRadians(p.longitude);
      dist += haversineDistance(prevLat, prevLng, currLat, currLng);
      prevLng = currLng;
      prevLat = currLat;
    }

    return dist * EARTH_RADIUS;
  }

  public static LatLng destinationPoint(LatLng source, double distanceMeters, double bearingDegrees) {
    // Angular distance in radians. For example, 1000 m east of (0, 0) gives 1000 / 6371009 ≈
    // 0.000157 rad, about 0.008993° of longitude.
    double angularDistance = distanceMeters / EARTH_RADIUS;
    double theta = Math.toRadians(bearingDegrees);
    double lat1 = Math.toRadians(source.latitude);
    double lng1 = Math.toRadians(source.longitude);
    double cosDelta = Math.cos(angularDistance);
    double sinDelta = Math.sin(angularDistance);
    double sinLat1 = Math.sin(lat1);
    double cosLat1 = Math.cos(lat1);
    double sinTheta = Math.sin(theta);
    double cosTheta = Math.cos(theta);

    double B = cosLat1 * sinDelta;
    // x is the sine of the destination latitude, which asin turns back into degrees below.
    double x = B * cosTheta + cosDelta * sinLat1;
    double y = B * sinTheta;

    double angle = Math.atan2(y, cosDelta - sinLat1 * x);
    double lng2 = lng1 + angle;

    return new LatLng(Math.toDegrees(Math.asin(x)), Math.toDegrees(lng2));
  }

  /**
   * The sign follows the vertex order, and areaOfPolygon takes the absolute value.
   */
  public static double signedPolygonArea(List<LatLng> polygonPoints) {
    return sphericalArea(polygonPoints, EARTH_RADIUS);
  }

  static double sphericalArea(List<LatLng> polygonPoints, double radius) {
    int size = polygonPoints.size();
    // Fewer than three points enclose no area, so the result is 0.
    if (size < 3) return 0.0D;

    double total = 0.0D;
    LatLng last = polygonPoints.get(size - 1);
    // Each latitude becomes the tangent of half its angle from the north pole. The previous vertex
    // starts as the last one, so the edge from the last point back to the first closes the ring.
    double lastTanLatitude = Math.tan((Math.PI / 2 - Math.toRadians(last.latitude)) / 2.0D);
    double lastLongitude = Math.toRadians(last.longitude);

    for (LatLng point : polygonPoints) {
      double tanLatitude = Math.tan((Math.PI / 2 - Math.toRadians(point.latitude)) / 2.0D);
      double longitude = Math.toRadians(point.longitude);
      total += triangleArea(tanLatitude, longitude, lastTanLatitude, lastLongitude);
      lastLongitude = longitude;
      lastTanLatitude = tanLatitude;
    }

    return total * (radius * radius);
  }

  private static double haversineDistance(double alatRad, double alonRad, double blatRad, double blonRad) {
    return haversineAngle(haversineCore(alatRad, blatRad, alonRad - blonRad));
  }

  private static double triangleArea(double tanLatitudeA, double longitudeA, double tanLatitudeB, double longitudeB) {
    double dLng = longitudeA - longitudeB;
    double t = tanLatitudeA * tanLatitudeB;
    // Signed term for one edge on the unit sphere. sphericalArea sums these terms over all edges
    // and scales the total by radius² to get square meters.
    return 2.0D * Math.atan2(t * Math.sin(dLng), 1.0D + t * Math.cos(dLng));
  }
}
