/*
 * Drives the info window controller for a geofence alarm marker on a map hosted by MapHost, and
 * checks what the window shows and which listener callbacks fire. A recording listener appends one
 * string per callback to events, so the final assertion checks both which callbacks ran and in
 * what order. The helper builds the container the controller works on and stores the controller in
 * the field the listener hands back. Showing and hiding go through setVisible, and the main looper
 * is idled after each call so posted main-thread work runs before the checks.
 */
package app.map2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.button.MaterialButton;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.models.gpsalarm.GeofenceMarkerTag;
import com.talvenia.basetna.tnamap.views.InfoWindowView;
import com.talvenia.gpsalarm.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.geofence.Geofence;
import testsupport.MapHost;

@RunWith(RobolectricTestRunner.class)
public class InfoWindowControllerTest {
    /**
     * Callback log in call order, compared as a whole at the end of the test.
     */
    private final List<String> events = new ArrayList<>();
    private InfoWindowController controller;
    /**
     * Records only visibility, pin, delete and alarm callbacks; the other callbacks do nothing.
     * getInfoWindowController returns the field, which stays null until showContainer has run.
     */
    private final InfoWindowController.InfoWindowListener listener = new InfoWindowController.InfoWindowListener() {
        @Override
        public InfoWindowController getInfoWindowController() {
            return controller;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            events.add("visible " + visible);
        }

        @Override
        public void onIWPinToggle(MaterialButton button, boolean checked) {
            events.add("pin " + checked);
        }

        @Override
        public void onIWSaveToggle(MaterialButton button, boolean checked) {
        }

        @Override
        public void onIWDeleteAlarm(View view) {
            events.add("delete");
        }

        @Override
        public void onIWEditAlarm(View view) {
        }

        @Override
        public void onIWPhoneClick(View view) {
        }

        @Override
        public void onIWPolyColor(View view) {
        }

        @Override
        public void onIWPolyDelete(View view) {
        }

        @Override
        public void onIWWebClick(View view) {
        }

        @Override
        public void onIWAlarmToggle(MaterialButton button, boolean checked) {
            events.add("alarm " + checked);
        }
    };

    /** The screen's info container: the info window and its details view, hidden at first. */
    private InfoWindowView showContainer(MapHost host) {
        LinearLayout container = new LinearLayout(host.activity);
        InfoWindowView infoWindow = new InfoWindowView(host.activity, null);
        // The window and details view get these resource ids, and the window sits directly in the
        // container, so its parent's visibility is the container's.
        infoWindow.setId(R.id.infoWindowView);
        View details = new View(host.activity);
        details.setId(R.id.infoWindowDetails);
        container.addView(infoWindow);
        container.addView(details);
        // Starts GONE, so the later VISIBLE check shows that setVisible(true) changed it.
        container.setVisibility(View.GONE);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        host.activity.addContentView(container, new LinearLayout.LayoutParams(-1, -2));
        // Assigned to the field that the listener's getInfoWindowController returns.
        controller = new InfoWindowController(host.activity, container, listener);
        return infoWindow;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAnAlarmAndHidesAgain() {
        MapHost host = new MapHost();
        InfoWindowView infoWindow = showContainer(host);
        Marker marker = host.map.addMarker(new MarkerOptions().position(new LatLng(48.1, 11.5)));
        // Tag id 3 matches the first argument of the Geofence set on the window below.
        marker.setTag(new GeofenceMarkerTag(3, 0));

        controller.showMarker(marker, true);
        // Radius 150 shows as "150.0 m" and transition 1 as "Entering"; the remaining flags give
        // "Repeating" and an "Unpin" pin label.
        infoWindow.setGeofence(new Geofence(3, "Home", "wake up", marker.getPosition(), 150, 1, true, true, 0, true));
        controller.setVisible(true);
        // Advances the main looper one second so work posted by setVisible runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertSame(marker, controller.getMarker());
        assertTrue(controller.isVisible());
        assertEquals(View.VISIBLE, ((View) infoWindow.getParent()).getVisibility());
        assertEquals("Home", text(infoWindow, R.id.infowindow_title));
        assertEquals("wake up", text(infoWindow, R.id.infowindow_compact_subtitle));
        assertEquals("150.0 m", text(infoWindow, R.id.geofence_radius));
        assertEquals("Entering", text(infoWindow, R.id.geofence_transition));
        assertEquals("Repeating", text(infoWindow, R.id.geofence_repeating));
        assertEquals("Unpin", text(infoWindow, R.id.infowindow_secondary_pin_button));

        // The three clicks should reach the listener in this order: alarm off, pin off, then
        // delete.
        infoWindow.findViewById(R.id.infowindow_alarm_switch).performClick();
        infoWindow.findViewById(R.id.infowindow_secondary_pin_button).performClick();
        infoWindow.findViewById(R.id.infowindow_delete_alarm_button).performClick();
        // The switch text follows its new unchecked state.
        assertEquals("Alarm off", text(infoWindow, R.id.infowindow_alarm_switch));

        // Hiding must also take the container back to GONE and report one more visibility event.
        controller.setVisible(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(controller.isVisible());
        assertEquals(View.GONE, ((View) infoWindow.getParent()).getVisibility());
        // One visibility event for each setVisible call brackets the three click events.
        assertEquals(List.of("visible true", "alarm false", "pin false", "delete", "visible false"), events);
    }
}
