package app.history;

import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.talvenia.basetna.models.place.Place;

import kotlin.jvm.internal.Intrinsics;
import app.map3.CameraUtils;

/**
 * Data object representing a place record.
 */
public final class PlaceRecord extends Place {

    private String googlePlaceId;

    /**
     * Creates a new PlaceRecord instance.
     *
     * @param id        Entry primary id
     * @param name      PlaceRecord's name
     * @param address   PlaceRecord's address
     * @param latLng    Latitude and Longitude
     * @param time      Time (UNIX Timestamp) when object was created
     */
    public PlaceRecord(long id, String name, String address, LatLng latLng, long time) {
        super(id, name, address, latLng, time);
    }

    /**
     * Creates a new PlaceRecord instance.
     *
     * @param id                Entry primary id
     * @param name              PlaceRecord's name
     * @param address           PlaceRecord's address
     * @param latLng            Latitude and Longitude
     * @param southWestLatLng   Latitude and Longitude of south west point
     * @param northEastLatLng   Latitude and Longitude of north east point
     * @param googlePlaceId     PlaceRecord's Google ID
     * @param time              Time (UNIX Timestamp) when object was created
     */
    public PlaceRecord(long id, String name, String address, LatLng latLng, LatLng southWestLatLng,
                       LatLng northEastLatLng, String googlePlaceId, long time) {
        // The delegated constructor sets the place ID; the viewport is set afterwards because it
        // is built from the two corners.
        this(id, name, address, latLng, googlePlaceId, time);
        // Both corners must be non-null, so a row without a stored viewport throws here.
        Intrinsics.checkNotNull(southWestLatLng);
        Intrinsics.checkNotNull(northEastLatLng);
        // LatLngBounds expects the south-west corner first; swapping the corners makes the bounds
        // invalid.
        this.viewPort = new LatLngBounds(southWestLatLng, northEastLatLng);
    }

    /**
     * Creates a new PlaceRecord instance.
     *
     * @param id            Entry primary id
     * @param name          PlaceRecord's name
     * @param address       PlaceRecord's address
     * @param latLng        Latitude and Longitude
     * @param viewPort      PlaceRecord's view port
     * @param googlePlaceId PlaceRecord's Google ID
     * @param time          Time (UNIX Timestamp) when object was created
     */
    public PlaceRecord(long id, String name, String address, LatLng latLng, LatLngBounds viewPort,
                       String googlePlaceId, long time) {
        // The place ID is set through delegation, and the given viewport replaces anything set
        // there.
        this(id, name, address, latLng, googlePlaceId, time);
        Intrinsics.checkNotNullParameter(viewPort, "viewport");
        this.viewPort = viewPort;
    }

    /**
     * Creates a new PlaceRecord instance.
     *
     * @param id                Entry primary id
     * @param name              PlaceRecord's name
     * @param address           PlaceRecord's address
     * @param latLng            Latitude and Longitude
     * @param googlePlaceId     PlaceRecord's Google ID
     * @param time              Time (UNIX Timestamp) when object was created
     */
    public PlaceRecord(long id, String name, String address, LatLng latLng, String googlePlaceId,
                        long time) {
        super(id, name, address, latLng, time);
        this.googlePlaceId = googlePlaceId;
    }

    /**
     * Creates a new PlaceRecord instance from given instance - Copy Constructor.
     *
     * @param placeRecord  instance of type PlaceRecord
     * @param currentTime  Time (UNIX Timestamp) when instance was created
     */
    public PlaceRecord(PlaceRecord placeRecord, long currentTime) {
        // Copies every field except the time, which becomes currentTime, so the id and place ID
        // stay the same.
        super(placeRecord.id, placeRecord.name, placeRecord.address,
                placeRecord.latLng, currentTime);
        // The viewport object is shared with the source record, not copied.
        this.viewPort = placeRecord.viewPort;
        this.googlePlaceId = placeRecord.googlePlaceId;
    }

    public final String getGooglePlaceId() {
        return googlePlaceId;
    }

    /**
     * Used for transforming a Cursor or a Google place into a PlaceRecord.
     */
    public static final class PlaceRecordFactory {

        private PlaceRecordFactory() {}

        public final PlaceRecord fromCursor(Cursor cursor) {
            // A null cursor fails here, before any column lookups.
            Intrinsics.checkNotNullParameter(cursor, "cu");
            // Every column, including both viewport corners, must be present; the corners are
            // parsed with CameraUtils.parseLatLng.
            return new PlaceRecord(cursor.getLong(cursor.getColumnIndex(
                    "_id")), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("address")),
                    CameraUtils.parseLatLng(
                            cursor.getString(cursor.getColumnIndex("lat_lng"))),
                    CameraUtils.parseLatLng(
                            cursor.getString(cursor.getColumnIndex(
                                    "viewport_lat_lng_sw"))),
                    CameraUtils.parseLatLng(
                            cursor.getString(cursor.getColumnIndex(
                                    "viewport_lat_lng_ne"))),
                    cursor.getString(cursor.getColumnIndex("google_place_id")),
                    cursor.getLong(cursor.getColumnIndex("time")));
        }

        /**
         * Builds a PlaceRecord from a Google place; the given time is used as both id and time.
         */
        public final PlaceRecord fromGooglePlace(
                com.google.android.libraries.places.api.model.Place place, long time) {
            // Only a null viewport is rejected here; a null name, address, position or ID is
            // passed through unchecked.
            Intrinsics.checkNotNullParameter(place, "<this>");
            String name = place.getName();
            String address = place.getAddress();
            LatLng latLng = place.getLatLng();
            LatLngBounds viewport = place.getViewport();
            Intrinsics.checkNotNullExpressionValue(viewport, "viewport");
            String googlePlaceId = place.getId();
            // The time is used as the id too, so two places built with the same time get the same
            // id.
            return new PlaceRecord(time, name, address, latLng, viewport, googlePlaceId, time);
        }
    }

    public static final PlaceRecord fromCursor(Cursor cursor) {
        return FACTORY.fromCursor(cursor);
    }
    /**
     * Static initializers run in source order, but FACTORY is only read when fromCursor is called,
     * by which time it is set.
     */
    public static final PlaceRecord.PlaceRecordFactory FACTORY = new PlaceRecord.PlaceRecordFactory();
}
