package markers;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.talvenia.basetna.models.place.Place;

import app.geofence.Geofence;
import app.map2.InfoWindowController;
import app.map2.MarkerTags;
import app.storage.GeoFenceDatabase;

/**
 * The info window of the GPS alarm map. An alarm marker shows the stored alarm (name, message,
 * radius, transition, repeating, on/off and pin state); a place pin shows the place.
 */
public class GpsaInfoWindowController extends InfoWindowController {

    public GpsaInfoWindowController(Context context, View container, InfoWindowListener listener) {
        super(context, container, listener);
    }

    @Override
    public View showMarker(Marker marker, boolean clear) {
        // The base view is built first; the alarm or place is filled in after it.
        View view = super.showMarker(marker, clear);
        if (MarkerTags.isGeofence(marker)) {
            Geofence geofence = GeoFenceDatabase.getInstance().getGeoFenceById(MarkerTags.getGeofenceId(marker));
            // When no stored alarm has the marker's id, the window keeps what the base set.
            if (geofence != null) {
                infoWindow.setGeofence(geofence);
            }
        } else {
            Place place = MarkerTags.getPlaceOf(marker);
            if (place != null) {
                infoWindow.showPlace(place, marker, 1);
            }
        }
        return view;
    }
}
