package app.map2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.talvenia.basetna.TnaApp;

import m4.b_2;
import m4.f_2;
import mapsupport.MarkerStyler;
import res.IdRes;
import res.LayoutRes;
import utils.DeviceInfo;

/**
 * Creates marker options and inflates the views drawn as marker icons.
 */
public class MarkerFactory extends MarkerStyler {

    /**
     * Creates marker options at the given position, with an icon drawn from the inflated view.
     */
    public static f_2
    createMarkerOptions(Context context, LatLng latLng, int color, boolean resetView, int position,
                        boolean select) {

        // The inflater comes from the given context, so the marker layouts are inflated with that
        // context's theme.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View infoView = inflateInfoView(inflater, resetView, position, select);

        f_2
            markerOptions = new f_2()
            .I(latLng)
            .E(b_2.a(DeviceInfo.viewToBitmap(context, infoView)));
        // Styling is applied after the icon and position are set.
        MarkerStyler.styleOptions(resetView, markerOptions, position);

        return markerOptions;
    }

    /**
     * Returns null when there is no position (-1, or the app is not MSM) and resetView is false.
     */
    protected static View inflateInfoView(LayoutInflater inflater, boolean resetView, int position,
                                          boolean select) {
        View infoView = null;
        if (position != -1 && TnaApp.appInfo.getApp() ==
            TnaApp.TNA_APP.MSM) {
            // Numbered markers are used only in the MSM app, and only when a position exists.
            infoView = inflater.inflate(select ? LayoutRes.markerNumberSelected : LayoutRes.markerNumber, null);
            TextView tv = infoView.findViewById(IdRes.markerNumberText);
            // The position indexes positionLabels, so it must be within that array's range.
            tv.setText(String.valueOf(MarkerStyler.positionLabels[position]));
        } else if (resetView) {
            infoView = inflater.inflate(select ? LayoutRes.markerPinSelected : LayoutRes.markerPin, null);
        }

        return infoView;
    }
}
