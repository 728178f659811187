/*
 * Models a place from the Google Places API, extending Place with search fields, contact and
 * opening details, and user flags such as visited, favourite, hidden and reviewed. Instances
 * travel through Parcels: writeToParcel lets Place write its fields first and then appends this
 * class's fields, and the parcel constructor reads them back in that same order after super(in).
 * addDetails overwrites this object with another result's data, and hasDetailsLoaded tracks
 * whether a detail load has happened. Two results are equal when their placeId matches or, failing
 * that, when their gId matches.
 */
package com.talvenia.basetna.models.multisearchmap;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.android.gms.maps.model.LatLng;
import com.talvenia.basetna.models.place.Place;

/**
 * Class that represents a {@link Place} returned from the Google Places API
 */
@Keep
public class PlaceResult extends Place {
    /**
     * Private, so it changes only through setHasDetailsLoaded, addDetails or unparcelling; a new
     * instance starts false.
     */
    private boolean hasDetailsLoaded;
    public String placeId;
    public String gId;
    /**
     * Boxed so that an unknown state can be null; each is parcelled as one byte, 0 for null, 1 for
     * true and 2 for false.
     */
    public Boolean openNow, permClosed;
    /**
     * rating and priceLevel are primitives, so an unset value reads as 0 rather than null.
     */
    public double rating;
    public String reference;

    public String iconUrl;
    public String types;
    public String vicinity;
    private Keyword keyword;

    //customized properties
    public boolean visited;
    public boolean favourite;
    public boolean hidden;
    public String visitedTime;
    public boolean reviewed;

    public String phoneNumber;
    public String url;
    public String openingHours;
    public String periods; //{"close":{"day":1,"time":"0000"},"open":{"day":0,"time":"0000"}},{"close":{"day":2,"time":"0000"},"open":{"day":1,"time":"0000"}},{"close":{"day":3,"time":"0000"},"open":{"day":2,"time":"0000"}},{"close":{"day":4,"time":"0000"},"open":{"day":3,"time":"0000"}},{"close":{"day":5,"time":"0000"},"open":{"day":4,"time":"0000"}},{"close":{"day":6,"time":"0000"},"open":{"day":5,"time":"0000"}},{"close":{"day":0,"time":"0000"},"open":{"day":6,"time":"0000"}}",
    public String webSite;
    public String formattedAddress;
    public int priceLevel;
    public static final Creator<PlaceResult> CREATOR = new Creator<PlaceResult>() {
        @Override
        public PlaceResult createFromParcel(Parcel in) {
            return new PlaceResult(in);
        }

        @Override
        public PlaceResult[] newArray(int size) {
            return new PlaceResult[size];
        }
    };
    public PlaceResult() {
        super();
    }

    /**
     * permClosed arrives as a primitive, so it is never null here, while openNow may be. The user
     * flags stay false, visitedTime and keyword stay null, and hasDetailsLoaded stays false, so
     * results built here carry no user state until it is set.
     */
    public PlaceResult(String name, String gId, String placeId, Boolean openNow,
                       boolean permClosed, double rating, String reference, String types,
                       String vicinity, LatLng latLng, String iconUrl, String phoneNumber,
                       String urlString, String openingHours, String periods, String website,
                       int priceLevel, String formattedAddress) {
        super();
        this.name = name;
        this.gId = gId;
        this.placeId = placeId;
        this.openNow = openNow;
        this.permClosed = permClosed;
        this.priceLevel = priceLevel;
        this.rating = rating;
        this.reference = reference;
        this.types = types;
        this.vicinity = vicinity;
        this.latLng = latLng;
        this.iconUrl = iconUrl;
        this.phoneNumber = phoneNumber;
        this.url = urlString;
        this.openingHours = openingHours;
        this.periods = periods;
        this.webSite = website;
        this.priceLevel = priceLevel;
        this.formattedAddress = formattedAddress;
    }

    /**
     * Must read in writeToParcel's order; one field out of step shifts every later read.
     */
    protected PlaceResult(Parcel in) {
        super(in);
        gId = in.readString();
        placeId = in.readString();
        byte tmpOpenNow = in.readByte();
        // Decodes the three-state byte: 0 gives null, 1 gives true, and 2 gives false because it
        // is not 1.
        openNow = tmpOpenNow == 0 ? null : tmpOpenNow == 1;
        byte tmpPermClosed = in.readByte();
        permClosed = tmpPermClosed == 0 ? null : tmpPermClosed == 1;
        rating = in.readDouble();
        reference = in.readString();
        types = in.readString();
        vicinity = in.readString();
        iconUrl = in.readString();
        visited = in.readByte() != 0;
        favourite = in.readByte() != 0;
        hidden = in.readByte() != 0;
        visitedTime = in.readString();

        reviewed = in.readByte() != 0;
        phoneNumber = in.readString();
        url = in.readString();
        openingHours = in.readString();
        periods = in.readString();
        webSite = in.readString();
        formattedAddress = in.readString();
        priceLevel = in.readInt();
        hasDetailsLoaded = in.readByte() != 0;
    }

