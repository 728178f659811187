package presenter;

import com.google.android.material.button.MaterialButton;

/**
 * The map screen as its presenter and the rate dialog see it.
 */
public interface MapPresenterView {
    void onGpsToggled(MaterialButton button, boolean checked);

    void onMapButtonToggledGeofence(boolean checked);

    void onMapStart();

    void onMapStop();

    /**
     * The presenter calls this from the drawer's top action and from unhandled results.
     */
    void onRate();
}
