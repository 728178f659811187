/*
 * Checks CameraUtils pixel measurements and visibility tests on a camera at zoom 14 with bearing
 * 30, then stores and reads back the last camera position in CameraState.
 */
package app.map3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.talvenia.basetna.TnaApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.MapHost;

@RunWith(RobolectricTestRunner.class)
public class CameraUtilsTest {

    @Test
    public void measuresTheMapAndKeepsTheLastCamera() {
        MapHost host = new MapHost();
        host.map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(48.1, 11.5), 14, 0, 30)));
        // Pixel length of 500 m at zoom 14; after zoomIn to 15 it should double, with 2 pixels of
        // slack.
        float pixels = CameraUtils.measurePixelOffset(host.map, 500);
        host.map.moveCamera(CameraUpdateFactory.zoomIn());
        assertEquals(2 * pixels, CameraUtils.measurePixelOffset(host.map, 500), 2);
        // 0.001 degrees north of the centre (about 110 m) is on screen; 0.4 degrees north (about
        // 44 km) is not.
        assertTrue(CameraUtils.isLocationVisible(host.map, CameraUtils.toLocation(new LatLng(48.101, 11.5))));
        assertFalse(CameraUtils.isLocationVisible(host.map, CameraUtils.toLocation(new LatLng(48.5, 11.5))));

        // Default start mode before any position is stored.
        assertEquals(CameraState.START_MODE_LAST_POSITION, CameraState.getInstance().getStartMode());
        CameraState.getInstance().setLastCameraPosition(host.map.getCameraPosition());
        CameraPosition last = CameraState.getInstance().getLastCameraPosition();
        // Zoom is 15 because zoomIn moved the camera from 14; bearing and target come back
        // unchanged.
        assertEquals(15, last.zoom, 0);
        assertEquals(30, last.bearing, 0);
        assertEquals(new LatLng(48.1, 11.5), last.target);
    }
}
