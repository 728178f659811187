package markers;

import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talvenia.gpsalarm.R;

/**
 * The look of a GPS alarm on the map: a pin marker and its radius circle. The pin shows whether the
 * alarm is selected, pinned, or on (alarm and global switch both on); the circle is green while the
 * alarm is on and grey while it is off.
 */
public final class MarkerFactory {
    private MarkerFactory() {
    }

    public static MarkerSpec createSpec(Context context, LatLng latLng, double radius, boolean enabled, boolean hidden, boolean selected, boolean pinned) {
        // Anchored at the bottom centre, so the pin's tip, not its middle, sits on the position.
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(createIcon(context, enabled, selected, pinned))
                .anchor(0.5F, 1.0F);
        // enabled picks the circle's stroke and fill colours together.
        CircleOptions circleOptions = app.map3.MarkerFactory.createCircleOptions(latLng, radius,
                ContextCompat.getColor(context, enabled ? R.color.alarm_circle_on : R.color.alarm_circle_off),
                ContextCompat.getColor(context, enabled ? R.color.alarm_circle_on_fill : R.color.alarm_circle_off_fill));
        // A hidden alarm still gets its circle options; only the marker is made invisible.
        return new MarkerSpec(markerOptions.visible(!hidden), circleOptions);
    }

    public static void updateMarker(Context context, LatLng latLng, boolean enabled, boolean selected, Marker marker, boolean pinned) {
        // Only the pin moves and changes; the circle keeps its radius, place and colours.
        marker.setPosition(latLng);
        marker.setIcon(createIcon(context, enabled, selected, pinned));
    }

    public static void updateSelection(Context context, LatLng latLng, boolean enabled, boolean selected, SelectionSpec spec, boolean pinned) {
        // spec.circle is left as it is.
        updateMarker(context, latLng, enabled, selected, spec.marker, pinned);
    }

    private static BitmapDescriptor createIcon(Context context, boolean enabled, boolean selected, boolean pinned) {
        // Selected wins over pinned, and pinned over on/off, so a selected alarm never shows its
        // pinned pin.
        int drawable = selected ? R.drawable.marker_alarm_selected
                : pinned ? R.drawable.marker_alarm_pinned
                : enabled ? R.drawable.marker_alarm_on : R.drawable.marker_alarm_off;
        return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), drawable));
    }

    /**
     * The options of a new alarm marker and of its circle.
     */
    public static final class MarkerSpec {
        private final MarkerOptions markerOptions;
        private final CircleOptions circleOptions;

        MarkerSpec(MarkerOptions markerOptions, CircleOptions circleOptions) {
            this.markerOptions = markerOptions;
            this.circleOptions = circleOptions;
        }

        public MarkerOptions getMarkerOptions() {
            return markerOptions;
        }

        public CircleOptions getCircleOptions() {
            return circleOptions;
        }
    }

    /**
     * A drawn alarm: its marker and its circle.
     */
    public static final class SelectionSpec {
        final Marker marker;
        final Circle circle;

        public SelectionSpec(Marker marker, Circle circle) {
            this.marker = marker;
            this.circle = circle;
        }
    }
}
