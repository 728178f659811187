/*
 * Converts between Google Maps types, Android Location and text, and builds bounds and screen
 * measurements from GeoMath points and the map's Projection. CameraPosition and LatLng each have a
 * text form whose parser is paired with its writer; CameraState uses the camera pair to persist
 * the last position. Geo URIs built here go to the Google Maps app through startMapsIntent and
 * DeviceInfo.startActivity.
 */
package app.map3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.talvenia.basetna.models.place.Place;
import com.talvenia.gpsalarm.R;

import device.DeviceInfo;

public class CameraUtils {

    public static LatLngBounds boundsAround(LatLng center, double radius) {
        // Includes the points radius meters due north, east, south and west of center, so the box
        // just holds a circle of that radius. For example, defaultBoundsAround uses 500 m, which
        // gives a box about 1 km on each side.
        return (new LatLngBounds.Builder()).include(GeoMath.destinationPoint(center, radius, 0.0D)).include(GeoMath.destinationPoint(center, radius, 90.0D)).include(GeoMath.destinationPoint(center, radius, 180.0D)).include(GeoMath.destinationPoint(center, radius, 270.0D)).build();
    }

    public static boolean isLocationVisible(GoogleMap map, Location loc) {
        return map.getProjection().getVisibleRegion().latLngBounds.contains(toLatLng(loc));
    }

    public static String serializeCameraPosition(CameraPosition cp) {
        // Five fields joined by "___" in the order zoom, tilt, bearing, latitude, longitude.
        // parseCameraPosition reads them back by index, so both methods must keep the same order.
        // A null position gives null.
        return cp == null ? null : String.valueOf(cp.zoom) + "___" + String.valueOf(cp.tilt) + "___" + String.valueOf(cp.bearing) + "___" + String.valueOf(cp.target.latitude) + "___" + String.valueOf(cp.target.longitude);
    }

    public static LatLng parseLatLng(String latLng) {
        // Inverse of latLngToString: "52.5_-13.4" splits on "_" into 52.5 and -13.4. Text without
        // "_" throws ArrayIndexOutOfBoundsException, and a null string throws
        // NullPointerException.
        String[] splitValues = latLng.split("_");
        return new LatLng(Double.valueOf(splitValues[0]),Double.valueOf(splitValues[1]));
    }
    public static Location toLocation(LatLng latLng) {
        // The empty string is the provider name, and only latitude and longitude are set.
        Location loc = new Location("");
        loc.setLatitude(latLng.latitude);
        loc.setLongitude(latLng.longitude);
        return loc;
    }
    public static LatLng toLatLng(Location loc) {
        return loc == null ? null : new LatLng(loc.getLatitude(), loc.getLongitude());
    }

    public static CameraPosition parseCameraPosition(String rawPosition) {
        // Needs at least five fields, and any extra fields are ignored. A field that is not a
        // number throws NumberFormatException instead of giving null.
        if (rawPosition != null && rawPosition.split("___").length >= 5) {
            String[] chunks = rawPosition.split("___");
            return (new CameraPosition.Builder()).zoom(Float.parseFloat(chunks[0])).tilt(Float.parseFloat(chunks[1])).bearing(Float.parseFloat(chunks[2])).target(new LatLng(Double.parseDouble(chunks[3]), Double.parseDouble(chunks[4]))).build();
        } else {
            return null;
        }
    }

    public static String latLngToString(LatLng latLng) {
        return String.valueOf(latLng.latitude) + "_" + String.valueOf(latLng.longitude);
    }

    public static String formatLatLng(LatLng latLng) {
        // Rounds each coordinate to six decimals, so 52.1234567 becomes 52.123457.
        return String.valueOf(Math.round(latLng.latitude * 1000000.0D) / 1000000.0D) + ", " + String.valueOf(Math.round(latLng.longitude * 1000000.0D) / 1000000.0D);
    }

    public static Uri buildGeoUri(LatLng center, String label) {
        String formattedLat = Location.convert(center.latitude, Location.FORMAT_DEGREES);
        String formattedLng = Location.convert(center.longitude, Location.FORMAT_DEGREES);
        // Location.convert with FORMAT_DEGREES writes decimal degrees. The coordinates go in the q
        // parameter after a 0,0 origin. They are followed by the URL-encoded label in parentheses
        // when the label is not null.
        return Uri.parse("geo:0,0?q=" + formattedLat + "," + formattedLng + (label != null ? "(" + Uri.encode(label) + ")" : ""));
    }

    private static Uri buildPlaceUri(Place place) {
        String formattedLat = Location.convert(place.latLng.latitude, Location.FORMAT_DEGREES);
        String formattedLng = Location.convert(place.latLng.longitude, Location.FORMAT_DEGREES);
        // Unlike buildGeoUri, the coordinates form the geo origin and the encoded place name
        // becomes the query.
        return Uri.parse("geo:" + formattedLat + "," + formattedLng + "?q=" + Uri.encode(place.name));
    }

