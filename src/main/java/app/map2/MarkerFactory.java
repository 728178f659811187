package app.map2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talvenia.basetna.TnaApp;
import com.talvenia.gpsalarm.R;

import device.DeviceInfo;

/**
 * Creates marker options and inflates the views drawn as marker icons.
 */
public class MarkerFactory extends app.map3.MarkerFactory {

    /**
     * Creates marker options at the given position, with an icon drawn from the inflated view.
     */
    public static MarkerOptions
    createMarkerOptions(Context context, LatLng latLng, int color, boolean pinned, int position,
                        boolean select) {

        // The inflater comes from the given context, so the marker layouts are inflated with that
        // context's theme.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View markerView = inflateMarkerView(inflater, pinned, position, select);

        MarkerOptions
            markerOptions = new MarkerOptions()
            .position(latLng)
            .icon(BitmapDescriptorFactory.fromBitmap(DeviceInfo.viewToBitmap(context, markerView)));
        // Styling is applied after the icon and position are set.
        applyAnchorForMsm(pinned, markerOptions, position);

        return markerOptions;
    }

    /**
     * Returns null when there is no position (-1, or the app is not MSM) and pinned is false.
     */
    protected static View inflateMarkerView(LayoutInflater inflater, boolean pinned, int position,
                                            boolean select) {
        View markerView = null;
        if (position != -1 && TnaApp.Companion.getApp() ==
            TnaApp.TNA_APP.MSM) {
            // Numbered markers are used only in the MSM app, and only when a position exists.
            markerView = inflater.inflate(select ? R.layout.marker_number_selected : R.layout.marker_number, null);
            TextView tv = markerView.findViewById(R.id.markerNumberText);
            // The position indexes letters, so it must be within that array's range.
            tv.setText(String.valueOf(letters[position]));
        } else if (pinned) {
            markerView = inflater.inflate(select ? R.layout.marker_pin_selected : R.layout.marker_pin, null);
        }

        return markerView;
    }
}
