/*
 * Edits one Geofence, held in the geofence field from onCreate until save. onCreate fills it
 * either from the intent extras or from GeoFenceDatabase, then copies it into the form.
 * changeLocation and onActivityResult replace its position and radius, keeping the radius step in
 * progress and the new image in newSnapshot. save copies the form back, writes the row and the
 * image, then either registers the alarm with GeofenceManager or finishes. The static snapshot is
 * read for a new alarm and again after each location change.
 */
package com.talvenia.gpsalarm.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talvenia.gpsalarm.R;

import app.geofence.Geofence;
import app.geofence2.AddGeofenceCallback;
import app.geofence2.GeofenceAddErrorHandler;
import app.geofence2.GeofenceManager;
import app.map3.AreaFormatter;
import app.storage.GeoFenceDatabase;
import pro.ProManager;
import radius.MapOverlay;

/**
 * The alarm editor. A new alarm comes from the map's centre and radius step; a stored one is
 * opened by its id. The user sets the name (not empty, not taken by another alarm), message,
 * transition and repeating; saving stores the alarm with the map snapshot, registers it while it
 * is enabled and returns its id. "Change location" opens the map in its "alarm saved" mode.
 */
public class SetGeoFenceActivity extends AppCompatActivity {

    /**
     * The map image the main screen took of the alarm's area, handed over before the editor
     * opens.
     */
    public static Bitmap snapshot;

    /**
     * Request codes for screens started for a result: 501 when the editor is opened through
     * startEdit, 502 for the map when the location changes.
     */
    private static final int RQ_EDIT_ALARM = 501;
    private static final int RQ_CHANGE_LOCATION = 502;
    /**
     * Result codes handed back to the caller: RESULT_DELETE carries the id of the alarm the user
     * chose to delete, and RESULT_RATE takes the place of RESULT_OK when ProManager says the rate
     * dialog should show.
     */
    static final int RESULT_DELETE = 602;
    private static final int RESULT_RATE = 603;

    private Geofence geofence;
    /**
     * The name the alarm had when the form was filled or last saved; save skips the duplicate
     * check when the entered name equals it.
     */
    private String storedName;
    /**
     * The radius as a MapOverlay step index, kept beside geofence.radius because the map screen
     * takes and returns a step, not a distance.
     */
    private int progress;
    /**
     * The image to store with the alarm on save; null leaves the stored image alone, which holds
     * for an opened alarm until its location changes.
     */
    private Bitmap newSnapshot;
    private TextInputLayout nameLayout;
    private TextInputEditText nameView;
    private TextInputEditText messageView;
    private RadioGroup transitionGroup;
    private CheckBox repeatingView;
    private TextView radiusView;
    private ImageView snapshotView;

    /**
     * The result comes back to the calling activity under MainMapDrawerActivity.RQ_ADD_ALARM;
     * progress is a radius step and name fills the name field.
     */
    public static void startNew(Activity activity, LatLng latLng, int progress, boolean fromPin, String name) {
        Intent intent = new Intent(activity, SetGeoFenceActivity.class)
                .putExtra("extra_latlng_key", latLng)
                .putExtra("extra_radius_progress_key", progress)
                .putExtra("extra_from_custom_pin", fromPin)
                .putExtra("extra_name", name);
        activity.startActivityForResult(intent, MainMapDrawerActivity.RQ_ADD_ALARM);
    }

    public static void startEdit(Activity activity, long id) {
        activity.startActivityForResult(new Intent(activity, SetGeoFenceActivity.class).putExtra("_id", id), RQ_EDIT_ALARM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_geofence);
        nameLayout = findViewById(R.id.geofence_name_layout);
        nameView = findViewById(R.id.geofence_name);
        messageView = findViewById(R.id.geofence_message);
        transitionGroup = findViewById(R.id.geofence_transition);
        repeatingView = findViewById(R.id.geofence_repeating);
        radiusView = findViewById(R.id.geofence_radius);
        snapshotView = findViewById(R.id.geofence_snapshot);
        ((RadioButton) findViewById(R.id.transition_enter)).setText(Geofence.transitionName(1));
        ((RadioButton) findViewById(R.id.transition_exit)).setText(Geofence.transitionName(2));
        ((RadioButton) findViewById(R.id.transition_both)).setText(Geofence.transitionName(3));

        Intent intent = getIntent();
        // -1 marks a new alarm, since startNew puts no _id extra.
        long id = intent.getLongExtra("_id", -1);
        View deleteButton = findViewById(R.id.button_delete_geofence);
        if (id == -1) {
            // A new alarm keeps id -1 until it is saved, so saveGeoFence inserts it.
            progress = intent.getIntExtra("extra_radius_progress_key", 0);
            geofence = new Geofence(-1, intent.getStringExtra("extra_name"), null, intent.getParcelableExtra("extra_latlng_key"),
                    MapOverlay.radiusOf(progress), 1, true, false, System.currentTimeMillis(), false);
            newSnapshot = snapshot;
            deleteButton.setVisibility(View.GONE);
        } else {
            geofence = GeoFenceDatabase.getInstance().getGeoFenceById(id);
            // Turns the stored distance back into a step so the map starts at the smallest step
            // that covers it.
            progress = progressOf(geofence.radius);
            // The stored image goes straight to the view, leaving newSnapshot null so save does
            // not write it again.
            snapshotView.setImageBitmap(GeoFenceDatabase.getInstance().getSnapshot(id));
            // Only reports the choice back with the row id and closes; this screen removes nothing
            // itself.
            deleteButton.setOnClickListener(v -> {
                setResult(RESULT_DELETE, new Intent().putExtra("_id", geofence.rowId));
                finish();
            });
        }
        storedName = geofence.text;
        nameView.setText(geofence.text);
        messageView.setText(geofence.message);
        // Stored transition 2 checks exit, 3 checks both, and any other value checks enter; save
        // maps the buttons back the same way.
        transitionGroup.check(geofence.transition == 2 ? R.id.transition_exit : geofence.transition == 3 ? R.id.transition_both : R.id.transition_enter);
        repeatingView.setChecked(geofence.repeating);
        showLocation();
        findViewById(R.id.button_save_geofence).setOnClickListener(v -> save());
        findViewById(R.id.button_change_location).setOnClickListener(v -> changeLocation());
    }

