/*
 * Holds the views of one inflated fragment_select_location layout as fields, so callers reach them
 * without repeated id lookups. inflate builds the layout, adds it to the parent only when asked,
 * and hands the root to the private constructor, which resolves each child view once. getRoot
 * gives that root back as the fragment's view.
 */
package com.talvenia.basetna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenia.basetna.R;

/**
 * The views of layout fragment_select_location, shared by the quick actions and the select
 * location screens.
 */
public final class FragmentSelectLocationBinding {
    /**
     * Kept private and reached through getRoot, typed as the layout's root class.
     */
    private final NestedScrollView rootView;
    public final TextView addLocationButton;
    public final TextView myLocationButton;
    public final LinearLayout optionalContainer;
    public final LinearLayout gpsaActions;
    public final TextView addAlarm;
    public final TextView addAlarmIn;
    public final LinearLayout tmActions;
    public final TextView compareStreetSat;
    public final TextView compareZoomed;
    public final TextView compareTwoLocations;
    public final TextView multiSearch;
    public final TextView historyTitle;
    public final TextView emptyText;
    public final RecyclerView historyList;
    public final View snackbarAnchor;

    /**
     * Each lookup searches only this root's tree; a field stays null when the layout has no view
     * with that id.
     */
    private FragmentSelectLocationBinding(NestedScrollView rootView) {
        this.rootView = rootView;
        addLocationButton = rootView.findViewById(R.id.add_location_button);
        myLocationButton = rootView.findViewById(R.id.my_location_button);
        optionalContainer = rootView.findViewById(R.id.optional_container);
        gpsaActions = rootView.findViewById(R.id.gpsa_actions);
        addAlarm = rootView.findViewById(R.id.add_alarm);
        addAlarmIn = rootView.findViewById(R.id.add_alarm_in);
        tmActions = rootView.findViewById(R.id.tm_actions);
        compareStreetSat = rootView.findViewById(R.id.compare_street_sat);
        compareZoomed = rootView.findViewById(R.id.compare_zoomed);
        compareTwoLocations = rootView.findViewById(R.id.compare_two_locations);
        multiSearch = rootView.findViewById(R.id.multi_search);
        historyTitle = rootView.findViewById(R.id.history_title);
        emptyText = rootView.findViewById(R.id.empty_text);
        historyList = rootView.findViewById(R.id.history_list);
        snackbarAnchor = rootView.findViewById(R.id.snackbar_anchor);
    }

    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * The layout's root must be a NestedScrollView or the cast fails. Inflating with
     * attachToParent false still lets parent supply the layout params, and the explicit addView
     * then attaches the root; when attachToParent is true, parent must not be null.
     */
    public static FragmentSelectLocationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_select_location, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentSelectLocationBinding((NestedScrollView) root);
    }
}
