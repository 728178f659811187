/*
 * Tests MapNavigator as the listener behind the map screen's zoom control, center button and
 * action button. The setup builds those views with the screen's ids inside a MapHost activity. It
 * then wires a ZoomController to a MapNavigator over a MapManager, a FusedLocationHelper and a
 * unit-change callback. The tracker's permission callback and the unit callback both write to
 * events, so each test reads which of them fired.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.location.Location;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.tnamap.views.ZoomControlView;
import com.talvenia.gpsalarm.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.map2.MapManager;
import app.map2.ZoomController;
import app.map3.AreaFormatter;
import location.FusedLocationHelper;
import testsupport.MapHost;

@RunWith(RobolectricTestRunner.class)
public class MapNavigatorTest {
    /**
     * Entries from the permission and unit callbacks, in the order they fired.
     */
    private final List<String> events = new ArrayList<>();
    private MapHost host;
    private MapManager manager;

    /** The map screen's buttons, wired as the screen does: ZoomController -> MapNavigator. */
    @Before
    public void showButtons() {
        host = new MapHost();
        LinearLayout buttons = new LinearLayout(host.activity);
        ZoomControlView zoomControl = new ZoomControlView(host.activity, null);
        zoomControl.setId(R.id.zoomControl);
        ImageButton center = new ImageButton(host.activity);
        center.setId(R.id.centerButton);
        ImageButton action = new ImageButton(host.activity);
        action.setId(R.id.actionButton);
        buttons.addView(zoomControl);
        buttons.addView(center);
        buttons.addView(action);
        // Adds the views to the activity under the ids that the test later finds them by.
        host.activity.addContentView(buttons, new LinearLayout.LayoutParams(-2, -2));
        manager = new MapManager(host.activity);
        manager.setMap(host.map);
        // The location callback ignores fixes; only permission requests are recorded.
        FusedLocationHelper tracker = new FusedLocationHelper(host.activity, new FusedLocationHelper.LocationCallbacks() {
            @Override
            public void onLocationResult(Location location, int requestCode) {
            }

            @Override
            public void onPermissionRequired(int permission, int requestCode) {
                events.add("permission for " + requestCode);
            }
        });
        ZoomController controller = new ZoomController(host.activity);
        // The last argument runs when the unit changes and logs "unit".
        controller.setListener(new MapNavigator(host.activity, manager, controller, tracker, () -> events.add("unit")));
    }

    @Test
    public void zoomAndCenterButtonsDriveTheMap() {
        // Moving the camera first gives a known position; the zoom buttons then change the zoom by
        // exactly one level each way.
        host.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(48.1, 11.5)));
        float zoom = host.map.getCameraPosition().zoom;

        host.activity.findViewById(R.id.zoom_in_button).performClick();
        assertEquals(zoom + 1, host.map.getCameraPosition().zoom, 1e-6);
        host.activity.findViewById(R.id.zoom_out_button).performClick();
        assertEquals(zoom, host.map.getCameraPosition().zoom, 1e-6);

        // Location permission is not granted in this test environment, so the center button ends
        // in a permission request with code 100 instead of a camera move.
        host.activity.findViewById(R.id.centerButton).performClick();
        assertEquals(List.of("permission for 100"), events);
    }

    @Test
    public void unitDialogChangesWhatAreaFormatterWrites() {
        assertEquals("1.61 km", AreaFormatter.formatDistance(1609.344));

        // The action button opens a list dialog of units with the first entry checked.
        host.activity.findViewById(R.id.actionButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        // Choosing position 1 closes the dialog, fires the unit callback once and sets the
        // manager's unit to 2, after which one mile prints as 1.0 mi.
        dialog.getListView().performItemClick(null, 1, 1);
        MapHost.idle();

        assertFalse(dialog.isShowing());
        assertEquals(List.of("unit"), events);
        assertEquals(2, manager.getUnit());
        assertEquals("1.0 mi", AreaFormatter.formatDistance(1609.344));
    }
}
