/*
 * Builds Google Maps circle options, marker icons and marker options. Each static method forwards
 * to the one Companion instance, which does the work. A marker icon is made by tinting the given
 * vector drawable, setting the bubble's markerImage and rendering the bubble view to a bitmap with
 * DeviceInfo.viewToBitmap. Anchor mode 0 centers the icon on the position, mode 1 puts its bottom
 * center there, and any other mode leaves the anchor unchanged.
 */
package app.map3;

import android.content.Context;
import android.graphics.drawable.VectorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talvenia.basetna.TnaApp;
import com.talvenia.gpsalarm.R;

import java.util.Objects;

import device.DeviceInfo;

/**
 * Centralized factory for creating Google Map markers, bubbles, and circles.
 */
public class MarkerFactory {


    public static final Companion companion = new Companion();

    /**
     * The 26 uppercase Latin letters in order, with A at index 0.
     */
    public static char[] letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    public static final CircleOptions createCircleOptions(LatLng latLng, double radius, int strokeColor, int fillColor) {
        return companion.createCircleOptions(latLng, radius, strokeColor, fillColor);
    }

    public static final BitmapDescriptor createMarkerIcon(Context context, int markerTint, View markerBubble, VectorDrawable tintableVectorDrawable, int markerDrawableId) {
        return companion.createMarkerIcon(context, markerTint, markerBubble, tintableVectorDrawable, markerDrawableId);
    }

    public static final MarkerOptions createMarkerOptions(Context context, LatLng latLng, int markerTint, View markerBubble, VectorDrawable tintableVectorDrawable, int anchorMode, int markerDrawableId) {
        return companion.createMarkerOptions(context, latLng, markerTint, markerBubble, tintableVectorDrawable, anchorMode, markerDrawableId);
    }

    public static final void applyAnchorForMsm(boolean pinned, MarkerOptions markerOptions, int position) {
        companion.applyAnchorForMsm(pinned, markerOptions, position);
    }

    public static final void setMarkerAnchor(Marker marker, int anchorMode) {
        companion.setMarkerAnchor(marker, anchorMode);
    }

    public static final class Companion {
        private Companion() {
        }

        public final CircleOptions createCircleOptions(LatLng latLng, double radius, int strokeColor, int fillColor) {
            // Not clickable, with a 2 px stroke and a radius in meters. A z-index of -1 draws the
            // circle beneath overlays at the default z-index of 0.
            return (new CircleOptions())
                    .clickable(false).center(latLng).radius(radius).zIndex(-1.0F)
                    .strokeWidth(2.0F).strokeColor(strokeColor).fillColor(fillColor);
        }

        public final BitmapDescriptor createMarkerIcon(Context context, int markerTint, View markerBubble, VectorDrawable tintableVectorDrawable, int markerDrawableId) {
            // The caller's drawable is tinted in place and keeps that tint after the method
            // returns.
            tintableVectorDrawable.setTint(markerTint);
            ImageView imageView = markerBubble.findViewById(R.id.markerImage);
            // If the markerImage view is missing or the id is 0 or below, the bubble keeps its
            // current image.
            if (imageView != null && markerDrawableId > 0) {
                imageView.setImageResource(markerDrawableId);
            }

            // The bubble is rendered after these changes, so the bitmap shows the new image.
            return BitmapDescriptorFactory.fromBitmap(DeviceInfo.viewToBitmap(context, markerBubble));
        }

        public final MarkerOptions createMarkerOptions(Context context, LatLng latLng, int markerTint,
                                                       View markerBubble, VectorDrawable tintableVectorDrawable, int anchorMode, int markerDrawableId) {
            MarkerOptions markerOptions1 = new MarkerOptions();
            // A null position throws NullPointerException before any icon is rendered.
            Objects.requireNonNull(latLng);
            MarkerOptions markerOptions = markerOptions1.position(latLng)
                    .icon(createMarkerIcon(context, markerTint, markerBubble, tintableVectorDrawable, markerDrawableId));
            setMarkerOptionsAnchor(markerOptions, anchorMode);
            return markerOptions;
        }

        public final void applyAnchorForMsm(boolean pinned, MarkerOptions markerOptions, int position) {
            // Mode 1 is used when pinned is true, or when the position is not -1 and the app
            // type is MSM. Otherwise mode 0 is used.
            int anchorMode = (position == -1 || TnaApp.Companion.getApp() != TnaApp.TNA_APP.MSM) && !pinned ? 0 : 1;
            setMarkerOptionsAnchor(markerOptions, anchorMode);
        }

        public final void setMarkerAnchor(Marker marker, int anchorMode) {
            // Mode 1 anchors at (0.5, 1.0), the bottom center, and mode 0 at (0.5, 0.5), the
            // center. Any other value changes nothing.
            if (anchorMode != 0) {
                if (anchorMode == 1) {
                    marker.setAnchor(0.5F, 1.0F);
                }
            } else {
                marker.setAnchor(0.5F, 0.5F);
            }

        }

        public final void setMarkerOptionsAnchor(MarkerOptions markerOptions, int anchorMode) {
            // Uses the same mapping as setMarkerAnchor, applied to the options before the marker
            // exists.
            if (anchorMode != 0) {
                if (anchorMode == 1) {
                    markerOptions.anchor(0.5F, 1.0F);
                }
            } else {
                markerOptions.anchor(0.5F, 0.5F);
            }

        }
    }

}
