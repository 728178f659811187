/*
 * Main map screen for location alarms. It draws each stored alarm as a marker with a radius
 * circle, lists the alarms in a navigation drawer, and switches between modes: default browsing,
 * adding at the map centre, adding from a custom pin, and returning a chosen position to a caller.
 * Database rows are the source of truth. geofenceStore keeps the map markers and circles keyed by
 * row id, and the info window's marker decides which alarm counts as selected. Changes to global
 * monitoring, per-alarm switches and pins are written on background threads and announced by
 * broadcasts; receivers are registered in onResume and unregistered in onPause, and they redraw
 * markers and reload the drawer. Adding an alarm first captures a cropped map snapshot, then hands
 * the centre and radius progress to SetGeoFenceActivity, and onActivityResult handles what comes
 * back.
 */
package com.talvenia.gpsalarm.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.WindowCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.models.KeywordRecord;
import com.talvenia.basetna.models.MarkerTag;
import com.talvenia.basetna.models.gpsalarm.GeofenceMarkerTag;
import com.talvenia.basetna.models.place.CustomPlaceMarkerTag;
import com.talvenia.basetna.models.place.Place;
import com.talvenia.basetna.settings.TNAAboutActivity;
import com.talvenia.basetna.tnamap.views.CircleRadiusFilledView;
import com.talvenia.basetna.ui.quickactions.QuickActionsActivity;
import com.talvenia.gpsalarm.GeofenceStore;
import com.talvenia.gpsalarm.MonitoringManager;
import com.talvenia.gpsalarm.R;
import com.talvenia.gpsalarm.settings.SettingsActivity;

