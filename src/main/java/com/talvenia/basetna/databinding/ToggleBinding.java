/*
 * Wraps an inflated toggle layout, whose LinearLayout root holds the pin and enable buttons looked
 * up once by id; inflate attaches the root to parent only when asked.
 */
package com.talvenia.basetna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talvenia.basetna.R;

/**
 * The views of layout toggle.
 */
public final class ToggleBinding {
    private final LinearLayout rootView;
    public final Button pinButton;
    public final Button enableButton;

    private ToggleBinding(LinearLayout rootView) {
        this.rootView = rootView;
        pinButton = rootView.findViewById(R.id.pin_button);
        enableButton = rootView.findViewById(R.id.enable_button);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Parent supplies the layout params during inflation; a root that is not a LinearLayout would
     * fail the cast.
     */
    public static ToggleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.toggle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ToggleBinding((LinearLayout) root);
    }
}
