package app.map2;

import com.google.android.gms.maps.model.LatLng;
import com.talvenia.basetna.TnaApp;

import m4.e_2;
import m4.h_2;
import m4.i_2;

/**
 * Receives map clicks, marker clicks and item taps from {@link MapManager}.
 */
public interface MapActionsListener {
    /**
     * The app type this listener serves.
     */
    TnaApp.TNA_APP getAppType();

    /**
     * Called for every marker click except the center marker.
     */
    boolean onMarkerClick(e_2 m, boolean selected);

    public void onItemTapped(h_2 data);

    void onItemSelected(i_2 item);

    void onMapClick(LatLng l, MapManager mapManager);

    void onMapLongClick(LatLng l, MapManager mapManager);
}
