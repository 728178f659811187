/*
 * Handles the map's zoom-control events and shows the distance-unit picker. Zoom in and out go
 * straight to MapManager, and the center button asks the FusedLocationHelper for a location. The
 * action button opens a single-choice dialog. The chosen unit is stored and applied on MapManager
 * before the optional listener is told and the dialog closes. Cancel or a tap outside closes the
 * dialog with no change.
 */
package app.share;

import android.content.Context;
import android.content.DialogInterface;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talvenia.gpsalarm.R;

import location.FusedLocationHelper;

import app.map2.MapManager;
import app.map2.ZoomController;
import app.map2.ZoomListener;

public class MapNavigator implements ZoomListener {

    private final MapManager mapManager;
    private final ZoomController zoomController;
    private Context context;
    private final FusedLocationHelper tracker;
    private final OnUnitSelectedListener listener;

    public MapNavigator(Context context, MapManager mapManager, ZoomController zoomController, FusedLocationHelper tracker, OnUnitSelectedListener listener) {
        this.mapManager = mapManager;
        this.zoomController = zoomController;
        this.context = context;
        this.tracker = tracker;
        this.listener = listener;
    }

    @Override
    public void onActionClicked() {
        showUnitDialog();
    }

    @Override
    public void onCenterClicked() {
        tracker.requestLocation(100);
    }

    @Override
    public void onZoomInClicked() {
        mapManager.zoomIn();
    }

    @Override
    public void onZoomOutClicked() {
        mapManager.zoomOut();
    }

    /**
     * Units count from 1 and dialog rows from 0, hence getUnit() - 1 for the preselected row and
     * option + 1 when saving. With unit 2 the second row is checked, and tapping row 0 sets unit
     * 1.
     */
    public void showUnitDialog() {
        new MaterialAlertDialogBuilder(context, 0)
                .setTitle(R.string.unitDialogTitle).setSingleChoiceItems(context.getResources()
                .getStringArray(R.array.distance_unit_names), mapManager.getUnit() - 1,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int option) {
                        // Row taps pass a row index of 0 or more, never the negative
                        // BUTTON_POSITIVE, so each row tap passes this check.
                        if (option != DialogInterface.BUTTON_POSITIVE) {
                            mapManager.setUnit(option + 1);
                            mapManager.applyUnit(option + 1);
                            // Runs only after the new unit is both stored and applied, so the
                            // listener sees it in effect.
                            if (listener != null) {
                                listener.onUnitSelected();
                            }
                            dialog.dismiss();
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int option) {
                dialog.dismiss();
            }

        }).setCancelable(true).show();
    }

    public interface OnUnitSelectedListener {
        void onUnitSelected();
    }
}