    /**
     * Converts a ground distance to screen pixels at the current camera. It projects the camera
     * target and a point desiredOffset meters east of it, then returns the difference in x, such
     * as how many pixels 100 m spans at this zoom.
     */
    public static float measurePixelOffset(GoogleMap map, double desiredOffset) {
        Projection projection = map.getProjection();
        LatLng centerLatLng = map.getCameraPosition().target;
        Point centerPoint = projection.toScreenLocation(centerLatLng);
        LatLng offsetLatLng = GeoMath.destinationPoint(centerLatLng, desiredOffset, 90.0D);
        Point offsetPoint = projection.toScreenLocation(offsetLatLng);
        return offsetPoint.x - centerPoint.x;
    }

    public static LatLngBounds defaultBoundsAround(LatLng center) {
        return boundsAround(center, 500.0D);
    }

    // Measures the bounds' extent from center in meters, converts it to screen pixels
    // and returns bounds mirrored symmetrically around center.
    public static LatLngBounds visibleBoundsAround(LatLng center, LatLngBounds initialBounds, GoogleMap map) {
        double diag1Meters = GeoMath.distanceMeters(center, initialBounds.northeast);
        double diag2Meters = GeoMath.distanceMeters(center, initialBounds.southwest);
        // Bearings are clockwise from north, so for the northeast corner sin gives the east extent
        // and cos gives the north extent.
        double bearing1Rad = Math.toRadians(GeoMath.bearing(center, initialBounds.northeast));
        // The southwest bearing lies between about -90 and -180. Adding 90 and taking the absolute
        // value turns it into an angle from west; for example, -135 becomes 45. Then cos gives the
        // west extent and sin gives the south extent.
        double bearing2Rad = Math.toRadians(Math.abs(GeoMath.bearing(center, initialBounds.southwest) + 90.0D));
        double neWidth = Math.sin(bearing1Rad) * diag1Meters;
        double neHeight = Math.cos(bearing1Rad) * diag1Meters;
        double swWidth = Math.cos(bearing2Rad) * diag2Meters;
        double swHeight = Math.sin(bearing2Rad) * diag2Meters;
        // Taking the larger extent on each axis makes the symmetric result cover both original
        // corners.
        double width = Math.max(neWidth, swWidth);
        double height = Math.max(neHeight, swHeight);
        LatLng eastPoint = GeoMath.destinationPoint(center, width, 90.0D);
        LatLng northPoint = GeoMath.destinationPoint(center, height, 0.0D);
        Point centerPos = map.getProjection().toScreenLocation(center);
        Point eastPos = map.getProjection().toScreenLocation(eastPoint);
        Point northPos = map.getProjection().toScreenLocation(northPoint);
        int screenWidth = eastPos.x - centerPos.x;
        // Screen y grows downward, so screenHeight is negative. The NE screen point therefore
        // lands above center and the SW point below it.
        int screenHeight = northPos.y - centerPos.y;
        Point screenNEP = new Point(centerPos.x + screenWidth, centerPos.y + screenHeight);
        Point screenSWP = new Point(centerPos.x - screenWidth, centerPos.y - screenHeight);
        LatLng swLatLng = map.getProjection().fromScreenLocation(screenSWP);
        LatLng neLatLng = map.getProjection().fromScreenLocation(screenNEP);
        return new LatLngBounds(swLatLng, neLatLng);
    }

    public static void openPlaceInMaps(Activity activity, Place place, int flags) {
        Uri uri = buildPlaceUri(place);
        if (uri != null) {
            startMapsIntent(activity, uri.toString(), flags);
        }

    }

    public static void startMapsIntent(Context context, String uriString , int flags) {
        // A null or empty URI string does nothing. The intent is limited to the Google Maps
        // package, and flags of -1 leave the intent's default flags in place.
        if (!TextUtils.isEmpty(uriString)) {
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
            mapIntent.setPackage("com.google.android.apps.maps");
            if (flags != -1) {
                mapIntent.setFlags(flags);
            }

            DeviceInfo.startActivity(context, mapIntent);
        }

    }

    public static void openLocationInMaps(Activity activity, LatLng latLng, String label, int flags) {
        Uri uri = buildGeoUri(latLng, label);
        if (uri != null) {
            startMapsIntent(activity, uri.toString(), flags);
        }

    }

    public static void applyMapsIcon(Context context, ImageView iconView) {
        ResourcesCompat.getDrawable(context.getResources(), R.drawable.maps_icon, null);
        iconView.setImageDrawable(context.getDrawable(R.drawable.maps_icon));
        iconView.setImageTintMode(null);
    }


}
