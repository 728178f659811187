/*
 * Holds the three buttons of an inflated fragment_select_two_locations layout, found once by id in
 * the private constructor; inflate creates the layout, attaches it to parent only when asked and
 * wraps its root.
 */
package com.talvenia.basetna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talvenia.basetna.R;

/**
 * The views of layout fragment_select_two_locations.
 */
public final class FragmentSelectTwoLocationsBinding {
    private final LinearLayout rootView;
    public final Button firstLocation;
    public final Button secondLocation;
    public final Button doneButton;

    private FragmentSelectTwoLocationsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        firstLocation = rootView.findViewById(R.id.first_location);
        secondLocation = rootView.findViewById(R.id.second_location);
        doneButton = rootView.findViewById(R.id.done_button);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The layout root must be a LinearLayout for the cast to hold; parent may be null only when
     * attachToParent is false, since addView is called on it otherwise.
     */
    public static FragmentSelectTwoLocationsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_select_two_locations, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentSelectTwoLocationsBinding((LinearLayout) root);
    }
}
