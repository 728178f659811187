/*
 * Callbacks that MapManager invokes from its map click handlers: map taps and long presses
 * together with the manager itself, marker clicks with whether the map is enabled, polygon taps
 * and polyline clicks.
 */
package app.map2;

import com.google.android.gms.maps.model.LatLng;
import com.talvenia.basetna.TnaApp;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

/**
 * Receives map clicks, marker clicks and item taps from {@link MapManager}.
 */
public interface MapActionsListener {
    TnaApp.TNA_APP getAppType();

    boolean onMarkerClick(Marker marker, boolean animateCamera);

    public void onItemTapped(Polygon polygon);

    void onItemSelected(Polyline polyline);

    void onMapClick(LatLng latLng, MapManager mapManager);

    void onMapLongClick(LatLng latLng, MapManager mapManager);
}
