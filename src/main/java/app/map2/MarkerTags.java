/*
 * Static readers, plus one writer, for the MarkerTag stored on a map marker. Each typed getter
 * checks the tag's class and falls back to null, 0, -1 or false when the tag is missing or of
 * another type. getTag casts whatever the marker holds to MarkerTag, so the helpers built on it
 * expect markers tagged with these tag classes.
 */
package app.map2;

import com.talvenia.basetna.models.MarkerTag;
import com.talvenia.basetna.models.gpsalarm.GeofenceMarkerTag;
import com.talvenia.basetna.models.multisearchmap.PlaceResult;
import com.talvenia.basetna.models.multisearchmap.PlaceResultMarkerTag;
import com.talvenia.basetna.models.place.CustomPlaceMarkerTag;
import com.talvenia.basetna.models.place.Place;

import com.google.android.gms.maps.model.Marker;

/**
 * This object acts as a container for static tag-related operations.
 */
public final class MarkerTags {
    public static final MarkerTags instance = new MarkerTags();

    private MarkerTags() {
    }

    public static final Place getPlaceOf(Marker m) {
        Object tag = m.getTag();
        if (tag != null && tag instanceof CustomPlaceMarkerTag) {
            return ((CustomPlaceMarkerTag) tag).getCustomPlace();
        }
        return null;
    }

    public static final long getGeofenceId(Marker m) {
        Object tag = m.getTag();
        if (tag != null && tag instanceof GeofenceMarkerTag) {
            return ((GeofenceMarkerTag) tag).getMyGeoFenceId();
        }
        // Returns 0 for any marker without a geofence tag.
        return 0;
    }

    public static final int getNavigationPosition(Marker m) {
        MarkerTag markerTag = getTag(m);
        // -1 is the no-position value, the same one hasNavigationPosition and MarkerFactory test
        // for.
        if (markerTag == null) return -1;
        return markerTag.getNavigationPosition();
    }

    public static final PlaceResult getPlaceResult(Marker m) {
        Object tag = m.getTag();
        if (tag != null && tag instanceof PlaceResultMarkerTag) {
            return ((PlaceResultMarkerTag) tag).getPlaceResult();
        }
        return null;
    }

    public static final MarkerTag getTag(Marker m) {
        // A null tag gives null; a tag of any class outside MarkerTag throws ClassCastException.
        return (MarkerTag) m.getTag();
    }

    public static final boolean hasNavigationPosition(Marker m) {
        return getNavigationPosition(m) != -1;
    }

    public static final boolean isCustomPlace(Marker m) {
        MarkerTag markerTag = getTag(m);
        if (markerTag == null) return false;
        return (markerTag instanceof CustomPlaceMarkerTag);
    }

    public static final boolean isGeofence(Marker m) {
        MarkerTag markerTag = getTag(m);
        if (markerTag == null) return false;
        return (markerTag instanceof GeofenceMarkerTag);
    }

    public static final boolean isPinned(Marker m) {
        MarkerTag markerTag = getTag(m);
        if (markerTag == null) return false;
        return markerTag.isPinned();
    }

    public static final boolean isPlaceResult(Marker m) {
        MarkerTag markerTag = getTag(m);
        if (markerTag == null) return false;
        return (markerTag instanceof PlaceResultMarkerTag);
    }

    public static final boolean isSelected(Marker m) {
        MarkerTag markerTag = getTag(m);
        if (markerTag == null) return false;
        return markerTag.isSelected();
    }

    public static final void setPinned(Marker m, boolean pinned) {
        MarkerTag markerTag = getTag(m);
        // A marker without a tag has nothing to write to, so the call does nothing.
        if (markerTag != null) {
            markerTag.setPinned(pinned);
        }
    }
}