    private void showLocation() {
        radiusView.setText(getString(R.string.radius_label, AreaFormatter.formatDistance(geofence.radius)));
        if (newSnapshot != null) {
            snapshotView.setImageBitmap(newSnapshot);
        }
    }

    /**
     * The smallest radius step that reaches the stored radius.
     */
    private static int progressOf(double distance) {
        // Walks up from step 0 and stops at the first step whose radius is at least the distance,
        // or at the last step when none is. E.g. with step radii 100, 200 and 500 and a distance
        // of 150, step 0 is too small and step 1 is returned; a distance of 900 returns step 2.
        int step = 0;
        while (step < MapOverlay.getStepCount() - 1 && MapOverlay.radiusOf(step) < distance) {
            step++;
        }
        return step;
    }

    private void changeLocation() {
        // The map opens on the alarm's current position and step; its answer arrives in
        // onActivityResult under RQ_CHANGE_LOCATION.
        Intent intent = new Intent(this, MainMapDrawerActivity.class)
                .putExtra("extra_mode", MainMapDrawerActivity.MODE_ALARM_SAVED)
                .putExtra("_id", geofence.rowId)
                .putExtra("extra_latlng_key", geofence.latLng)
                .putExtra("extra_radius_progress_key", progress);
        startActivityForResult(intent, RQ_CHANGE_LOCATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled map or a missing result leaves the alarm unchanged.
        if (requestCode == RQ_CHANGE_LOCATION && resultCode == RESULT_OK && data != null) {
            geofence.latLng = data.getParcelableExtra("extra_latlng_key");
            // Falls back to the current step when the result has none, and the radius is
            // recomputed from the step so the two agree.
            progress = data.getIntExtra("extra_radius_progress_key", progress);
            geofence.radius = MapOverlay.radiusOf(progress);
            // The static snapshot becomes the new image; it reaches the database only on save.
            newSnapshot = snapshot;
            showLocation();
        }
    }

    /**
     * Refuses an empty name and a name another alarm has; otherwise stores the alarm and its
     * snapshot, registers it while it is enabled and returns its id.
     */
    private void save() {
        // A null text counts as empty, and surrounding spaces are dropped before both checks and
        // before storing.
        String name = nameView.getText() == null ? "" : nameView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            nameLayout.setError(getString(R.string.error_no_gpsalarm_name_filled));
            return;
        }
        GeoFenceDatabase database = GeoFenceDatabase.getInstance();
        // The stored name is exempt so an opened alarm can be saved under its own name; any other
        // name the database already has is refused.
        if (!name.equals(storedName) && database.hasGeoFence(name)) {
            nameLayout.setError(getString(R.string.gpsalarm_name_already_exisiting));
            return;
        }
        geofence.text = name;
        geofence.message = messageView.getText() == null ? null : messageView.getText().toString();
        int checked = transitionGroup.getCheckedRadioButtonId();
        geofence.transition = checked == R.id.transition_exit ? 2 : checked == R.id.transition_both ? 3 : 1;
        geofence.repeating = repeatingView.isChecked();
        // The time is reset on every save, not only when the alarm is first made.
        geofence.createdAt = System.currentTimeMillis();
        database.saveGeoFence(geofence, true);
        // Runs after saveGeoFence so the image goes to the row just written, under geofence.rowId.
        if (newSnapshot != null) {
            database.updateSnapshot(geofence.rowId, newSnapshot);
        }
        // Updating storedName means a second tap after a refused registration does not flag the
        // alarm's own name as taken.
        storedName = name;
        // The caller gets the row id and, echoed from the starting intent, whether the alarm began
        // from a custom pin; the result is set before registration so it is in place however the
        // screen later finishes.
        Intent result = new Intent().putExtra("_id", geofence.rowId)
                .putExtra("extra_from_custom_pin", getIntent().getBooleanExtra("extra_from_custom_pin", false));
        setResult(ProManager.getInstance().shouldShowRateDialog() ? RESULT_RATE : RESULT_OK, result);
        if (geofence.enabled) {
            // The editor closes once the alarm is registered; a refusal stays on screen under the
            // error handler's dialog.
            GeofenceAddErrorHandler errorHandler = GeofenceAddErrorHandler.forActivity(this);
            GeofenceManager.getInstance().addGeofence(this, geofence, new AddGeofenceCallback() {
                @Override
                public void onSuccess() {
                    errorHandler.onSuccess();
                    finish();
                }

                @Override
                public void onPermissionError() {
                    errorHandler.onPermissionError();
                }

                @Override
                public void onError(int geofenceStatusCode) {
                    errorHandler.onError(geofenceStatusCode);
                }
            }, true);
        } else {
            // A disabled alarm is only stored, with no registration, so the screen closes at once.
            finish();
        }
    }
}