import analytics.Analytics;
import app.map3.CameraState;
import app.map3.CameraUtils;
import device.DeviceInfo;
import dialogs.RenameDialog;
import app.geofence.Geofence;
import app.geofence.RadiusPresets;
import app.geofence2.GeofenceAddErrorHandler;
import app.geofence2.GeofenceManager;
import app.geofence2.GeofenceRemoveLogger;
import app.history.HistoryAlarm;
import logging.Logger;
import app.map2.InfoWindowController;
import app.map2.MapManager;
import app.map2.MarkerTags;
import app.map.BaseMapActivity;
import markers.GpsaInfoWindowController;
import markers.MarkerFactory;
import navdrawer.NavDrawerListItemView;
import navigation.NavDrawer;
import app.notification.GpsaNotificationManager;
import permissions.PermissionHelper;
import prefs.AppSettings;
import presenter.MapPresenter;
import presenter.MapPresenterView;
import pro.ProManager;
import providers.PresenterProvider;
import radius.MapOverlay;
import radius.MarkerRefresher;
import app.rating.DebugSettings;
import app.storage.GeoFenceDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MainMapDrawerActivity extends BaseMapActivity implements NavDrawer.NavDrawerListener, RenameDialog.Listener, MapPresenterView, PermissionHelper.Callback {

    /**
     * A checkable MaterialButton used as the global on/off switch; its text is kept equal to its
     * checked state wherever the state is set.
     */
    private MaterialButton onOffSwitch;
    private FloatingActionButton addFab, addFromPinFab, searchLocationFab;
    private RelativeLayout setAlarmLayout;
    private LinearLayout radiusToolLayout;
    private Button confirmButton;
    private GeofenceStore geofenceStore;
    private CircleRadiusFilledView radiusCircleView;
    private View zoomControlView;
    private View markerView;
    /**
     * True in MODE_DEFAULT and after showDefaultMode, false in the three adding modes;
     * isAddingPlaces returns it as is.
     */
    private boolean infoWindowEnabled;
    /**
     * Name handed to SetGeoFenceActivity when an add is confirmed; set from a custom pin or a
     * picked place, and cleared to null on every switch to MODE_DEFAULT.
     */
    private String pendingAlarmName;
    /**
     * Holds one of the MODE_* constants; onCreate reads it from the extra_mode intent extra,
     * defaulting to MODE_DEFAULT.
     */
    private int mode;
    /**
     * Target of rename, delete and edit started from the drawer or popup menu; separate from the
     * info-window selection, which getSelectedGeofenceId reads from the marker each time.
     */
    private Geofence selectedGeofence;
    private BroadcastReceiver geofenceChangedReceiver;
    private BroadcastReceiver stopMonitoringReceiver;
    /**
     * Set at the end of onMapReady; together with geofencesLoaded it keeps onResume from redrawing
     * markers before the first map load.
     */
    private boolean resumed;
    private boolean geofencesLoaded;
    private MapPresenter mapPresenter;
    /**
     * The global enabled setting as it was at the last drawGeofenceMarkers call; onResume redraws
     * every marker when the current setting differs.
     */
    private boolean lastEnabledState;
    private final View.OnClickListener onOffClickListener = new OnOffClickListener();
    /**
     * One listener instance is shared by every drawer row, so switch flips on different rows
     * collect into the same pending batch.
     */
    private final CompoundButton.OnCheckedChangeListener enabledSwitchListener = new GeofenceCheckedListener();
    private final GeofenceMonitorUpdater monitorUpdater = new GeofenceMonitorUpdater();
    private final GeofenceStateUpdater stateUpdater = new GeofenceStateUpdater();

    /**
     * Opens the editor, then returns to MODE_DEFAULT with the info window hidden, so the map is in
     * browsing state when the editor's result arrives.
     */
    private void startEditGeofence(long geofenceId) {
        SetGeoFenceActivity.startEdit(this, geofenceId);
        setMode(MODE_DEFAULT, true);
    }

    /**
     * The flag is saved before canMonitor() is asked, then monitoring is started or stopped as a
     * whole; the broadcast action matches the one registerGeofenceChangedReceiver filters on, and
     * since no id list is attached, every marker is redrawn.
     */
    private void setGeofenceMonitoring(boolean monitoring) {
        AppSettings.getInstance().setGeofenceOn(monitoring);
        if (MonitoringManager.canMonitor()) {
            MonitoringManager.startMonitoring();
        } else {
            MonitoringManager.stopAllMonitoring();
        }
        MonitoringManager.sendBroadcast(TnaApp.appContext, "ACTION_GEOFENCE_CHANGED_FOR_ACTIVITY");
        Analytics.getInstance().logEvent("gpsa_onoff", "" + monitoring);
    }

    /**
     * Converts the radius for the current slider progress into screen pixels at the current zoom
     * and sizes the overlay circle to match; it has to run again after every zoom or progress
     * change, which the camera-idle and layout listeners take care of.
     */
    private void updateRadiusCircle() {
        int pixels = (int) CameraUtils.measurePixelOffset(geofenceStore.getMap(), MapOverlay.radiusOf(markerRefresher.getProgress()));
        radiusCircleView.setRadius(pixels);
    }

    /**
     * The circle is always resized; the camera moves to latLng with the current radius only while
     * monitoring is enabled.
     */
    private void updateCenterMarker(LatLng latLng) {
        updateRadiusCircle();
        if (AppSettings.getInstance().isMonitoringEnabled()) {
            geofenceStore.animateTo(latLng, null, markerRefresher.getRadius(), true, false, null);
        }
    }

    @Override
    public void onGpsToggled(MaterialButton button, boolean checked) {
    }


    @Override
    public void onMapButtonToggledGeofence(boolean checked) {
        mapPresenter.onMapButtonToggledGeofence(checked);
    }

    /**
     * Any tap first drops back to MODE_DEFAULT while keeping the info window open, which clears
     * the previous selection before the new marker is handled.
     */
    @Override
    public boolean onItemSelected(Marker marker, boolean animateCamera) {
        setMode(MODE_DEFAULT, false);

        boolean isGeofence = MarkerTags.isGeofence(marker);
        long geofenceId = MarkerTags.getGeofenceId(marker);

        // Tapping the alarm whose info window is already showing returns false at once, without
        // moving the camera or selecting it again.
        if (getInfoWindowController().isVisible() && isGeofence && geofenceId == getSelectedGeofenceId()) {
            return false;
        }

        if (animateCamera) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(marker.getPosition());
            geofenceStore.getMap().animateCamera(cameraUpdate, 400, null);
        }
        super.onItemSelected(marker, animateCamera);
        if (mode != MODE_ALARM_SAVED && mode != MODE_ADD_MODE) {
            if (isGeofence) {
                // Geofence markers are re-read from the database by id; every other marker type
                // falls back to the plain info-window state.
                Geofence geofence = GeoFenceDatabase.getInstance().getGeoFenceById(geofenceId);
                selectGeofence(geofence, animateCamera);
            } else {
                showDefaultMode();
            }
            updateLayout();
        }
        return true;
    }

    @Override
    protected boolean canAddPlaces() {
        // Places can be added only while browsing, never while the centre marker and radius tool
        // are on screen.
        return mode == MODE_DEFAULT;
    }

    @Override
    protected void onLocationButtonClick() {
        // The blocked state is only logged here; it is also handed to QuickActionsActivity, whose
        // result comes back under RQ_SHOW_MAP.
        boolean blocked = ProManager.getInstance().isBlocked();
        if (blocked) {
            Analytics.getInstance().logEvent("tna_prolight_blocked", "tna_quick_action");
        }
        QuickActionsActivity.launchForResult(this, RQ_SHOW_MAP, null, blocked);
    }

    @Override
    protected void searchPlace(String query) {
        // When blocked, only a snackbar is shown; otherwise the picker opens under
        // RQ_PLACE_PICKER. The search fab calls this with a null query.
        boolean trialOver = ProManager.getInstance().isBlocked();
        if (trialOver) {
            Analytics.getInstance().logEvent("tna_prolight_blocked", "tna_location_search");
            Snackbar.make(topPanel, R.string.message_service_blocked, Snackbar.LENGTH_SHORT)
                    .setAnchorView(R.id.view_anchor_snackbar)
                    .show();
        } else {
            launchForResult(this, query, RQ_PLACE_PICKER);
        }
    }

    public void showLocationPermissionDialog() {
        Pair<String, String> rationale = PermissionHelper.getPermissionRationale(this);
        // The positive button opens this app's system settings page.
        new MaterialAlertDialogBuilder(this).setTitle(rationale.first).setMessage(rationale.second).setCancelable(true).setPositiveButton(R.string.give_location_permission, (dialog, which) -> openAppSettings(dialog, which)).show();
    }

    @Override
    protected void onEditItem(KeywordRecord record) {
        // The record must be a Geofence, or the cast throws; it is kept for the rename callbacks
        // that follow the dialog.
        selectedGeofence = (Geofence) record;
        showRenameDialog();
    }

    @Override
    protected void onDeleteItem(KeywordRecord geofence) {
        this.selectedGeofence = (Geofence) geofence;
        // The record is stored before deletion, so selectedGeofence still points at it after this
        // call.
        deleteGeofence(selectedGeofence.rowId);
    }

    @Override
    protected Class getAboutActivityClass() {
        return TNAAboutActivity.class;
    }

    @Override
    protected Class getSettingsActivityClass() {
        return SettingsActivity.class;
    }

    @Override
    public InfoWindowController getInfoWindowController() {
        // Created on first use and reused afterwards; many methods call this before anything else,
        // so it must not be created too late.
        if (infoWindowController == null) {
            infoWindowController = new GpsaInfoWindowController(this, findViewById(R.id.layout_infowindow_with_fabs), this);
        }
        return infoWindowController;
    }

    @Override
    public void onPolylineClick(Polyline polyline) {
    }

    @Override
    public void onPolygonClick(Polygon polygon) {

    }

    @Override
    protected ArrayList<CustomPlaceMarkerTag> getExtraPlaceTags() {
        ArrayList<CustomPlaceMarkerTag> markerTags = new ArrayList<>();
        // Only pinned alarms are returned, each wrapped as a custom place tag that carries the app
        // origin.
        List<Geofence> geofences = GeoFenceDatabase.getInstance().getGeoFencesByPinned(true);
        for (Geofence geofence : geofences) {
            CustomPlaceMarkerTag tag = new CustomPlaceMarkerTag(geofence);
            tag.setAppOrigin(TnaApp.appOrigin);
            markerTags.add(tag);
        }
        return markerTags;
    }

    @Override
    public void onUiVisibilityChanged(boolean hidden) {
        updateLayout();
    }

    @Override
    protected boolean isAddingPlaces(MapManager mapManager) {
        // The mapManager argument is not used; the answer depends only on infoWindowEnabled.
        return infoWindowEnabled;
    }

    @Override
    public void onPermissionAction(int action) {
        // Only ACTION_SHOW_RATIONALE shows the rationale dialog; every other value is ignored.
        if (action == PermissionHelper.ACTION_SHOW_RATIONALE) {
            showLocationPermissionDialog();
        }
    }

    @Override
    public void onRenameInput(String name) {
        // Unlike onNameEntered, this writes the name without checking for duplicates and offers no
        // undo.
        GeoFenceDatabase.getInstance().updateGeoFenceName(selectedGeofence.rowId, name);
        Snackbar.make(listView, R.string.gpsalarm_renamed, Snackbar.LENGTH_LONG)
                .setAnchorView(R.id.view_anchor_snackbar)
                .show();
        Analytics.getInstance().logEvent("gpsa_renamed", name);
        reloadDrawerList();
        refreshInfoWindow();
    }

    @Override
    public void onTrackingToggled(MaterialButton trackingToggle, boolean isTracking) {
        // Acts on the alarm shown in the info window; when the selection is not a geofence with a
        // positive id, nothing happens.
        KeywordRecord item = getSelectedGeofence();
        if (item != null) {
            monitorUpdater.setMonitoring(isTracking, item.rowId);
        }
    }

    @Override
    public void onNavItemClicked(KeywordRecord record) {
        // The drawer is closed first, then the alarm's map marker is selected with a camera move,
        // just as a map tap would select it.
        drawerLayout.closeDrawer(GravityCompat.START);
        onItemSelected(geofenceStore.getAlarmMarker(record.rowId), true);
    }

    /**
     * Drawer list adapter over the geofence cursor. Every row is created with the same three
     * listeners. The enabled flag greys out all rows at once while global monitoring is off, and
     * reloadDrawerList updates it before swapping cursors.
     */
    private class NavDrawerAdapter extends CursorAdapter {

        private boolean enabled;

        public NavDrawerAdapter(Context context, Cursor c, boolean autoRequery, boolean enabled) {
            super(context, c, autoRequery);
            this.enabled = enabled;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            Geofence geofence = Geofence.fromCursor(cursor);
            // Rows that cannot be read as a Geofence keep their old content but still get the
            // current enabled state.
            if (geofence != null) {
                ((NavDrawerListItemView) view).setNavDrawerListItem(geofence);
            }
            view.setEnabled(enabled);
        }

        @Override
        public Object getItem(int position) {
            // Returns a Geofence built from the row at that position rather than the raw cursor.
            return Geofence.fromCursor((Cursor) super.getItem(position));
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Each new row gets the activity as its select listener, the shared popup menu
            // listener and the shared batching switch listener.
            NavDrawerListItemView listItemView = new NavDrawerListItemView(context);
            listItemView.setOnNavDrawerListItemSelectedListener(MainMapDrawerActivity.this);
            listItemView.setOnMoreClickListener(itemMenuListener);
            listItemView.setOnEnabledSwitchCheckedChangeListener(enabledSwitchListener);
            return listItemView;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Collects enabled-switch flips from drawer rows and applies them as one batch once no flip
     * has arrived for a second. Every access to the pending state goes through this object's lock.
     */
    private class GeofenceCheckedListener implements CompoundButton.OnCheckedChangeListener {
        Thread checkingThread = null;
        final HashSet<Geofence> pendingGeofences = new HashSet<>();
        long lastChangeTime;

        @Override
        public synchronized void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            // setChecked calls made in code, where the button is not pressed, are ignored, so only
            // user touches join a batch.
            if (!compoundButton.isPressed()) return;

            // The row's tag must hold its Geofence; the object is changed in place to carry the
            // new enabled value.
            Geofence geofence = (Geofence) compoundButton.getTag();
            geofence.enabled = isChecked;
            // Flipping the same object twice leaves one entry in the set, holding whatever value
            // was written last.
            pendingGeofences.add(geofence);
            Logger.log("adding to list = %s", geofence);

            // Each flip pushes the deadline back. Example: flips at 0 ms and 700 ms, with the
            // worker waking every 500 ms; at 1000 ms only 300 ms have passed since the last flip
            // and at 1500 ms only 800, so the batch is applied at about 2000 ms, when 1300 ms have
            // passed.
            lastChangeTime = System.currentTimeMillis();
            // Only one waiting worker exists at a time; flips that arrive while it sleeps simply
            // join its set.
            if (checkingThread == null) {
                checkingThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Wait until the switches have been left alone for a second
                        while (System.currentTimeMillis() - lastChangeTime < 1000) {
                            try {
                                Logger.log("Sleeping");
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                            }
                        }
                        // The pending set is copied and cleared, and checkingThread reset, under
                        // the listener's lock. Changes that arrive afterwards start a new batch
                        // instead of joining this one.
                        HashSet<Geofence> clickedList;
                        synchronized (GeofenceCheckedListener.this) {
                            clickedList = new HashSet<>(pendingGeofences);
                            pendingGeofences.clear();
                            checkingThread = null;
                        }
                        // The batch is applied outside the lock, so new flips can start a fresh
                        // worker while this one is still writing.
                        applyGeofenceChanges(clickedList);
                        Logger.log("executing Task");
                        Logger.log("clickedList = %s", clickedList.toString());
                        Logger.log("Finished Task%s", Thread.currentThread());
                    }
                });
                checkingThread.start();
            }
        }

        /**
         * Runs on yet another thread. Each alarm is registered or unregistered with
         * GeofenceManager, then its enabled flag is saved, and a single notification carries every
         * id in the batch; an empty set sends no notification.
         */
        private void applyGeofenceChanges(HashSet<Geofence> clickedList) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Long> list = new ArrayList<>();
                    for (Geofence geofence : clickedList) {
                        list.add(geofence.rowId);
                        if (geofence.enabled) {
                            GeofenceManager.getInstance().addGeofence(MainMapDrawerActivity.this, geofence, GeofenceAddErrorHandler.forActivity(MainMapDrawerActivity.this), false);
                        } else {
                            GeofenceManager.getInstance().removeGeofence(MainMapDrawerActivity.this, geofence.rowId, GeofenceRemoveLogger.forActivity(MainMapDrawerActivity.this), false);
                        }
                        GeoFenceDatabase.getInstance().setGeoFenceEnabled(geofence.rowId, geofence.enabled);
                    }
                    if (clickedList.size() > 0) {
                        MonitoringManager.notifyGeofencesChanged(MainMapDrawerActivity.this, list);
                    }
                }
            }).start();
        }
    }


    @Override
    public void onMapStart() {

    }

    @Override
    public void onMapStop() {

    }

    @Override
    protected void setupViews() {
        // The views found here must exist before setMode runs, because setMode changes their
        // visibility; onCreate calls this before setMode.
        super.setupViews();

        onOffSwitch = findViewById(R.id.switch_onoff);

        addFab = findViewById(R.id.fab_add);
        addFromPinFab = findViewById(R.id.fab_add_from_pin);

        searchLocationFab = findViewById(R.id.fab_search_location);

        markerView = findViewById(R.id.view_marker);
        setAlarmLayout = findViewById(R.id.layout_set_gps_alarm);
        radiusToolLayout = findViewById(R.id.radiusTool_linearlayout);
        zoomControlView = findViewById(R.id.view_zoom_control);
        confirmButton = findViewById(R.id.button_confirmation_gps_alarm);
        // The refresher owns the radius slider progress; each change it reports recomputes the
        // circle and camera at the current map centre.
        markerRefresher = new MarkerRefresher(this);
        markerRefresher.setOverlay(getMapOverlay());
        markerRefresher.setChangeListener(new Runnable() {
            @Override
            public void run() {
                updateCenterMarker(geofenceStore.getCenter());
            }
        });
        radiusCircleView = findViewById(R.id.view_circleradius);
        radiusCircleView.setStrokeWidth(2.0F);
        radiusCircleView.setFillColor(ContextCompat.getColor(this, R.color.colorSecondaryTransparent));
        searchLocationFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchPlace(null);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirmClicked();
            }
        });
        findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleCancel();
            }
        });
        addFromPinFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a custom place marker starts MODE_PLACES, with the place's name as the
                // pending alarm name; a tap with any other marker does nothing.
                Marker marker = getInfoWindowController().getMarker();
                if (MarkerTags.isCustomPlace(marker)) {
                    pendingAlarmName = MarkerTags.getPlaceOf(marker).name;
                    setMode(MODE_PLACES, true);
                }

            }
        });
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMode(MODE_ADD_MODE, true);
            }
        });
        // Sets the first label from the layout's checked state; onResume later syncs it with the
        // saved setting through updateOnOffSwitch.
        onOffSwitch.setText(onOffSwitch.isChecked()? R.string.on : R.string.off);
        onOffSwitch.setOnClickListener(onOffClickListener);

        // Popup menu for each row's more button; the row view's tag must hold its record. Edit
        // opens the editor, rename opens the dialog, delete removes the alarm with undo, and every
        // menu id returns true, matched or not.
        itemMenuListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                PopupMenu popupMenu = new PopupMenu(MainMapDrawerActivity.this, view);
                popupMenu.getMenuInflater().inflate(R.menu.tna_menu_nav_drawer_list_item, popupMenu.getMenu());
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        if (id == R.id.menu_nav_drawer_item_action_edit) {
                            KeywordRecord record = (KeywordRecord) view.getTag();
                            editGeofence(record);
                            return true;
                        } else if (id == R.id.menu_nav_drawer_item_action_rename) {
                            KeywordRecord record = (KeywordRecord) view.getTag();
                            onEditItem(record);
                            return true;
                        }else if (id == R.id.menu_nav_drawer_item_action_delete) {
                            KeywordRecord record = (KeywordRecord) view.getTag();
                            onDeleteItem(record);
                        }
                        return true;
                    }
                });
            }
        };
        // The adapter starts with a null cursor; reloadDrawerList swaps in the real one.
        NavDrawerAdapter adapter = new NavDrawerAdapter(this, null, true, AppSettings.getInstance().isEnabled());
        listView.setAdapter(adapter);
    }

    protected void editGeofence(KeywordRecord geofence) {
        // Stores the record, then opens the editor for its row id.
        selectedGeofence = (Geofence) geofence;
        startEditGeofence(selectedGeofence.rowId);
    }

    @Override
    public void onIWEditAlarm(View view) {
        Geofence geofence = getSelectedGeofence();
        if (geofence != null) {
            editGeofence(geofence);
        }
    }

    @Override
    public void onIWDeleteAlarm(View view) {
        KeywordRecord record = getSelectedGeofence();
        if (record != null) {
            // After deleting, the mode is reset so the info window of the removed marker is
            // hidden.
            deleteGeofence(record.rowId);
            setMode(MODE_DEFAULT, true);
        }
    }

    @Override
    public void onIWPhoneClick(View view) {

    }

    @Override
    public void onIWWebClick(View view) {

    }

    @Override
    public void onIWPolyDelete(View view) {

    }

    @Override
    public void onIWPolyColor(View view) {

    }

    public boolean isServiceUnlocked() {
        return ProManager.getInstance().isUnlocked();
    }


    /**
     * Debounces taps on the global switch: the label changes at once, but only the last state is
     * applied, on the main thread, once the switch has been left alone for 600 ms.
     */
    private class OnOffClickListener implements View.OnClickListener {

        Thread checkingThread = null;
        Boolean pendingChecked;
        long lastClickTime;

        private void openAppSettings(DialogInterface dialog, int which) {
            PermissionHelper.openAppSettings(MainMapDrawerActivity.this);
        }

        @Override
        public synchronized void onClick(View view) {
            // The view must be a MaterialButton; its checked state already reflects the tap.
            boolean isChecked = ((MaterialButton) view).isChecked();
            onOffSwitch.setText(isChecked? R.string.on : R.string.off);
            // The assignment inside the log call stores the newest state, so the last tap before
            // the worker wakes wins.
            Logger.log("on OnOff Changed to %s", (pendingChecked = isChecked));
            // Example: taps at 0 ms and 400 ms, with the worker checking every 300 ms; at 300 ms
            // 300 ms have passed, at 600 ms 200 ms, at 900 ms 500 ms, and at 1200 ms 800 ms, so
            // the second tap's state is applied at about 1200 ms.
            lastClickTime = System.currentTimeMillis();
            if (checkingThread == null) {
                Logger.log("Creating checkingThread");
                checkingThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Apply only the last state once the switch has been left alone
                        while (System.currentTimeMillis() - lastClickTime < 600) {
                            try {
                                Logger.log("Sleeping");
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                            }
                        }
                        // The worker reads and clears the pending state, under the listener's
                        // lock, before the next click is allowed to start a new thread.
                        final boolean checked;
                        synchronized (OnOffClickListener.this) {
                            checked = pendingChecked;
                            pendingChecked = null;
                            checkingThread = null;
                        }

                        // applyOnOff changes views and may open dialogs, so it runs on the main
                        // looper rather than on the worker.
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                applyOnOff(checked);
                                Logger.log("executing Task");
                                Logger.log("OnOff checked = %s", checked);
                                Logger.log("Finished Task%s", Thread.currentThread());
                            }
                        });
                    }
                });
                checkingThread.start();
            }
        }

        /**
         * Turning off needs no check. Turning on needs background location and activity
         * recognition from Android Q on, and fine location below that, as well as available
         * location services; if anything is missing, the switch is put back to off.
         */
        private void applyOnOff(boolean checked) {
            if (checked) {
                String[] permissions = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    permissions = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION};
                } else {
                    permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                }

                boolean servicesAvailable = DeviceInfo.isServicesAvailable(MainMapDrawerActivity.this, null);
                if (!PermissionHelper.hasPermissions(MainMapDrawerActivity.this, permissions) || !servicesAvailable) {
                    onOffSwitch.setChecked(false);
                    onOffSwitch.setText(R.string.off);
                    // Only the first missing permission is handled (break): a rationale dialog
                    // when the system asks for one, otherwise a permission request with code 0;
                    // onRequestPermissionsResult passes the answer on to PermissionHelper.
                    for (String permission : permissions) {
                        if (!PermissionHelper.isGranted(MainMapDrawerActivity.this, permission)) {
                            Pair<String, String> rationale = PermissionHelper.getRationale(MainMapDrawerActivity.this, permission);
                            if (PermissionHelper.shouldShowRationale(MainMapDrawerActivity.this, permission)) {
                                new MaterialAlertDialogBuilder(MainMapDrawerActivity.this)
                                        .setTitle(rationale.first)
                                        .setMessage(rationale.second)
                                        .setCancelable(true)
                                        .setPositiveButton(R.string.go_to_settings, (dialog, which) -> openAppSettings(dialog, which)).show();

                            } else {
                                PermissionHelper.requestPermissions(MainMapDrawerActivity.this, 0, new String[]{permission});
                            }
                            break;
                        }
                    }
                    // Missing location services also opens the location settings screen, even when
                    // a permission dialog was shown just before.
                    if (!servicesAvailable) {
                        PermissionHelper.openLocationSettings(MainMapDrawerActivity.this);
                    }

                } else {
                    setGeofenceMonitoring(true);
                }

            } else {
                setGeofenceMonitoring(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The switch is synced from the saved setting first, so the comparison with
        // lastEnabledState below uses the same value.
        boolean enabled = AppSettings.getInstance().isEnabled();
        updateOnOffSwitch(enabled);
        mapPresenter.onResume();
        // Drops the static snapshot that captureMapSnapshot left for the editor, now that this
        // screen is back in front.
        SetGeoFenceActivity.snapshot = null;
        // A full redraw happens only after the first map load, and only when the enabled setting
        // changed while this screen was away.
        if(resumed && geofencesLoaded && lastEnabledState != enabled){
            loadAllGeofenceMarkers();
        }
        // Each register call creates a new receiver object and keeps it in a field, so the
        // unregister in onPause removes the one registered here.
        registerGeofenceChangedReceiver(true);
        registerStopMonitoringReceiver(true);
        refreshInfoWindow();
        updateLayout();
        handleIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        registerGeofenceChangedReceiver(false);
        registerStopMonitoringReceiver(false);
        mapPresenter.onPause();
    }

    @Override
    public void onNavDrawerClosed() {

    }

    @Override
    public void onNavDrawerTopAction() {
        mapPresenter.onNavDrawerTopAction();
    }

    /**
     * Package-visible so the undo listener can redraw a restored alarm. The circle is always
     * removed and added again; the existing marker is restyled in place, or a new one is created
     * with a tag that holds the row id and creation time. A circle is drawn only when both the
     * alarm and the global setting are enabled.
     */
    final void refreshGeoFenceMarker(final Geofence geofence, boolean enabled, boolean selected) {
        Logger.log("refreshGeoFenceMarker %s", geofence.rowId);

        boolean addCircle = geofence.enabled && enabled;
        removeCircle(geofence.rowId);
        MarkerFactory.MarkerSpec markerSpec = MarkerFactory.createSpec(this, geofence.latLng, geofence.radius, addCircle, false, selected, geofence.pinned);
        Circle mapCircle = geofenceStore.getMap().addCircle(markerSpec.getCircleOptions());
        geofenceStore.setCircle(geofence.rowId, mapCircle);
        Marker marker = geofenceStore.getAlarmMarker(geofence.rowId);
        if (marker != null) {
            MarkerFactory.updateMarker(this, geofence.latLng, addCircle, selected, marker, geofence.pinned);
        } else {
            marker = geofenceStore.getMap().addMarker(markerSpec.getMarkerOptions());
            if (marker != null) {
                marker.setTag(new GeofenceMarkerTag(geofence.rowId, System.currentTimeMillis()));
                geofenceStore.setAlarmMarker(geofence.rowId, marker);
            }
        }
    }

    /**
     * A lighter path that restyles only the existing marker and circle; a missing marker means
     * nothing is done, and the circle may be null.
     */
    private void refreshGeoFenceMarkerSelection(final Geofence geofence, boolean enabled, boolean selected) {
        Logger.log("refreshGeoFenceMarkerSelection %s", geofence.rowId);

        boolean addCircle = geofence.enabled && enabled;
        Marker marker = geofenceStore.getAlarmMarker(geofence.rowId);
        Circle circle = geofenceStore.getCircle(geofence.rowId);

        if (marker != null) {
            MarkerFactory.SelectionSpec spec = new MarkerFactory.SelectionSpec(marker, circle);
            MarkerFactory.updateSelection(this, geofence.latLng, addCircle, selected, spec, geofence.pinned);
        }
    }

    /**
     * Posted to the main looper, so receiver threads can call it. The open marker is shown again
     * when its tag exists and it is either not a geofence or its row still exists; otherwise, for
     * example after the alarm was deleted, the screen returns to MODE_DEFAULT.
     */
    private void refreshInfoWindow() {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getInfoWindowController().isVisible()) {
                    Marker activeMarker = getInfoWindowController().getMarker();
                    long geofenceId = MarkerTags.getGeofenceId(getInfoWindowController().getMarker());
                    Geofence geofence = geofenceId > 0 ? GeoFenceDatabase.getInstance().getGeoFenceById(geofenceId) : null;
                    if (activeMarker.getTag() != null && (!MarkerTags.isGeofence(activeMarker) || geofence != null)) {
                        getInfoWindowController().showMarker(activeMarker, false);
                    } else {
                        setMode(MODE_DEFAULT, true);
                    }
                }

            }
        });
    }

    private void registerGeofenceChangedReceiver(boolean register) {
        if (register) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_GEOFENCE_CHANGED_FOR_ACTIVITY");
            geofenceChangedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, final Intent intent) {
                    // Work moves to a new thread: the database is read there, while
                    // refreshInfoWindow and drawGeofenceMarkers post their view changes back to
                    // the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            refreshInfoWindow();
                            ArrayList list = null;
                            if (intent.hasExtra("EXTRA_GEOFENCE_IDS_CHANGED")) {
                                list = intent.getParcelableArrayListExtra("EXTRA_GEOFENCE_IDS_CHANGED");
                            }
                            // A non-empty id list redraws only those alarms; a missing or empty
                            // list redraws all of them.
                            if (list != null && list.size() > 0) {
                                showGeofenceMarkers(list);
                            } else {
                                loadAllGeofenceMarkers();
                            }
                            reloadDrawerList();
                        }
                    }).start();
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(geofenceChangedReceiver, filter);
        } else {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(geofenceChangedReceiver);
        }
    }

    private void registerStopMonitoringReceiver(boolean register) {
        if (register) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_STOP_MONITORING_FOR_ACTIVITY");
            stopMonitoringReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, final Intent intent) {
                    // The switch is synced on the receiving thread, which for
                    // LocalBroadcastManager is the main thread; the drawer and markers are
                    // reloaded on a worker thread.
                    boolean enabled = AppSettings.getInstance().isEnabled();
                    updateOnOffSwitch(enabled);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            reloadDrawerList();
                            loadAllGeofenceMarkers();
                        }
                    }).start();
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(stopMonitoringReceiver, filter);
        } else {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(stopMonitoringReceiver);
        }
    }

    private void updateOnOffSwitch(boolean enabled) {
        // The click listener is detached while the state is set and attached again afterwards, so
        // syncing never feeds the debounced onClick path.
        onOffSwitch.setOnClickListener(null);
        onOffSwitch.setChecked(enabled);
        onOffSwitch.setText(enabled? R.string.on : R.string.off);
        onOffSwitch.setOnClickListener(onOffClickListener);
    }

    private void removeCircle(long geofenceId) {
        Circle circle = geofenceStore.getCircle(geofenceId);
        if (circle != null) {
            circle.remove();
        }
        // The store entry is removed even when no circle object existed.
        geofenceStore.removeCircle(geofenceId);
    }

    private void removeMarker(long geofenceId) {
        Marker marker = geofenceStore.getAlarmMarker(geofenceId);
        // With no marker in the store, nothing is removed from the store either.
        if (marker == null) return;
        marker.remove();
        geofenceStore.removeAlarmMarker(geofenceId);
    }

    protected MapOverlay getMapOverlay() {
        // Created on first use; MapOverlay.radiusOf uses it to turn slider progress into a radius.
        if (overlay == null) {
            overlay = new RadiusPresets();
        }
        return overlay;
    }

    @Override
    public GoogleMap.CancelableCallback getMapListener() {
        // When the camera animation finishes, MODE_ADD_MODE is entered again at the new centre; a
        // cancelled animation leaves the mode as it is.
        return new GoogleMap.CancelableCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {
                setMode(MODE_ADD_MODE, true);
            }
        };
    }

    /**
     * Starts or stops monitoring for one alarm on a background thread: register or unregister with
     * GeofenceManager, save the flag, then notify with that single id. setMonitoring only reorders
     * its arguments.
     */
    private class GeofenceMonitorUpdater {

        private void updateMonitoring(long geofenceId, boolean isMonitoring) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (isMonitoring) {
                        Geofence geofence = GeoFenceDatabase.getInstance().getGeoFenceById(geofenceId);
                        GeofenceManager.getInstance().addGeofence(MainMapDrawerActivity.this, geofence, GeofenceAddErrorHandler.forActivity(MainMapDrawerActivity.this), false);
                    } else {
                        GeofenceManager.getInstance().removeGeofence(MainMapDrawerActivity.this, geofenceId, GeofenceRemoveLogger.forActivity(MainMapDrawerActivity.this), false);
                    }
                    GeoFenceDatabase.getInstance().setGeoFenceEnabled(geofenceId, isMonitoring);
                    ArrayList<Long> list = new ArrayList<>();
                    list.add(geofenceId);
                    MonitoringManager.notifyGeofencesChanged(MainMapDrawerActivity.this, list);
                }
            }).start();
        }

        public void setMonitoring(boolean isMonitoring, long geofenceId) {
            updateMonitoring(geofenceId, isMonitoring);
        }
    }

    /**
     * Saves an alarm's pinned flag on a background thread, then posts the redraw of its marker to
     * the main looper, because map objects are changed there.
     */
    private class GeofenceStateUpdater {

        private void refreshMarker(long geofenceId) {
            // The marker is drawn as selected only while the info window is open on this same
            // alarm.
            refreshGeoFenceMarker(GeoFenceDatabase.getInstance().getGeoFenceById(geofenceId), AppSettings.getInstance().isEnabled(), getInfoWindowController().isVisible() && geofenceId == getSelectedGeofenceId());
        }

        private void savePinnedState(long geofenceId, boolean isPinned) {
            GeoFenceDatabase.getInstance().setGeoFencePinned(geofenceId, isPinned);
            new Handler(Looper.getMainLooper()).post(() -> refreshMarker(geofenceId));
        }

        private void pinInBackground(long geofenceId, boolean isPinned) {
            new Thread(() -> savePinnedState(geofenceId, isPinned)).start();
        }

        public void setPinned(boolean isPinned, long geofenceId) {
            pinInBackground(geofenceId, isPinned);
        }
    }

    /**
     * Queries the drawer list off the main thread. The cursor and the current enabled state are
     * then applied on the main thread, and the previous cursor is closed; while the list has no
     * adapter, the new cursor is closed instead.
     */
    protected void reloadDrawerList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Cursor cursor = GeoFenceDatabase.getInstance().getGeoFencesSortedByName();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The enabled state is read when the cursor is applied, not when the query
                        // ran.
                        NavDrawerAdapter adapter = (NavDrawerAdapter) listView.getAdapter();
                        if (adapter != null) {
                            adapter.setEnabled(AppSettings.getInstance().isEnabled());
                            adapter.changeCursor(cursor);
                            adapter.notifyDataSetChanged();
                        } else {
                            cursor.close();
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * A name already used by another alarm reopens the dialog with an error, while keeping the
     * alarm's own name is allowed. Undo writes back selectedGeofence.text; this method never
     * changes it, so it still holds the old name.
     */
    @Override
    public void onNameEntered(String name) {
        GeoFenceDatabase database = GeoFenceDatabase.getInstance();
        // The lookup matches any alarm's name, this one's included.
        boolean exists = database.hasGeoFence(name);
        if (exists && !selectedGeofence.text.equals(name)) {
            // The dialog reopens holding the typed name and the "already exists" error, so nothing
            // is saved in this branch.
            RenameDialog.show(this, name, R.string.gpsalarm_name_already_exisiting, this);
        } else {
            database.updateGeoFenceName(selectedGeofence.rowId, name);
            Snackbar.make(listView, R.string.gpsalarm_renamed, Snackbar.LENGTH_LONG)
                    .setAnchorView(R.id.view_anchor_snackbar)
                    .setAction(R.string.undo, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            database.updateGeoFenceName(selectedGeofence.rowId, selectedGeofence.text);
                            reloadDrawerList();
                            refreshInfoWindow();
                        }
                    }).show();
            Analytics.getInstance().logEvent("gpsa_renamed", name);
        }
        // Runs in both branches, so the drawer and info window are refreshed even after a rejected
        // name.
        reloadDrawerList();
        refreshInfoWindow();
    }

    @Override
    public void onNameChosen(String name) {
        // The alarm that already owns the name is deleted, with its own undo snackbar from
        // deleteGeofence, and the selected alarm then takes that name.
        KeywordRecord geofence = GeoFenceDatabase.getInstance().getGeoFenceByName(name);
        final GeoFenceDatabase database = GeoFenceDatabase.getInstance();
        deleteGeofence(geofence.rowId);
        database.updateGeoFenceName(selectedGeofence.rowId, name);
        Snackbar.make(listView, R.string.gpsalarm_renamed, Snackbar.LENGTH_LONG)
                .setAnchorView(R.id.view_anchor_snackbar)
                .show();
        Analytics.getInstance().logEvent("gpsa_renamed", name);
        reloadDrawerList();
        refreshInfoWindow();
    }

    @Override
    public TnaApp.TNA_APP getAppType() {
        return TnaApp.TNA_APP.GPSA;
    }

    /**
     * Request codes that onActivityResult tells apart; RQ_ADD_ALARM also triggers the restore
     * steps that follow an add.
     */
    public static final int RQ_ADD_ALARM = 500;
    private static final int RQ_EDIT_ALARM = 501;
    private static final int RQ_SHOW_MAP = 100;
    private static final int RQ_PLACE_PICKER = 200;

    /**
     * MODE_DEFAULT is also the fallback when the intent carries no extra_mode; MODE_ALARM_SAVED is
     * package-visible, the other three are private.
     */
    private static final int MODE_DEFAULT = 0;
    private static final int MODE_ADD_MODE = 1;
    static final int MODE_ALARM_SAVED = 2;
    private static final int MODE_PLACES = 3;

    @Override
    protected void onAfterMapReady() {
        // The last camera position is restored only when the start mode asks for it and a position
        // was saved; in every other case a location fix is requested.
        if (CameraState.getInstance().getStartMode() == CameraState.START_MODE_LAST_POSITION) {
            CameraPosition lastCameraPosition = CameraState.getInstance().getLastCameraPosition();
            if (lastCameraPosition != null) {
                geofenceStore.getMap().moveCamera(CameraUpdateFactory.newCameraPosition(lastCameraPosition));
                return;
            }
        }
        locationHelper.requestLocation(101);
    }

    @Override
    protected GeofenceStore getMapManager() {
        return geofenceStore;
    }

    @Override
    public void onMapReadyPost() {
        // The info window is hidden and the stored markers reset before every alarm is drawn
        // again.
        getInfoWindowController().setVisible(false);
        geofenceStore.resetMarkers(false);
        loadAllGeofenceMarkers();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        super.onMapReady(map);

        // -1 is used when the intent names no alarm.
        long geofenceId = getIntent().getLongExtra("_id", -1);

        loadAllGeofenceMarkers();

        // When returning a position to a caller, the alarm being edited loses its marker and
        // circle so only the centre overlay shows; the camera and slider start from the position
        // and progress the caller passed in.
        if (mode == MODE_ALARM_SAVED) {
            LatLng latLng = getIntent().getParcelableExtra("extra_latlng_key");
            int progress = getIntent().getIntExtra("extra_radius_progress_key", 0);
            removeMarker(geofenceId);
            removeCircle(geofenceId);
            geofenceStore.animateTo(latLng, null, MapOverlay.radiusOf(progress), false, false, null);
            markerRefresher.setProgress(progress);
            setRadiusCircleVisible(true);
        } else {
            setRadiusCircleVisible(false);
            // In every other mode, an _id extra opens that alarm's info window with a camera move.
            if (getIntent().hasExtra("_id")) {
                Geofence geofence = GeoFenceDatabase.getInstance().getGeoFenceById(geofenceId);
                selectGeofence(geofence, true);
            }
        }

        View mapLayout = mapFragment.getView();
        // The radius in pixels depends on the laid-out map size, so the circle is sized once after
        // the first layout and the listener then removes itself.
        if (mapLayout != null)
            mapLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mapLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            updateRadiusCircle();
                        }
                    });
        resumed = true;
    }

    @Override
    public boolean openInMaps(Activity activity, Marker marker, float currentlySearchedRadius, int requestCodeForGeofence) {
        // The base class gets the first try; if it declines and the marker is an alarm, the
        // alarm's stored position and name are opened externally.
        if (!super.openInMaps(activity, marker, currentlySearchedRadius, requestCodeForGeofence) && MarkerTags.isGeofence(marker)) {
            GeofenceMarkerTag tag = (GeofenceMarkerTag) marker.getTag();
            if (tag != null) {
                Geofence geofence = GeoFenceDatabase.getInstance().getGeoFenceById(tag.getMyGeoFenceId());
                CameraUtils.openLocationInMaps(activity, geofence.latLng, geofence.text, -1);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.tna_activity_maindrawer_layout);

        Analytics.getInstance().initialize(this);

        // The presenter is created first because onResume, onPause and onDestroy call it
        // unconditionally.
        mapPresenter = new MapPresenter(this, new PresenterProvider().build());
        // Without location services, global monitoring is switched off and stopped, and the
        // location settings screen is opened.
        if (!DeviceInfo.isServicesAvailable(this, null)) {
            AppSettings.getInstance().setGeofenceOn(false);
            MonitoringManager.stopAllMonitoring();
            PermissionHelper.openLocationSettings(this);

        } else if (isServiceUnlocked()) {
            DeviceInfo.showServicesError(this);
        }
        // Views are bound and the store created before setMode below, which uses both.
        setupViews();
        if (geofenceStore == null) {
            geofenceStore = new GeofenceStore(this);
        }

        setupMapFragment();
        setupGmapsFab();
        geofenceStore.setScaleView(findViewById(R.id.scaleView));

        Intent intent = getIntent();
        if (intent.hasExtra("action_open_gpsa")) {
            AppSettings.getInstance().setPending(null);
            // The notification id is the alarm's row id cast to int.
            GpsaNotificationManager.cancelNotification(this, (int) intent.getLongExtra("_id", 0));
        }
        mode = intent.getIntExtra("extra_mode", MODE_DEFAULT);

        // The drawer is loaded here only for MODE_DEFAULT; MODE_ALARM_SAVED hides the action bar
        // instead.
        if (mode == MODE_DEFAULT) {
            reloadDrawerList();
        } else if (mode == MODE_ALARM_SAVED) {
            getSupportActionBar().hide();
        }

        setMode(mode, true);

    }

    @Override
    protected boolean handleKeyBack(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected boolean handleBackPress() {
        // In any adding mode, back acts as cancel and is consumed.
        if (mode == MODE_DEFAULT) {
            return false;
        }
        handleCancel();
        return true;
    }

    @Override
    protected void onMarkerSelectionChanged(Marker marker) {
        if (marker != null) {
            MarkerTag tag = MarkerTags.getTag(marker);
            // Only tagged alarm markers are restyled; the selected state comes from the marker's
            // tag.
            if (tag != null && MarkerTags.isGeofence(marker)) {
                // An alarm deleted a moment ago has no row left to redraw.
                Geofence geofence = GeoFenceDatabase.getInstance().getGeoFenceById(MarkerTags.getGeofenceId(marker));
                if (geofence != null) {
                    refreshGeoFenceMarkerSelection(geofence, AppSettings.getInstance().isEnabled(), tag.isSelected());
                }
            }

        }
    }


    /**
     * The list must hold Long ids; ids whose rows no longer exist are skipped.
     */
    private void showGeofenceMarkers(ArrayList list) {
        ArrayList<Geofence> geofences = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Geofence geofence = GeoFenceDatabase.getInstance().getGeoFenceById((Long) list.get(i));
            if (geofence != null) {
                geofences.add(geofence);
            }
        }
        drawGeofenceMarkers(geofences);
    }

    /**
     * Reads every row on the calling thread and closes the cursor before drawing; the drawing
     * itself is posted to the UI thread.
     */
    private void loadAllGeofenceMarkers() {
        Logger.log("loadGeoFenceCircleMarkers()");
        final Cursor cursor = GeoFenceDatabase.getInstance().getGeoFencesSortedByName();
        ArrayList<Geofence> geofences = new ArrayList<>();
        while (cursor.moveToNext()) {
            geofences.add(Geofence.fromCursor(cursor));
        }
        cursor.close();
        drawGeofenceMarkers(geofences);
    }

    private void drawGeofenceMarkers(final ArrayList<Geofence> geofences) {
        // enabled is read once on the calling thread and used for every marker in the batch.
        boolean enabled = AppSettings.getInstance().isEnabled();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (Geofence geofence : geofences) {
                    if (geofence != null) {
                        refreshGeoFenceMarker(geofence, enabled, getSelectedGeofenceId() == geofence.rowId && getInfoWindowController().isVisible());
                    }
                }

            }
        });
        // Both fields are set as soon as the drawing is posted, before it has run on the UI
        // thread.
        this.lastEnabledState = enabled;
        this.geofencesLoaded = true;
    }

    private void deleteGeofence(final long geofenceId) {
        // The row and its snapshot are read before deletion, because the undo listener needs both
        // to restore the alarm.
        Geofence geofence = GeoFenceDatabase.getInstance().getGeoFenceById(geofenceId);
        Bitmap snapshot = GeoFenceDatabase.getInstance().getSnapshot(geofenceId);
        GeoFenceDatabase.getInstance().deleteGeoFence(geofenceId);
        removeMarker(geofenceId);
        removeCircle(geofenceId);
        GeofenceManager.getInstance().removeGeofence(this, geofenceId, GeofenceRemoveLogger.forActivity(this), true);
        Snackbar.make(listView, R.string.gpsalarm_deleleted, Snackbar.LENGTH_LONG)
                .setAnchorView(R.id.view_anchor_snackbar)
                .setAction(R.string.undo, new UndoDeleteClickListener(this, geofence, snapshot, geofenceId)).show();
        // geofence comes from the lookup made before deletion; its text is logged.
        Analytics.getInstance().logEvent("gpsa_deleted", geofence.text);
    }


    @Override
    protected void onMapButtonToggled(MaterialButton button, boolean checked) {
        super.onMapButtonToggled(button, checked);
        Marker marker = getInfoWindowController().getMarker();
        // Only alarm markers are pinned. The tag is updated at once, while the database write and
        // marker redraw go through stateUpdater in the background.
        if (MarkerTags.isGeofence(marker)) {
            MarkerTag tag = MarkerTags.getTag(marker);
            if (tag != null) {
                tag.setPinned(checked);
            }
            KeywordRecord item = getSelectedGeofence();
            if (item != null) {
                stateUpdater.setPinned(checked, item.rowId);
            }
        }
    }

    @Override
    protected void updateLayout() {
        boolean infoVisible = getInfoWindowController().isVisible();
        // This reduces to MODE_DEFAULT with the UI shown.
        boolean panelVisible = mode == MODE_DEFAULT && mode != MODE_PLACES && mode != MODE_ADD_MODE && mode != MODE_ALARM_SAVED && !uiHidden;
        boolean showSearch = !uiHidden && !infoVisible;
        boolean bottomPanelVisible = !uiHidden;
        boolean addFabVisible = mode == MODE_DEFAULT && !uiHidden && !infoVisible;
        // Example: in MODE_DEFAULT with the UI shown and the info window open on a place marker,
        // the info panel shows, the search panel and add fab hide, the add-from-pin fab shows
        // because no alarm is selected, and the zoom hint hides.
        boolean addFromPinFabVisible = infoVisible && getSelectedGeofence() == null;
        boolean showZoomControls = mode == MODE_DEFAULT && CameraState.getInstance().isHintEnabled() && !infoVisible;
        setInfoVisible(panelVisible);
        setTopPanelVisible(showSearch);
        setBottomPanelVisible(bottomPanelVisible);
        setAddFabVisible(addFabVisible);
        setAddFromPinFabVisible(addFromPinFabVisible);
        setZoomControlVisible(showZoomControls);
        // Hide the map controls while the UI is hidden
        if(zoomController !=null)
            zoomController.containerView.setVisibility(uiHidden ? View.GONE : View.VISIBLE);
    }

    private void setAddFabVisible(boolean visible) {
        addFab.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setAddFromPinFabVisible(boolean visible) {
        addFromPinFab.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setZoomControlVisible(boolean visible) {
        zoomControlView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showRenameDialog() {
        // The dialog is pre-filled with the alarm's current text, and the listener is attached
        // after create().
        RenameDialog renameDialog = new RenameDialog(this, R.string.error_no_gpsalarm_name_filled, R.string.hint_enter_name_of_gpsalarm, selectedGeofence.getText());
        renameDialog.setTitle(R.string.rename_gpsalarm);
        Dialog dialog = renameDialog.create();
        renameDialog.setListener(this);
        DeviceInfo.applyDialogWindow(dialog.getWindow());
        dialog.show();
    }

    private void setRadiusCircleVisible(boolean visible) {
        if (visible) {
            radiusCircleView.setVisibility(View.VISIBLE);
            // The map holds only one camera-idle listener, so showing the circle replaces any
            // other such listener, and hiding it clears the slot to null.
            geofenceStore.getMap().setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    updateRadiusCircle();
                }
            });
            updateRadiusCircle();
        } else {
            geofenceStore.getMap().setOnCameraIdleListener(null);
            radiusCircleView.setVisibility(View.GONE);
        }
    }

    private void selectGeofence(final Geofence geofence, boolean animateCamera) {
        // -1 is passed as the radius while monitoring is disabled; the alarm must not be null,
        // since its fields are read right away.
        double radius = AppSettings.getInstance().isMonitoringEnabled() ? geofence.radius : -1;
        if (animateCamera) {
            geofenceStore.animateTo(geofence.latLng, null, radius, true, false, null);
        }
        Marker marker = geofenceStore.getAlarmMarker(geofence.rowId);
        MarkerTag tag = MarkerTags.getTag(marker);
        if (tag != null) {
            // The tag is marked selected before the info window opens, so the restyle below draws
            // the selected state.
            tag.setSelected(true);
        }

        getInfoWindowController().showMarker(marker, true);

        refreshGeoFenceMarkerSelection(geofence, AppSettings.getInstance().isEnabled(), true);
        showDefaultMode();
        Logger.log("MyGeofence = %s", geofence);
        Analytics.getInstance().logEvent("gpsa_selected", geofence.text);

        // Only the last-used time of the row is written, on a background thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GeoFenceDatabase.getInstance().updateGeoFenceTime(geofence.rowId, System.currentTimeMillis());
            }
        }).start();

    }

    /**
     * Shows the info-window state without changing mode; unlike setMode(MODE_DEFAULT), it leaves
     * the confirm button visible.
     */
    private void showDefaultMode() {
        infoWindowEnabled = true;
        confirmButton.setVisibility(View.VISIBLE);
        markerView.setVisibility(View.GONE);
        setAlarmLayout.setVisibility(View.GONE);
        radiusToolLayout.setVisibility(View.GONE);
        getInfoWindowController().setVisible(true);
        if (getMapManager() != null && geofenceStore.getMap() != null)
            setRadiusCircleVisible(false);
        markerRefresher.reset();
    }


    private void setMode(int mode, boolean hideInfoWindow) {
        // Every call resets the slider refresher and runs updateLayout at the end, whatever the
        // mode.
        this.mode = mode;
        int actionButtonText = R.string.set_gps_alarm;
        boolean radiusCircleVisible = true;
        switch (mode) {
            case MODE_DEFAULT:
                infoWindowEnabled = true;
                searchLocationFab.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.GONE);
                geofenceStore.setMapEnabled(true);
                markerView.setVisibility(View.GONE);
                setAlarmLayout.setVisibility(View.GONE);
                radiusToolLayout.setVisibility(View.GONE);
                clearSelection();
                if (hideInfoWindow) {
                    getInfoWindowController().setVisible(false);
                }
                pendingAlarmName = null;
                radiusCircleVisible = false;
                break;
            case MODE_ADD_MODE:
            case MODE_ALARM_SAVED:
            case MODE_PLACES:
                infoWindowEnabled = false;
                // MODE_ADD_MODE centres the overlay on the map centre; MODE_PLACES uses the info
                // window's marker position, so a marker must be open, as the add-from-pin fab
                // makes sure.
                if (mode == MODE_ADD_MODE) {
                    updateCenterMarker(geofenceStore.getCenter());
                    searchLocationFab.setVisibility(View.VISIBLE);
                } else if (mode == MODE_ALARM_SAVED) {
                    actionButtonText = R.string.done;
                    searchLocationFab.setVisibility(View.VISIBLE);
                } else {
                    updateCenterMarker(getInfoWindowController().getMarker().getPosition());
                    searchLocationFab.setVisibility(View.GONE);
                }
                confirmButton.setVisibility(View.VISIBLE);
                geofenceStore.setMapEnabled(false);
                markerView.setVisibility(View.VISIBLE);
                setAlarmLayout.setVisibility(View.VISIBLE);
                radiusToolLayout.setVisibility(View.VISIBLE);
                getInfoWindowController().setVisible(false);
                break;
            default:
                // Any value outside the four modes sets the button text id to 0 and hides the
                // circle.
                actionButtonText = 0;
                radiusCircleVisible = false;
                break;
        }
        confirmButton.setText(actionButtonText);
        // Before the map is ready this step is skipped; onMapReady sets the circle's visibility
        // later.
        if (getMapManager() != null && geofenceStore.getMap() != null)
            setRadiusCircleVisible(radiusCircleVisible);
        markerRefresher.reset();
        updateLayout();
    }

    private Geofence getSelectedGeofence() {
        long gpsalarmId = getSelectedGeofenceId();
        // An id of 0 or less gives null; a missing marker gives 0.
        return gpsalarmId > 0 ? GeoFenceDatabase.getInstance().getGeoFenceById(gpsalarmId) : null;
    }

    private long getSelectedGeofenceId() {
        Marker marker = getInfoWindowController().getMarker();
        return marker != null ? MarkerTags.getGeofenceId(marker) : 0;
    }

    @Override
    public void onMapLongPress(LatLng point, MapManager mapManager) {
        // Long presses reach the base class only while browsing.
        if (mode == MODE_DEFAULT) {
            super.onMapLongPress(point, mapManager);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return super.onNavigationItemSelected(item);
    }

    @Override
    public AdView getAdView() {
        return findViewById(R.id.adView);
    }

    @Override
    public String getScreenName() {
        return ProManager.SCREEN_NAME;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onPermissionResult(this, requestCode, this, permissions, grantResults);
    }

    private void captureMapSnapshot(Runnable runnable) {
        // One-element arrays let the callback below reach the temporary marker and circle.
        Marker[] marker = new Marker[1];
        Circle[] circle = new Circle[1];
        // run() executes the body on the calling thread, so the temporary marker and circle exist
        // before the snapshot is requested.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MarkerFactory.MarkerSpec spec = MarkerFactory.createSpec(MainMapDrawerActivity.this, geofenceStore.getCenter(), markerRefresher.getRadius(), true, false, false, false);
                marker[0] = geofenceStore.getMap().addMarker(spec.getMarkerOptions());
                circle[0] = geofenceStore.getMap().addCircle(spec.getCircleOptions());
            }
        }).run();


        Location mylocation = locationHelper.getLastLocation();
        boolean myLocationVisible = mylocation != null && CameraUtils.isLocationVisible(geofenceStore.getMap(), mylocation);
        // The my-location dot is hidden, followed by a 500 ms pause, only when it lies inside the
        // visible map and a location permission is granted.
        if (myLocationVisible && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            geofenceStore.getMap().setMyLocationEnabled(false);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        geofenceStore.getMap().snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                // Keeps a horizontal strip a quarter of the height, centred vertically: for a
                // bitmap 1600 px high it starts at y = 800 - 200 = 600 and is 400 px tall.
                SetGeoFenceActivity.snapshot = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2 - bitmap.getHeight() / 8, bitmap.getWidth(), bitmap.getHeight() / 4);
                // The temporary marker and circle are removed only after the bitmap has been
                // captured, and then the caller's next step runs.
                marker[0].remove();
                circle[0].remove();
                runnable.run();
            }
        });
    }

    private void handleCancel() {
        // In MODE_ALARM_SAVED, cancel finishes with RESULT_CANCELED; any other mode returns to
        // MODE_DEFAULT.
        if (mode == MODE_ALARM_SAVED) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            setMode(MODE_DEFAULT, true);
        }
    }

    private void onConfirmClicked() {
        // MODE_DEFAULT has no case, so confirming while browsing does nothing.
        switch (mode) {
            case MODE_ADD_MODE:
                confirmGeofence(false, pendingAlarmName);
                break;
            case MODE_ALARM_SAVED:
                returnResultToCaller();
                break;
            case MODE_PLACES:
                confirmGeofence(true, pendingAlarmName);
                break;
        }
    }

    private void confirmGeofence(final boolean fromPins, final String name) {
        // Progress is shown, stored markers hidden, the overlay circle hidden and tracking stopped
        // before the snapshot; onActivityResult turns markers and tracking back on for
        // RQ_ADD_ALARM.
        setProgressVisible(true, null);
        geofenceStore.updateAll(false);
        setRadiusCircleVisible(false);
        setLocationTracking(false);
        captureMapSnapshot(() -> saveGeofence(fromPins, name));
    }

    /**
     * The caller receives the centre position and radius progress in the extras, with
     * RESULT_OK, and then this screen finishes.
     */
    private void returnResultToCaller() {
        setProgressVisible(true, null);
        setRadiusCircleVisible(false);
        geofenceStore.resetMarkers(true);
        captureMapSnapshot(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("extra_latlng_key", geofenceStore.getCenter());
                intent.putExtra("extra_radius_progress_key", markerRefresher.getProgress());
                setResult(RESULT_OK, intent);
                setMode(MODE_DEFAULT, true);
                finish();
            }
        });
    }

    private void saveGeofence(boolean fromPins, String name) {
        SetGeoFenceActivity.startNew(this, geofenceStore.getCenter(), markerRefresher.getProgress(), fromPins, name);
        // The progress indicator shown by confirmGeofence is hidden once the editor has been
        // launched.
        setProgressVisible(false, null);
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        PermissionHelper.openAppSettings(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result for request code 777 turns the switch back off.
        if (requestCode == 777 && resultCode == RESULT_CANCELED) {
            onOffSwitch.setChecked(false);
            onOffSwitch.setText(R.string.off);
        } else if (requestCode == RQ_ADD_ALARM) {

            // After any add result, cancelled or not, the my-location layer, stored markers and
            // tracking are restored, then the screen returns to MODE_DEFAULT.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                geofenceStore.getMap().setMyLocationEnabled(true);
            }

            geofenceStore.updateAll(true);
            setLocationTracking(true);
            boolean fromPlaces = data != null && data.getBooleanExtra("extra_from_custom_pin", false);
            // When the editor reports that the alarm came from a custom pin, that pin's marker is
            // removed from the map.
            if (fromPlaces) {
                geofenceStore.removeMarker(getInfoWindowController().getMarker(), true);
            }
            setMode(MODE_DEFAULT, true);
        }

        // This chain is separate from the one above, so an RQ_ADD_ALARM result runs both.
        if (resultCode == RESULT_OK && (requestCode == RQ_ADD_ALARM || requestCode == RQ_EDIT_ALARM)) {

            long id = data.getLongExtra("_id", -1);
            Geofence geofence = GeoFenceDatabase.getInstance().getGeoFenceById(id);
            refreshGeoFenceMarker(geofence, AppSettings.getInstance().isEnabled(), false);
            // The camera moves to the saved alarm, with its radius passed as an int.
            geofenceStore.moveToLocation(geofence.latLng, (int) geofence.radius);
            Snackbar.make(DeviceInfo.getRootView(this), requestCode == RQ_ADD_ALARM ? R.string.new_gps_alarm_set : R.string.gps_alarm_set, Snackbar.LENGTH_SHORT)
                    .setAnchorView(R.id.view_anchor_snackbar)
                    .show();
            Analytics.getInstance().logEvent(requestCode == RQ_ADD_ALARM ? "gpsa_set" : "gpsa_edited", geofence.text);
            // The editor's change broadcast came while this screen was paused: the list is read again.
            reloadDrawerList();

        } else if (resultCode == SetGeoFenceActivity.RESULT_DELETE) {
            // The editor asked for deletion; deleteGeofence also offers undo.
            deleteGeofence(data.getLongExtra("_id", 0));
        } else if (resultCode == RESULT_OK && (requestCode == RQ_SHOW_MAP || requestCode == RQ_PLACE_PICKER)) {
            if (data.hasExtra("result_tna_action") && data.getStringExtra("result_tna_action").equals("action_add_gpsalarm")) {
                setMode(MODE_ADD_MODE, true);

            } else if (data.hasExtra("result_tna_action") && data.getStringExtra("result_tna_action").equals("action_add_gpsalarm_in")) {
                setMode(MODE_ADD_MODE, true);
                Place place = data.getParcelableExtra("result_location_1");
                pendingAlarmName = place.name;
                Logger.log("Place: %s", place.name);
                // For the place picker, the animation's finish callback enters add mode again at
                // the new centre; the quick-actions path passes no callback.
                geofenceStore.animateTo(place.latLng, null, markerRefresher.getRadius(), true, false, requestCode == RQ_PLACE_PICKER ? getMapListener() : null);
            } else if (data.hasExtra("result_gpsa_history_alarm")) {
                setMode(MODE_DEFAULT, false);
                HistoryAlarm alarm = data.getParcelableExtra("result_gpsa_history_alarm");
                Geofence geofence = GeoFenceDatabase.getInstance().getGeoFenceById(alarm.id);
                selectGeofence(geofence, true);
            } else if (data.hasExtra("result_location_1")) {
                Place place = data.getParcelableExtra("result_location_1");
                showPlace(requestCode, place, geofenceStore);
            }

        } else if (resultCode == 603) {
            DebugSettings.buildRateDialog(this, this, -1L).show();
        } else if (resultCode != RESULT_CANCELED && TnaApp.Companion.isDebug()) {
            mapPresenter.handleActivityResult(requestCode, resultCode, data);
        }

        // Runs after every result: the map is enabled again unless a result left an add mode on.
        setMapEnabled(mode == MODE_DEFAULT);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapPresenter.onDestroy();
    }
}
