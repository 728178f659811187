package geo.alert;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import app.geofence.Geofence;

import app.map3.AreaFormatter;
import app.map3.CameraUtils;
import app.map3.GeoMath;

import logging.Logger;

public class GeofenceTransition implements Parcelable {
    public int type;
    public Geofence geofence;
    public Location location;
    public long lastTriggeredTime;
    /** Where the alarm went off, as shown to the user; when null the location gives it. */
    public String locationText;

    public GeofenceTransition() { }

    /**
     * Fields are read in the exact order writeToParcel writes them; adding or reordering a field
     * must change both methods.
     */
    protected GeofenceTransition(Parcel in) {
        type = in.readInt();
        geofence = in.readParcelable(Geofence.class.getClassLoader());
        location = in.readParcelable(Location.class.getClassLoader());
        lastTriggeredTime = in.readLong();
        locationText = in.readString();
    }

    public static final Creator<GeofenceTransition> CREATOR = new Creator<GeofenceTransition>() {
        @Override
        public GeofenceTransition createFromParcel(Parcel in) {
            return new GeofenceTransition(in);
        }

        @Override
        public GeofenceTransition[] newArray(int size) {
            return new GeofenceTransition[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeParcelable(geofence, flags);
        dest.writeParcelable(location, flags);
        dest.writeLong(lastTriggeredTime);
        dest.writeString(locationText);
    }

    /**
     * Requires geofence and location to be set; formats the distance between the geofence point and
     * the location at trigger time.
     */
    public String getDistanceWhenTriggered() {
        double distance = GeoMath.distanceMeters(geofence.latLng, CameraUtils.toLatLng(location));
        String result = AreaFormatter.formatDistance(distance);
        Logger.debug("Calculating distanceWhenTriggered = %s", result);
        return result;
    }

    /**
     * The place of the transition: the location text when set, else the triggering location's
     * coordinates, else empty.
     */
    public String getText() {
        if (locationText != null) {
            return locationText;
        }
        return location != null ? CameraUtils.formatLatLng(CameraUtils.toLatLng(location)) : "";
    }
}
