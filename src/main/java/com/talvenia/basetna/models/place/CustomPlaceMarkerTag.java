/*
 * Map marker tag that carries a Place along with the id kept by MarkerTag. It can be built from a
 * place search result, a Place, a Geofence or a Parcel. The Parcel constructor and writeToParcel
 * must stay in step: both handle the superclass fields first and the place second. Equality defers
 * to the superclass first and compares places only when that finds no match, while the hash comes
 * from the superclass alone.
 */
package com.talvenia.basetna.models.place;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.talvenia.basetna.models.MarkerTag;
import com.talvenia.basetna.models.multisearchmap.PlaceResultMarkerTag;

import app.geofence.Geofence;

@Keep
public class CustomPlaceMarkerTag extends MarkerTag {

    private Place mCustomPlace;

    /**
     * Reads the superclass fields before the place, mirroring writeToParcel; reading in any other
     * order would misread the parcel.
     */
    public CustomPlaceMarkerTag(Parcel in) {
        super(in);
        mCustomPlace = in.readParcelable(Place.class.getClassLoader());
    }

    /**
     * Lets Android rebuild tags from parcels; newArray only allocates an empty array of the
     * requested size.
     */
    public static final Parcelable.Creator<CustomPlaceMarkerTag> CREATOR = new Parcelable.Creator<CustomPlaceMarkerTag>() {
        @Override
        public CustomPlaceMarkerTag createFromParcel(Parcel in) {
            return new CustomPlaceMarkerTag(in);
        }

        @Override
        public CustomPlaceMarkerTag[] newArray(int size) {
            return new CustomPlaceMarkerTag[size];
        }
    };

    public CustomPlaceMarkerTag(PlaceResultMarkerTag placeResultTag) {
        super(placeResultTag.getId());
        this.mCustomPlace = placeResultTag.getPlaceResult();
    }

    public CustomPlaceMarkerTag(Place place) {
        super(String.valueOf(place.id));
        this.mCustomPlace = place;
    }

    /**
     * The id is the geofence row id as a string, so rowId 7 gives "7". The place is built from the
     * same row id, the text, the position and the creation time, with null in the third slot.
     */
    public CustomPlaceMarkerTag(Geofence geofence) {
        super(String.valueOf(geofence.rowId));
        this.mCustomPlace = new Place(geofence.rowId, geofence.text, null, geofence.latLng, geofence.createdAt);
    }

    @Override
    public boolean equals(Object item) {
        if (this == item) return true;
        if (super.equals(item)) return true;
        // Reached only when the superclass finds no match; anything but a CustomPlaceMarkerTag
        // differs.
        if (!(item instanceof CustomPlaceMarkerTag)) return false;
        CustomPlaceMarkerTag that = (CustomPlaceMarkerTag) item;
        // Null-safe place comparison: two null places are equal, and a null place never equals a
        // non-null one.
        return mCustomPlace != null ? mCustomPlace.equals(that.mCustomPlace) : that.mCustomPlace == null;
    }

    @Override
    public int hashCode() {
        // Only the superclass hash, since tags with equal ids are equal whatever their places.
        return super.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mCustomPlace, flags);
    }

    public Place getCustomPlace() {
        return mCustomPlace;
    }

}
