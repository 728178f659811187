/*
 * Map info window that fills one inflated layout with a title, subtitles and button rows for a
 * place, a geofence alarm, or a drawn polygon or polyline. A caller wires actions once through
 * setOnIWActionsClickListener, then calls showPlace, setGeofence or a setPolyFigure overload to
 * fill the view and switch rows. clearContent resets texts, checks and the rating but leaves row
 * visibility alone. Checked states set from code go through setters that detach and reattach the
 * stored click listeners. Every visibility change resets all three horizontal scrolls to their
 * start.
 */
package com.talvenia.basetna.tnamap.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import app.map3.AreaFormatter;
import app.map3.CameraUtils;
import app.map3.GeoMath;

import app.geofence.Geofence;
import app.map2.InfoWindowController;
import app.map2.MarkerTags;

import com.google.android.material.button.MaterialButton;
import com.talvenia.basetna.models.place.Place;
import com.talvenia.basetna.tnamap.views.alarm.InfowindowGeofenceSection;
import com.talvenia.basetna.tnamap.views.place.InfowindowPlaceSection;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import com.talvenia.gpsalarm.R;

public class InfoWindowView extends LinearLayout {
    private TextView titleView;
    private TextView subtitleView;
    private ProgressBar progressBar;

    /**
     * Rows switched per content: primary for places, secondary for geofence alarms, tertiary for
     * polygons, polylines and shapes.
     */
    private InfowindowPlaceSection placeSection;
    private ViewGroup primaryContainer;
    private HorizontalScrollView primaryScroll;

    private InfowindowGeofenceSection geofenceSection;
    private ViewGroup secondaryContainer;
    private HorizontalScrollView secondaryScroll;
    private HorizontalScrollView tertiaryScroll;

    /**
     * Stored so setPinChecked, setPinRouteAddChecked and setAlarmSwitchEnabled can reattach them;
     * they are null until setOnIWActionsClickListener runs.
     */
    private OnClickListener routeAddClickListener;
    private OnClickListener pinClickListener;
    private OnClickListener pinSecondaryClickListener;
    private OnClickListener pinTertiaryClickListener;
    private OnClickListener alarmSwitchClickListener;
    private MaterialButton routeAddButton;
    private MaterialButton pinButton;
    private MaterialButton pinSecondaryButton;
    private TextView ratingText;
    private RatingBar ratingBar;
    private View phoneView;
    private View webView;
    private TextView compactSubtitleView;
    private MaterialButton alarmSwitch;
    private MaterialButton editAlarmButton;
    private MaterialButton deleteAlarmButton;
    private MaterialButton pinTertiaryButton;
    private View polyDeleteView;
    private MaterialButton polyColorButton;


