/*
 * Wraps a PlaceResult as a map marker tag whose MarkerTag id is the place's placeId, so tag
 * equality and hashing follow placeId. Parcelling writes the base tag fields first and then the
 * nested PlaceResult, and reading mirrors that order.
 */
package com.talvenia.basetna.models.multisearchmap;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.talvenia.basetna.models.MarkerTag;

/**
 * to be used as a tag for {@link Marker}
 */
@Keep
public class PlaceResultMarkerTag extends MarkerTag {
    private PlaceResult mPlaceResult;

    protected PlaceResultMarkerTag(Parcel in) {
        super(in);
        // PlaceResult's class loader lets the nested parcelable's class be resolved; if null was
        // written, null is read back.
        mPlaceResult = in.readParcelable(PlaceResult.class.getClassLoader());
    }

    public static final Creator<PlaceResultMarkerTag> CREATOR = new Creator<PlaceResultMarkerTag>() {
        @Override
        public PlaceResultMarkerTag createFromParcel(Parcel in) {
            return new PlaceResultMarkerTag(in);
        }

        @Override
        public PlaceResultMarkerTag[] newArray(int size) {
            return new PlaceResultMarkerTag[size];
        }
    };

    /**
     * A null placeId gives a null tag id, which makes equals false against every tag other than
     * this one.
     */
    public PlaceResultMarkerTag(PlaceResult placeResult, long markerID) {
        super(placeResult.placeId);
        mPlaceResult = placeResult;
    }

    public PlaceResult getPlaceResult() {
        return mPlaceResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.mPlaceResult, flags);
    }
}
