/*
 * Serves as a parcelable tag for map markers, carrying an id plus pinned, selected, navigation
 * position and originating app state. Identity rests on the id alone: equals and hashCode ignore
 * the mutable flags, so the setters can change a tag without moving it in hash collections. The
 * parcel constructor and writeToParcel share one field order, which subclasses extend by calling
 * super first and then appending their own fields.
 */
package com.talvenia.basetna.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.talvenia.basetna.TnaApp;

/**
 * this class is intended to be used as a Marker tag for the google maps
 * markers
 */
@Keep
public class MarkerTag implements Parcelable {
    protected String mID;
    protected boolean mPinned;
    /**
     * Stays -1 until setNavigationPosition is called, and the value survives parcelling.
     */
    protected int mNavigationPosition = -1;
    protected boolean mSelected;
    protected TnaApp.TNA_APP mAppOrigin;

    protected MarkerTag(Parcel in) {
        mID = in.readString();
        mPinned = in.readByte() != 0;
        mNavigationPosition = in.readInt();
        mSelected = in.readByte() != 0;
        int appOrigin = in.readInt();
        // The ordinal written by writeToParcel is mapped back through values(), so reordering the
        // TNA_APP constants changes what stored parcels decode to; -1 decodes to null.
        mAppOrigin = appOrigin == -1 ? null : TnaApp.TNA_APP.values()[appOrigin];
    }

    public static final Creator<MarkerTag> CREATOR = new Creator<MarkerTag>() {
        @Override
        public MarkerTag createFromParcel(Parcel in) {
            return new MarkerTag(in);
        }

        @Override
        public MarkerTag[] newArray(int size) {
            return new MarkerTag[size];
        }
    };

    public MarkerTag(String id) {
        mID = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || !(obj instanceof MarkerTag))
            return false;
        // A null or "0" id makes this tag unequal to everything except itself, even to another tag
        // holding the same id.
        if (mID == null || mID.equals("0"))
            return false;
        return mID.equals(((MarkerTag) obj).mID);
    }

    public TnaApp.TNA_APP getAppOrigin() {
        return mAppOrigin;
    }

    public String getId() {
        return mID;
    }

    public int getNavigationPosition() {
        return mNavigationPosition;
    }

    /**
     * Uses the id alone, as equals does, so pinning or selecting a tag keeps its hash.
     */
    @Override
    public int hashCode() {
        return mID != null ? mID.hashCode() : 0;
    }

    public boolean isPinned() {
        return mPinned;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setAppOrigin(TnaApp.TNA_APP appOrigin) {
        this.mAppOrigin = appOrigin;
    }

    public void setNavigationPosition(int navigationPosition) {
        mNavigationPosition = navigationPosition;
    }

    public void setPinned(boolean pinned) {
        mPinned = pinned;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mID);
        dest.writeByte((byte) (mPinned ? 1 : 0));
        dest.writeInt(mNavigationPosition);
        dest.writeByte((byte) (mSelected ? 1 : 0));
        // -1 marks a null origin, since a real enum ordinal is never negative.
        dest.writeInt(mAppOrigin == null ? -1 : mAppOrigin.ordinal());
    }
}
