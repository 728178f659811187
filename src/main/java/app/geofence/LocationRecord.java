/*
 * Plain holder for one recorded location sample: position, speed and bearing with their
 * accuracies, and time. It is built either directly or from a Cursor row.
 */
package app.geofence;

import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;

import app.map3.CameraUtils;

public class LocationRecord
{
    public LatLng latLng;
    public double speed;
    public double speedAccuracy;
    public double bearing;
    public double bearingAccuracy;
    public long time;

    public LocationRecord()
    {
    }

    public LocationRecord(LatLng latLng, double speed, double speedAccuracy, double bearing, double bearingAccuracy, long time)
    {
        this.latLng = latLng;
        this.speed = speed;
        this.speedAccuracy = speedAccuracy;
        this.bearing = bearing;
        this.bearingAccuracy = bearingAccuracy;
        this.time = time;
    }

    /**
     * Reads columns by name. latLng is stored as a string and parsed by CameraUtils.parseLatLng,
     * and the accuracies come from the speed_acc and bearing_acc columns.
     */
    public static LocationRecord fromCursor(Cursor cursor)
    {
        LatLng latLng = CameraUtils.parseLatLng(cursor.getString(cursor.getColumnIndex("latLng")));
        double speed = cursor.getDouble(cursor.getColumnIndex("speed"));
        double speedAccuracy = cursor.getDouble(cursor.getColumnIndex("speed_acc"));
        double bearing = cursor.getDouble(cursor.getColumnIndex("bearing"));
        double bearingAccuracy = cursor.getDouble(cursor.getColumnIndex("bearing_acc"));
        long time = cursor.getLong(cursor.getColumnIndex("time"));

        return new LocationRecord(latLng, speed, speedAccuracy, bearing, bearingAccuracy, time);
    }
}
