/*
 * Holds one place's data so Android can pass it between components as a Parcelable: writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.talvenia.basetna.models.place;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A place the user picked or searched: its row id, name, address, position, the viewport to show
 * it in (may be null) and when it was used.
 */
public class Place implements Parcelable {
    public long id;
    public String name;
    public String address;
    public LatLng latLng;
    /**
     * Neither constructor sets it, so it stays null unless assigned; writeParcelable and
     * readParcelable carry a null through unchanged.
     */
    public LatLngBounds viewPort;
    public long time;

    public Place() {
    }

    public Place(long id, String name, String address, LatLng latLng, long time) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
        this.time = time;
    }

    /**
     * The reads must match writeToParcel field for field; a new field has to be added to both at
     * the same position or every later field is read wrongly.
     */
    protected Place(Parcel in) {
        id = in.readLong();
        name = in.readString();
        address = in.readString();
        latLng = in.readParcelable(LatLng.class.getClassLoader());
        viewPort = in.readParcelable(LatLngBounds.class.getClassLoader());
        time = in.readLong();
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeParcelable(latLng, flags);
        dest.writeParcelable(viewPort, flags);
        dest.writeLong(time);
    }
}
