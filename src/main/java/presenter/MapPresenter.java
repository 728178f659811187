package presenter;

import android.content.Intent;

import app.rating.DebugSettings;

/**
 * Keeps the map screen's rate prompt and tells the view when the map screen starts and stops.
 */
public class MapPresenter {
    private MapPresenterView view;
    private final DebugSettings settings;

    /**
     * settings gives the rules handleActivityResult checks before it shows the rate prompt.
     */
    public MapPresenter(MapPresenterView view, DebugSettings settings) {
        this.view = view;
        this.settings = settings;
    }

    public void onResume() {
        view.onMapStart();
    }

    public void onPause() {
        view.onMapStop();
    }

    /**
     * No other method may be called after this, because each of them reads the view.
     */
    public void onDestroy() {
        view = null;
    }

    /**
     * The drawer's top action is the rate prompt.
     */
    public void onNavDrawerTopAction() {
        view.onRate();
    }

    public void onMapButtonToggledGeofence(boolean checked) {
    }

    /**
     * A result no screen handled asks for the rate prompt when its rules allow it.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode, resultCode and data are not read; only the rate rules decide.
        if (settings.shouldShowRateDialog()) {
            view.onRate();
        }
    }
}
