/*
 * Exercises the map manager and the geofence store against a map hosted by MapHost: adding place
 * markers, moving and zooming the camera, rebuilding markers, routing touches to a listener, and
 * hiding and clearing alarm markers. A recording listener appends one string per map callback, so
 * the touch test can check their exact order. Each test builds its own host and manager. After
 * each test a new manager on the app context sets the map enabled again, undoing the
 * setMapEnabled(false) call in the touch test.
 */
package app.map2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.models.place.Place;
import com.talvenia.gpsalarm.GeofenceStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.map3.GeoMath;
import testsupport.MapHost;

@RunWith(RobolectricTestRunner.class)
public class MapManagerTest {
    private static final LatLng CAFE = new LatLng(48.137, 11.575);

    private final List<String> events = new ArrayList<>();
    /**
     * onMarkerClick returns true, reporting the tap handled, and logs animateCamera so the two
     * marker taps can be told apart.
     */
    private final MapActionsListener listener = new MapActionsListener() {
        @Override
        public TnaApp.TNA_APP getAppType() {
            return TnaApp.TNA_APP.GPSA;
        }

        @Override
        public boolean onMarkerClick(Marker m, boolean animateCamera) {
            events.add("marker " + animateCamera);
            return true;
        }

        @Override
        public void onItemTapped(Polygon data) {
        }

        @Override
        public void onItemSelected(Polyline item) {
        }

        @Override
        public void onMapClick(LatLng l, MapManager mapManager) {
            events.add("click");
        }

        @Override
        public void onMapLongClick(LatLng l, MapManager mapManager) {
            events.add("long click");
        }
    };

    @After
    public void enableMap() {
        // Runs after every test, whether or not it disabled the map.
        new MapManager(TnaApp.appContext).setMapEnabled(true);
    }

    @Test
    public void addsCustomPlaceMarkersAndMovesTheCamera() {
        MapHost host = new MapHost();
        MapManager manager = new MapManager(host.activity);
        manager.setMap(host.map);
        // Place id 7; its marker is later looked up by the string "7".
        Place cafe = new Place(7, "Cafe", "1 Main St", CAFE, 0);

        // The returned marker carries this place object as its tag and starts pinned.
        Marker marker = manager.addPlace(cafe, TnaApp.TNA_APP.GPSA, false);
        assertSame(cafe, MarkerTags.getPlaceOf(marker));
        assertTrue(MarkerTags.isPinned(marker));
        // Adding an equal place with the same id returns the marker already on the map, not a
        // second one.
        assertSame(marker, manager.addPlace(new Place(7, "Cafe", "1 Main St", CAFE, 0), TnaApp.TNA_APP.GPSA, false));

        // The visible region must reach at least 500 m north and east of the centre, checked with
        // destinationPoint at bearings 0 and 90.
        manager.moveToLocation(CAFE, 500);
        assertEquals(CAFE.latitude, manager.getCenter().latitude, 1e-6);
        LatLngBounds shown = host.map.getProjection().getVisibleRegion().latLngBounds;
        assertTrue(shown.contains(GeoMath.destinationPoint(CAFE, 500, 0)));
        assertTrue(shown.contains(GeoMath.destinationPoint(CAFE, 500, 90)));

        float zoom = host.map.getCameraPosition().zoom;
        // zoomIn raises the zoom level by exactly one.
        manager.zoomIn();
        assertEquals(zoom + 1, host.map.getCameraPosition().zoom, 1e-6);

        // resetMarkers(true) rebuilds the place markers: a new marker object at the same position
        // replaces the old one.
        manager.resetMarkers(true);
        Marker restored = manager.getMarkerById("7");
        assertNotSame(marker, restored);
        assertEquals(CAFE, restored.getPosition());
    }

    @Test
    public void tapsAndLongPressesReachTheListener() {
        MapHost host = new MapHost();
        MapManager manager = new MapManager(host.activity);
        manager.setMap(host.map);
        manager.setListener(listener);
        // Frames a box of 0.3 by 0.4 degrees with the cafe inside and no padding, so the touched
        // positions land on screen.
        host.map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(
                new LatLngBounds(new LatLng(48.0, 11.4), new LatLng(48.3, 11.8)), 0));
        host.map.addMarker(new MarkerOptions().position(CAFE));

        // Both touches are away from the marker: a hold of 0 ms arrives as a click, a hold of 1000
        // ms as a long click.
        host.touch(new LatLng(48.05, 11.45), 0);
        host.touch(new LatLng(48.05, 11.45), 1000);
        // A tap on the marker reports animateCamera true; once the map is disabled, the same tap
        // reports false.
        host.touch(CAFE, 0);
        manager.setMapEnabled(false);
        host.touch(CAFE, 0);

        assertEquals(List.of("click", "long click", "marker true", "marker false"), events);
    }

    @Test
    public void geofenceStoreShowsAndHidesTheAlarms() {
        MapHost host = new MapHost();
        GeofenceStore store = new GeofenceStore(host.activity);
        store.setMap(host.map);
        Marker marker = host.map.addMarker(new MarkerOptions().position(CAFE));
        Circle circle = host.map.addCircle(new CircleOptions().center(CAFE).radius(200));
        // Alarm id 3 owns both the marker and the circle.
        store.setAlarmMarker(3, marker);
        store.setCircle(3, circle);

        // updateAll(false) hides the alarm marker but keeps it registered under "3".
        store.updateAll(false);
        assertFalse(marker.isVisible());
        assertSame(marker, store.getMarkerById("3"));

        // resetMarkers(false) drops the registration, so the lookup by id returns null.
        store.resetMarkers(false);
        assertEquals(null, store.getMarkerById("3"));
    }
}