    private void setVicinity(String vicinity) {
        this.vicinity = vicinity;
    }

    private void setLatLng(double lat, double lng) {
        this.latLng = new LatLng(lat, lng);
    }

    private void setName(String name) {
        this.name = name;
    }

    private void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    private void setRating(double rating) {
        this.rating = rating;
    }

    private void setTypes(String types) {
        this.types = types;
    }

    /**
     * Copies every field from other, including the user flags visited, favourite, hidden and reviewed,
     * overwriting local values; keyword is not copied.
     */
    public void addDetails(PlaceResult other){
        hasDetailsLoaded = other.hasDetailsLoaded();
        this.id = other.id;
        this.gId = other.gId;
        this.placeId = other.placeId;
        this.name = other.name;
        this.openNow = other.openNow;
        this.permClosed = other.permClosed;
        this.rating = other.rating;
        this.reference = other.reference;
        this.types = other.types;
        this.vicinity = other.vicinity;
        // The LatLng is shared by reference with other rather than rebuilt.
        this.latLng = other.latLng;
        this.iconUrl = other.iconUrl;
        this.visited = other.visited;
        this.favourite = other.favourite;
        this.hidden = other.hidden;
        this.visitedTime = other.visitedTime;
        this.reviewed = other.reviewed;
        this.phoneNumber = other.phoneNumber;
        this.url = other.url;
        this.openingHours = other.openingHours;
        this.periods = other.periods;
        this.webSite = other.webSite;
        this.formattedAddress = other.formattedAddress;
        this.priceLevel = other.priceLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses getClass rather than instanceof, so a PlaceResult never equals an instance of a
        // subclass, and the reverse holds too.
        if (getClass() != obj.getClass())
            return false;
        PlaceResult other = (PlaceResult) obj;
        // A null placeId matches nothing by placeId; the gId is compared next.
        if (placeId != null && placeId.equals(other.placeId))
            return true;
        // Reached when placeId is null or differs; for example, placeIds "a" and "b" with equal
        // gIds still compare equal.
        if (gId == null)
            return false;
        return gId.equals(other.gId);
    }

    public Keyword getKeyword() {
        return keyword;
    }

    public void setKeyword(Keyword keyword) {

    }

    /**
     * returns true if this data has been loaded at least once from the API
     */
    public boolean hasDetailsLoaded() {
        return hasDetailsLoaded;
    }

    @Override
    public int hashCode() {
        // Hashes placeId alone and leaves gId out; with a null placeId the result is 31 * 1 + 0 =
        // 31.
        int result = 1;
        result = 31 * result + ((placeId == null) ? 0 : placeId.hashCode());
        return result;
    }

    public void setGid(String gid) {
        this.gId = gid;
    }

    public void setHasDetailsLoaded(boolean hasDetailsLoaded) {
        this.hasDetailsLoaded = hasDetailsLoaded;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    @Override
    public String toString() {
        // Returns name, which is null when no name was set.
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Place's fields go first so that super(in) can consume them before this class reads its
        // own.
        super.writeToParcel(dest, flags);
        dest.writeString(gId);
        dest.writeString(placeId);
        // The nested ternary writes 0 for null, 1 for true and 2 for false, matching the decoding
        // in the parcel constructor.
        dest.writeByte((byte) (openNow == null ? 0 : openNow ? 1 : 2));
        dest.writeByte((byte) (permClosed == null ? 0 : permClosed ? 1 : 2));
        dest.writeDouble(rating);
        dest.writeString(reference);
        dest.writeString(types);
        dest.writeString(vicinity);
        dest.writeString(iconUrl);
        dest.writeByte((byte) (visited ? 1 : 0));
        dest.writeByte((byte) (favourite ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeString(visitedTime);
        dest.writeByte((byte) (reviewed ? 1 : 0));
        dest.writeString(phoneNumber);
        dest.writeString(url);
        dest.writeString(openingHours);
        dest.writeString(periods);
        dest.writeString(webSite);
        dest.writeString(formattedAddress);
        dest.writeInt(priceLevel);
        // Written last, so the parcel constructor must read it last.
        dest.writeByte((byte) (hasDetailsLoaded ? 1 : 0));
    }
}
