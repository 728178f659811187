/*
 * Rebuilds a marker's icon and anchor from the flags on its tag. refresh skips geofence markers
 * and reads the position and color only when the running app is MSM; otherwise they stay -1 and 0.
 * It then builds a bitmap icon through createIcon and sets the anchor. Custom place markers reuse
 * MarkerFactory's inflated views; other markers get a MarkerIconView only in MSM. When no view is
 * made, the current icon is kept.
 */
package app.map2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.models.multisearchmap.Keyword;
import com.talvenia.basetna.models.multisearchmap.PlaceResult;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.talvenia.gpsalarm.R;

import device.DeviceInfo;
import logging.Logger;
import markerviews.MarkerIconView;

/**
 * Refreshes the icons of markers from their tags.
 */
public class MarkerRefresher extends app.map3.MarkerFactory {

    /**
     * Redraws the icon of the given marker from its tag. Geofence markers are left as they are.
     */
    public static void refresh(Context context, Marker marker) {

        if (MarkerTags.isGeofence(marker)) {
            return;
        }

        Logger.tag("refreshMarker()").log(marker.toString());
        int markerColor = 0;
        // Outside MSM the position stays -1, so the numbered layout is never used and only pinned
        // custom places get a new icon.
        int position = -1;

        // Msm has a number as position and color
        if (TnaApp.Companion.getApp() == TnaApp.TNA_APP.MSM) {
            position = MarkerTags.getNavigationPosition(marker);
            markerColor = getMarkerColor(marker);
        }

        BitmapDescriptor icon = createIcon(context, markerColor, MarkerTags.isPinned(marker), position, MarkerTags.isCustomPlace(marker), MarkerTags.isSelected(marker));

        if (icon != null) {
            marker.setIcon(icon);
        }
        // The anchor is updated even when the icon was kept.
        updateMarkerAnchor(marker, position);
    }

    public static int getMarkerColor(Marker marker) {
        int color = 0;
        if (MarkerTags.isCustomPlace(marker)) {
            color = TnaApp.appContext.getColor(R.color.customPlaceColor);
        } else if (MarkerTags.isPlaceResult(marker)) {
            // A place result has no color available here
            getPlaceKeyword(marker);
            throw new NullPointerException();
        }
        return color;
    }

    public static Keyword getPlaceKeyword(Marker marker) {
        PlaceResult placeResult = MarkerTags.getPlaceResult(marker);
        // Markers without a place result tag give null.
        if (placeResult != null) {
            return placeResult.getKeyword();
        }
        return null;
    }

    private static BitmapDescriptor createIcon(Context context, int markerColor, boolean pinned, int position, boolean isCustom, boolean isSelectedLocation) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = null;

        // Custom places are drawn by MarkerFactory regardless of app, so their icon matches the
        // one addMarker created.
        if (isCustom) {
            customView = MarkerFactory.inflateMarkerView(inflater, pinned, position, isSelectedLocation);
        } else if (TnaApp.Companion.getApp() == TnaApp.TNA_APP.MSM) {
                customView = new MarkerIconView(context, markerColor, pinned, position, isSelectedLocation);

        }

        if (customView != null)
            return BitmapDescriptorFactory.fromBitmap(DeviceInfo.viewToBitmap(context, customView));
        else
            return null;
    }

    private static void updateMarkerAnchor(Marker marker, int position) {
        // A marker is bottom-anchored when it has an MSM navigation position or is pinned. 1 or 0
        // is passed to setMarkerAnchor.
        boolean bottomAnchored = (position != -1) && TnaApp.Companion.getApp() ==
            TnaApp.TNA_APP.MSM;
        // Example: outside MSM the position is -1, so only the pinned flag decides, and a pinned
        // marker gets 1.
        bottomAnchored = bottomAnchored || MarkerTags.isPinned(marker);

        setMarkerAnchor(marker, bottomAnchored ? 1 : 0);
    }

}
