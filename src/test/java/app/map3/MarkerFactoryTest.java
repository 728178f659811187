/*
 * Builds alarm circles and bubble markers from MarkerFactory options, and checks that
 * MarkerRefresher redraws a numbered custom place marker while the MSM app variant is selected in
 * TnaApp. The current app is a global setting, so the @After step sets it back to null and each
 * test starts with no variant selected.
 */
package app.map3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.VectorDrawable;
import android.view.LayoutInflater;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.models.place.CustomPlaceMarkerTag;
import com.talvenia.basetna.models.place.Place;
import com.talvenia.gpsalarm.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.map2.MarkerRefresher;
import app.map2.MarkerTags;
import testsupport.MapHost;

@RunWith(RobolectricTestRunner.class)
public class MarkerFactoryTest {
    private static final LatLng HOME = new LatLng(48.1, 11.5);

    @After
    public void resetApp() {
        TnaApp.Companion.setCurrentApp(null);
    }

    @Test
    public void makesAlarmCirclesAndBubbleMarkers() {
        MapHost host = new MapHost();
        // Only checks that the map accepts the circle options, with radius 300 and two colours.
        host.map.addCircle(MarkerFactory.createCircleOptions(HOME, 300, Color.BLUE, Color.CYAN));

        // Inflates the pin layout and passes an empty VectorDrawable, so the options build without
        // real artwork; the position must pass through unchanged.
        Marker marker = host.map.addMarker(MarkerFactory.createMarkerOptions(host.activity, HOME, Color.RED,
                LayoutInflater.from(host.activity).inflate(R.layout.marker_pin, null), new VectorDrawable(), 0, R.drawable.ic_marker_pin_selected));
        assertEquals(HOME, marker.getPosition());
    }

    @Test
    public void refreshRedrawsANumberedPlace() {
        // Selects the MSM variant before the refresh; resetApp clears it afterwards.
        TnaApp.Companion.setCurrentApp(TnaApp.TNA_APP.MSM);
        MapHost host = new MapHost();
        Marker marker = host.map.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(HOME));
        CustomPlaceMarkerTag tag = new CustomPlaceMarkerTag(new Place(2, "Cafe", null, HOME, 0));
        // Navigation position 2 makes this a numbered place.
        tag.setNavigationPosition(2);
        marker.setTag(tag);

        // The refresh must keep the same tag object on the marker and leave it visible, with its
        // colour taken from R.color.customPlaceColor.
        MarkerRefresher.refresh(host.activity, marker);

        assertSame(tag, MarkerTags.getTag(marker));
        assertTrue(marker.isVisible());
        assertEquals(TnaApp.appContext.getColor(R.color.customPlaceColor), MarkerRefresher.getMarkerColor(marker));
    }
}
