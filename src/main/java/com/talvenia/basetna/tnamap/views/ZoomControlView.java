/*
 * Compound view with zoom-in and zoom-out images that forward their clicks to one ZoomListener.
 * The buttons are found right after inflation in the constructor. setOnZoomButtonListener stores
 * the listener and attaches the click handlers, so clicks do nothing before it is called.
 */
package com.talvenia.basetna.tnamap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvenia.gpsalarm.R;

/**
 * A view with zoom in/out buttons.
 */
public class ZoomControlView extends LinearLayout {

    private ImageView zoomInButton, zoomOutButton;
    private ZoomListener listener;

    public ZoomControlView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflateViews();
    }

    private void inflateViews() {
        // Inflates with this view as the parent, so both buttons become its children and
        // findViewById can reach them.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.zoom_control_view, this);

        zoomInButton = findViewById(R.id.zoom_in_button);
        zoomOutButton = findViewById(R.id.zoom_out_button);
    }

    /**
     * Sets a zoom listener that gets fired when the zoom buttons are pressed.
     */
    public void setOnZoomButtonListener(final ZoomListener listener) {
        this.listener = listener;
        // Each handler reads the field at click time, so a later call with another listener
        // redirects clicks. A null listener is stored as is and would fail on the next click.
        zoomInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                ZoomControlView.this.listener.zoomIn();
            }
        });
        zoomOutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                ZoomControlView.this.listener.zoomOut();
            }
        });
    }

    /**
     * Two calls with no arguments, so the receiver decides how far to zoom.
     */
    public interface ZoomListener {
        void zoomIn();

        void zoomOut();
    }

}