    /**
     * Inflation must come first, since bindViews finds every field inside the inflated layout.
     */
    public InfoWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        bindViews();
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.info_window_view, this);
    }

    /**
     * The label follows the button's current checked state, which the listener also receives:
     * checked shows remove_from_route and unchecked shows add_to_route.
     */
    private static void toggleRouteAdd(InfoWindowController.InfoWindowListener listener, final View v) {
        MaterialButton button = (MaterialButton) v;
        boolean wasChecked = button.isChecked();
        button.setText(wasChecked ? R.string.remove_from_route : R.string.add_to_route);
        listener.onIWSaveToggle(button, wasChecked);
    }

    /**
     * All three pin buttons report through onIWPinToggle, passing the button that was clicked.
     */
    private void togglePinSecondary(InfoWindowController.InfoWindowListener listener, final View v) {
        // State and label are read from the pin button itself; checked shows unpin.
        boolean wasChecked = pinSecondaryButton.isChecked();
        pinSecondaryButton.setText(wasChecked ? R.string.unpin : R.string.pin);
        listener.onIWPinToggle(pinSecondaryButton, wasChecked);
    }

    private void togglePinTertiary(InfoWindowController.InfoWindowListener listener, final View v) {
        boolean wasChecked = pinTertiaryButton.isChecked();
        pinTertiaryButton.setText(wasChecked ? R.string.unpin : R.string.pin);
        listener.onIWPinToggle(pinTertiaryButton, wasChecked);
    }

    private void togglePin(InfoWindowController.InfoWindowListener listener, final View v) {
        boolean wasChecked = pinButton.isChecked();
        pinButton.setText(wasChecked ? R.string.unpin : R.string.pin);
        listener.onIWPinToggle(pinButton, wasChecked);
    }

    /**
     * The listener gets a null view and the switch's checked state; checked shows alarm_on.
     */
    private void toggleAlarm(InfoWindowController.InfoWindowListener listener, final View v) {
        boolean wasChecked = alarmSwitch.isChecked();

        alarmSwitch.setText(wasChecked ? R.string.alarm_on : R.string.alarm_off);
        listener.onIWAlarmToggle(null, wasChecked);
    }

    private static void handlePolyColorClick(final InfoWindowController.InfoWindowListener listener, final View v) {
        listener.onIWPolyColor(v);
    }

    private static void handlePolyDeleteClick(final InfoWindowController.InfoWindowListener listener, final View v) {
        listener.onIWPolyDelete(v);
    }

    /**
     * Every call scrolls all three rows back to the start, so a row that is shown again does not
     * keep an offset from earlier content.
     */
    private void setSectionVisible(View section, boolean visible) {
        section.setVisibility(visible ? View.VISIBLE : View.GONE);
        secondaryScroll.setScrollX(0);
        primaryScroll.setScrollX(0);
        tertiaryScroll.setScrollX(0);
    }

    /**
     * Phone and web become INVISIBLE, keeping their space, unlike the GONE used in showPlace.
     * Sections and rows keep their visibility.
     */
    public void clearContent() {
        titleView.setText("");
        subtitleView.setText("");
        setSubtitleCompact("");

        setPinChecked(false);

        placeSection.clear();

        ratingText.setText("");
        ratingBar.setRating(0);
        setPinRouteAddChecked(false);

        phoneView.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.INVISIBLE);
        geofenceSection.clear();
    }

    protected void bindViews() {
        titleView = findViewById(R.id.infowindow_title);
        subtitleView = findViewById(R.id.infowindow_subtitle);
        progressBar = findViewById(R.id.infowindow_progress);

        placeSection = findViewById(R.id.infowindow_place_section);
        primaryContainer = findViewById(R.id.infowindow_primary_container);
        primaryScroll = findViewById(R.id.infowindow_primary_scroll);

        geofenceSection = findViewById(R.id.infowindow_geofence_section);
        secondaryContainer = findViewById(R.id.infowindow_secondary_container);
        secondaryScroll = findViewById(R.id.infowindow_secondary_scroll);

        tertiaryScroll = findViewById(R.id.infowindow_tertiary_scroll);

        routeAddButton = findViewById(R.id.infowindow_route_add_button);
        pinButton = findViewById(R.id.infowindow_pin_button);
        ratingText = findViewById(R.id.infowindow_rating_text);
        ratingBar = findViewById(R.id.infowindow_rating_bar);
        phoneView = findViewById(R.id.infowindow_phone);
        webView = findViewById(R.id.infowindow_web);

        compactSubtitleView = findViewById(R.id.infowindow_compact_subtitle);
        pinSecondaryButton = findViewById(R.id.infowindow_secondary_pin_button);
        editAlarmButton = findViewById(R.id.infowindow_edit_alarm_button);
        alarmSwitch = findViewById(R.id.infowindow_alarm_switch);
        deleteAlarmButton = findViewById(R.id.infowindow_delete_alarm_button);

        pinTertiaryButton = findViewById(R.id.infowindow_tertiary_pin_button);

        polyDeleteView = findViewById(R.id.infowindow_poly_delete);
        polyColorButton = findViewById(R.id.infowindow_poly_color_button);
    }

    /**
     * selectedTag picks the row: 1 for a place, 2 for a shape, 3 for an alarm. Any other value
     * leaves the rows as they were, but both detail sections are hidden in every case. The marker
     * must be non-null whenever the place has no usable address.
     */
    public void showPlace(Place place, Marker marker, int selectedTag) {
        // The title is left unchanged when the place or its name is missing.
        if (place != null && !TextUtils.isEmpty(place.name))
            setTitle(place.name);

        String subtitle = "";
        // Without a place, the map position is shown as for a place with no address.
        if (place != null && !TextUtils.isEmpty(place.address) && !place.address.equals(place.name)) {
            // Removes the name prefix from the address: name "Cafe" and address "Cafe, Main St 5"
            // give "Main St 5".
            subtitle = place.address.replace(place.name + ", ", "");
        } else if (marker.getPosition() != null) {
            subtitle = CameraUtils.formatLatLng(marker.getPosition());
        }
        setSubtitle(subtitle);
        setPlaceDetailsLoadingInProgress(false);

        // Pin and route states come from the marker's tag data, not from the place.
        setPinChecked(MarkerTags.isPinned(marker));
        setPinRouteAddChecked(MarkerTags.hasNavigationPosition(marker));
        switch (selectedTag) {
            case 1: // place
                setSectionVisible(primaryContainer, false);
                setSectionVisible(primaryScroll, true);
                setSectionVisible(secondaryScroll, false);
                setSectionVisible(secondaryContainer, false);
                // Place mode shows the pin and route buttons and hides phone and web with GONE.
                pinButton.setVisibility(VISIBLE);
                routeAddButton.setVisibility(VISIBLE);
                phoneView.setVisibility(GONE);
                webView.setVisibility(GONE);
                setSectionVisible(tertiaryScroll, false);
                break;
            case 3: // alarm
                setSectionVisible(primaryContainer, false);
                setSectionVisible(primaryScroll, false);
                setSectionVisible(secondaryContainer, false);
                setSectionVisible(secondaryScroll, true);
                // Alarm mode shows the secondary row but hides its switch, edit and delete
                // buttons; setGeofence is what shows them.
                setSectionVisible(alarmSwitch, false);
                setSectionVisible(editAlarmButton, false);
                setSectionVisible(deleteAlarmButton, false);
                setSectionVisible(tertiaryScroll, false);
                break;
            case 2: // shape
                setSectionVisible(primaryContainer, false);
                setSectionVisible(primaryScroll, false);
                setSectionVisible(secondaryContainer, false);
                setSectionVisible(secondaryScroll, false);
                setSectionVisible(tertiaryScroll, true);
                // Shape mode shows only the tertiary pin, hiding color and delete.
                setSectionVisible(pinTertiaryButton, true);
                setSectionVisible(polyColorButton, false);
                setSectionVisible(polyDeleteView, false);
                break;
        }
        setSectionVisible(placeSection, false);
        setSectionVisible(geofenceSection, false);
    }

    /**
     * Shows the alarm layout: the secondary row with switch, edit and delete, plus the geofence
     * section. The message goes to the compact subtitle, and the main subtitle is hidden by
     * passing an empty string.
     */
    public void setGeofence(final Geofence geofence) {
        setTitle(geofence.text);
        setSubtitleCompact(geofence.message);
        setSubtitle("");
        setPinChecked(geofence.pinned);
        geofenceSection.setGeofence(geofence);
        setAlarmSwitchEnabled(geofence.enabled);
        setSectionVisible(primaryContainer, false);
        setSectionVisible(placeSection, false);
        setSectionVisible(primaryScroll, false);
        setSectionVisible(secondaryContainer, true);
        setSectionVisible(geofenceSection, true);
        setSectionVisible(secondaryScroll, true);
        setSectionVisible(alarmSwitch, true);
        setSectionVisible(editAlarmButton, true);
        setSectionVisible(deleteAlarmButton, true);
        setSectionVisible(tertiaryScroll, false);
    }

    /**
     * Until this runs, the state setters reattach null listeners, leaving those buttons without
     * click handling. Color and delete listeners are not stored, since no setter detaches them.
     */
    public void setOnIWActionsClickListener(final InfoWindowController.InfoWindowListener actionListener) {
        routeAddClickListener = v -> toggleRouteAdd(actionListener, v);

        pinSecondaryClickListener = v -> togglePinSecondary(actionListener, v);

        pinTertiaryClickListener = v -> togglePinTertiary(actionListener, v);

        pinClickListener = v -> togglePin(actionListener, v);

        pinButton.setOnClickListener(pinClickListener);
        routeAddButton.setOnClickListener(routeAddClickListener);

        phoneView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                actionListener.onIWPhoneClick(v);
            }
        });

        webView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                actionListener.onIWWebClick(v);
            }
        });

        alarmSwitchClickListener = v -> toggleAlarm(actionListener, v);

        pinSecondaryButton.setOnClickListener(pinSecondaryClickListener);
        alarmSwitch.setOnClickListener(alarmSwitchClickListener);

        deleteAlarmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                actionListener.onIWDeleteAlarm(v);
            }
        });

        editAlarmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                actionListener.onIWEditAlarm(v);
            }
        });

        pinTertiaryButton.setOnClickListener(pinTertiaryClickListener);
        polyColorButton.setOnClickListener(v -> handlePolyColorClick(actionListener, v));
        polyDeleteView.setOnClickListener(v -> handlePolyDeleteClick(actionListener, v));
    }

    /**
     * Puts all three pin buttons into one state and label, so each row shows the same pin state.
     * Their click listeners are detached during the change and then restored from the stored
     * fields.
     */
    public void setPinChecked(boolean pinned) {
        pinButton.setOnClickListener(null);
        pinSecondaryButton.setOnClickListener(null);
        pinTertiaryButton.setOnClickListener(null);

        pinButton.setChecked(pinned);
        pinSecondaryButton.setChecked(pinned);
        pinTertiaryButton.setChecked(pinned);

        pinButton.setText(pinned ? R.string.unpin : R.string.pin);
        pinSecondaryButton.setText(pinned ? R.string.unpin : R.string.pin);
        pinTertiaryButton.setText(pinned ? R.string.unpin : R.string.pin);

        pinButton.setOnClickListener(pinClickListener);
        pinSecondaryButton.setOnClickListener(pinSecondaryClickListener);
        pinTertiaryButton.setOnClickListener(pinTertiaryClickListener);
    }

    /**
     * Same detach, set and reattach sequence as setPinChecked, for the route button only.
     */
    public void setPinRouteAddChecked(final boolean checked) {
        routeAddButton.setOnClickListener(null);

        routeAddButton.setChecked(checked);
        routeAddButton.setText(checked ? R.string.remove_from_route : R.string.add_to_route);

        routeAddButton.setOnClickListener(routeAddClickListener);

    }

    /**
     * GONE when idle, so the spinner takes no space.
     */
    public void setPlaceDetailsLoadingInProgress(final boolean inProgress) {
        progressBar.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }

    public void setPolyColor(int color) {
    }

    /**
     * Perimeter and area come from the polygon's points through GeoMath and are formatted by
     * AreaFormatter into two subtitle lines. The tertiary row then shows color and delete but not
     * pin.
     */
    public void setPolyFigure(Polygon polygon) {
        final double perimeter = GeoMath.pathLength(polygon.getPoints());
        final double area = GeoMath.areaOfPolygon(polygon.getPoints());

        String sPerimeter = AreaFormatter.formatDistance(perimeter);
        String sArea = AreaFormatter.formatArea(area);

        setTitle(getResources().getString(R.string.polygon_title));
        setSubtitle(getResources().getString(R.string.length_format, sPerimeter) + "\n" + getResources().getString(R.string.area_format, sArea));
        setPolyColor(polygon.getStrokeColor());
        setSectionVisible(primaryContainer, false);
        setSectionVisible(placeSection, false);
        setSectionVisible(primaryScroll, false);
        setSectionVisible(secondaryContainer, false);
        setSectionVisible(geofenceSection, false);
        setSectionVisible(secondaryScroll, false);
        setSectionVisible(tertiaryScroll, true);
        setSectionVisible(polyColorButton, true);
        setSectionVisible(polyDeleteView, true);
        setSectionVisible(pinTertiaryButton, false);
    }

    /**
     * Polyline variant with a single length line and the same tertiary row as the polygon.
     */
    public void setPolyFigure(Polyline polyline) {
        final double perimeter = GeoMath.pathLength(polyline.getPoints());

        String sPerimeter = AreaFormatter.formatDistance(perimeter);

        setTitle(getResources().getString(R.string.polyline_title));
        setPolyColor(polyline.getColor());
        setSubtitle(getResources().getString(R.string.length_format, sPerimeter));
        setSectionVisible(primaryContainer, false);
        setSectionVisible(placeSection, false);
        setSectionVisible(primaryScroll, false);
        setSectionVisible(secondaryContainer, false);
        setSectionVisible(geofenceSection, false);
        setSectionVisible(secondaryScroll, false);
        setSectionVisible(tertiaryScroll, true);
        setSectionVisible(polyColorButton, true);
        setSectionVisible(polyDeleteView, true);
        setSectionVisible(pinTertiaryButton, false);
    }

    /**
     * Zero means no rating: the bar is hidden and no_rating is shown. Otherwise one decimal is
     * shown in the default locale, so 4.26 gives "4.3" where the decimal mark is a dot.
     */
    public void setRating(double rating) {
        if (rating == 0d) {
            ratingBar.setVisibility(View.GONE);
            ratingText.setText(R.string.no_rating);
            ratingText.setTextColor(getResources().getColor(R.color.no_rating_text));
        } else {
            ratingText.setText(String.format("%.1f", rating));
            ratingText.setTextColor(getResources().getColor(R.color.rating_text));
            ratingBar.setRating((float) rating);
            ratingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty or null subtitle hides the view and keeps its old text.
     */
    public void setSubtitle(final String subtitle) {
        if (TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(GONE);
        } else {
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(VISIBLE);
        }
    }

    public void setSubtitleCompact(String text) {
        if (TextUtils.isEmpty(text)) {
            compactSubtitleView.setVisibility(GONE);
        } else {
            compactSubtitleView.setText(text);
            compactSubtitleView.setVisibility(VISIBLE);
        }
    }

    public void setTitle(final String title) {
        titleView.setText(title);
    }

    public InfowindowGeofenceSection getGeofenceSection() {
        return geofenceSection;
    }

    /**
     * Sets the checked state and the label with the click listener detached, then reattaches the
     * stored listener, as setPinChecked does.
     */
    private void setAlarmSwitchEnabled(boolean enabled) {
        alarmSwitch.setOnClickListener(null);
        alarmSwitch.setChecked(enabled);
        alarmSwitch.setText(enabled ? R.string.alarm_on : R.string.alarm_off);
        alarmSwitch.setOnClickListener(alarmSwitchClickListener);
    }

}
