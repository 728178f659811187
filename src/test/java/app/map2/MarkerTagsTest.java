/*
 * Checks how MarkerTags reads the tags on markers: a geofence tag, a custom-place tag with the pin
 * flag set, and a marker with no tag. The untagged marker gets default values back rather than an
 * exception, and a place is returned only for the custom-place tag.
 */
package app.map2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.models.gpsalarm.GeofenceMarkerTag;
import com.talvenia.basetna.models.place.CustomPlaceMarkerTag;
import com.talvenia.basetna.models.place.Place;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.MapHost;

@RunWith(RobolectricTestRunner.class)
public class MarkerTagsTest {

    @Test
    public void readsWhatTheMarkersCarry() {
        MapHost host = new MapHost();
        Marker alarm = host.map.addMarker(new MarkerOptions().position(new LatLng(1, 2)));
        // Geofence id 42; this tag holds no place, so getPlaceOf on it gives null.
        alarm.setTag(new GeofenceMarkerTag(42, 0));
        Place place = new Place(5, "Cafe", null, new LatLng(1, 2), 0);
        Marker custom = host.map.addMarker(new MarkerOptions().position(new LatLng(1, 2)));
        custom.setTag(new CustomPlaceMarkerTag(place));
        // The pin flag is set after the tag is attached, and isPinned reads it back from this
        // marker.
        MarkerTags.setPinned(custom, true);
        // Untagged marker, used for the default values.
        Marker bare = host.map.addMarker(new MarkerOptions().position(new LatLng(1, 2)));

        assertTrue(MarkerTags.isGeofence(alarm));
        assertEquals(42, MarkerTags.getGeofenceId(alarm));
        assertNull(MarkerTags.getPlaceOf(alarm));
        assertSame(place, MarkerTags.getPlaceOf(custom));
        assertTrue(MarkerTags.isCustomPlace(custom));
        assertTrue(MarkerTags.isPinned(custom));
        // No navigation position was set on the place tag, so hasNavigationPosition is false.
        assertFalse(MarkerTags.hasNavigationPosition(custom));
        assertFalse(MarkerTags.isGeofence(bare));
        // Defaults for an untagged marker: geofence id 0 and navigation position -1.
        assertEquals(0, MarkerTags.getGeofenceId(bare));
        assertEquals(-1, MarkerTags.getNavigationPosition(bare));
    }
}
