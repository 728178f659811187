// Stand-in for com.google.android.libraries.places.widget.AutocompleteActivity of the Places SDK
// (com.google.android.libraries.places:places), which searches on a Google server: a form where the user
// types a place's name (the initial query to begin with), address and coordinates. OK returns RESULT_OK
// with a Place holding the fields asked for: its id is made from the coordinates and its viewport is the box
// 500 m around them. Cancel returns RESULT_CANCELED with a CANCELED Status.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.Place;

import java.util.List;
import java.util.Locale;

public class AutocompleteActivity extends Activity {
    static final String EXTRA_FIELDS = "places/fields";
    static final String EXTRA_QUERY = "places/initial_query";
    static final String EXTRA_PLACE = "places/place";
    static final String EXTRA_STATUS = "places/status";
    private static final double VIEWPORT_METRES = 500.0;
    private static final double METRES_PER_DEGREE = 111320.0;
    private static final int NUMBER = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;

    private EditText name;
    private EditText address;
    private EditText latitude;
    private EditText longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        form.setPadding(padding, padding, padding, padding);
        name = field(form, "Place name", InputType.TYPE_CLASS_TEXT);
        address = field(form, "Address", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        latitude = field(form, "Latitude (-90 to 90)", NUMBER);
        longitude = field(form, "Longitude (-180 to 180)", NUMBER);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        form.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        button(buttons, getString(android.R.string.cancel), v -> {
            setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_STATUS, new Status(CommonStatusCodes.CANCELED)));
            finish();
        });
        button(buttons, getString(android.R.string.ok), v -> confirm());
        setContentView(form);
        if (savedInstanceState == null) {
            name.setText(getIntent().getStringExtra(EXTRA_QUERY));
        }
    }

    /** A field tagged with its hint; its id (its place in the form) keeps what was typed across a recreation. */
    private EditText field(LinearLayout form, String hint, int inputType) {
        EditText field = new EditText(this);
        field.setId(form.getChildCount() + 1);
        field.setHint(hint);
        field.setTag(hint);
        field.setInputType(inputType);
        form.addView(field, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return field;
    }

    /** A button tagged with its text. */
    private void button(LinearLayout buttons, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setTag(text);
        button.setOnClickListener(listener);
        buttons.addView(button);
    }

    private void confirm() {
        String placeName = name.getText().toString().trim();
        if (placeName.isEmpty()) {
            name.setError("Enter a name");
        }
        Double lat = coordinate(latitude, 90.0);
        Double lng = coordinate(longitude, 180.0);
        if (placeName.isEmpty() || lat == null || lng == null) {
            return;
        }
        LatLng latLng = new LatLng(lat, lng);
        double dLat = VIEWPORT_METRES / METRES_PER_DEGREE;
        // The longitude half-span widens by 1/cos(latitude) so the box stays about 500 m wide; the
        // cosine is held at 0.01 or more. Example: 500 / 111320 ≈ 0.00449° of latitude, and at
        // latitude 60° that gives ≈ 0.00898° of longitude.
        double dLng = dLat / Math.max(0.01, Math.cos(Math.toRadians(lat)));
        List<String> fields = getIntent().getStringArrayListExtra(EXTRA_FIELDS);
        Place.Builder place = Place.builder();
        if (fields.contains(Place.Field.ID.name())) {
            // Real ids are opaque strings from the server; here it is the coordinates to six
            // decimals, as "48.858400,2.294500".
            place.setId(String.format(Locale.ROOT, "%.6f,%.6f", lat, lng));
        }
        if (fields.contains(Place.Field.NAME.name())) {
            place.setName(placeName);
        }
        if (fields.contains(Place.Field.ADDRESS.name())) {
            place.setAddress(address.getText().toString().trim());
        }
        if (fields.contains(Place.Field.LAT_LNG.name())) {
            place.setLatLng(latLng);
        }
        if (fields.contains(Place.Field.VIEWPORT.name())) {
            place.setViewport(new LatLngBounds(new LatLng(Math.max(-90.0, lat - dLat), lng - dLng), new LatLng(Math.min(90.0, lat + dLat), lng + dLng)));
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PLACE, place.build()));
        finish();
    }

    /** The typed number, or null with an error on the field when it is not one within [-limit, limit]. */
    private Double coordinate(EditText field, double limit) {
        try {
            double value = Double.parseDouble(field.getText().toString().trim());
            if (Math.abs(value) <= limit) {
                return value;
            }
        } catch (NumberFormatException e) {
            // shown as out of range below
        }
        field.setError("Enter a number in the range shown");
        return null;
    }
}
