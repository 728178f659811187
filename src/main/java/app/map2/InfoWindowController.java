/*
 * Drives the show and hide animations of an info window container and tracks whether it counts as
 * visible. The constructor finds the info window and details views inside the container, hands the
 * listener to the info window for its action buttons, and loads both animations. The animation
 * callbacks, not setVisible, flip the visible flag, change the container's visibility and notify
 * the listener. showMarker records the marker and can clear the window content without touching
 * visibility. InfoWindowListener is the one callback interface for visibility changes and the
 * window's action buttons.
 */
package app.map2;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.android.material.button.MaterialButton;
import com.talvenia.basetna.tnamap.views.InfoWindowView;

import com.google.android.gms.maps.model.Marker;
import com.talvenia.gpsalarm.R;

public class InfoWindowController {
    private InfoWindowListener listener;
    protected Context context;
    private final View container;
    protected Marker marker;
    protected InfoWindowView infoWindow;
    private boolean visible;
    private Animation showAnimation, hideAnimation;
    private View detailsView;

    /**
     * The container must hold views with the info window and details ids. initAnimations runs last
     * because its callbacks use the container and listener stored above.
     */
    public InfoWindowController(Context context, View container, InfoWindowListener listener) {
        this.context = context;
        this.container = container;
        infoWindow = container.findViewById(R.id.infoWindowView);
        detailsView = container.findViewById(R.id.infoWindowDetails);
        this.listener = listener;
        infoWindow.setOnIWActionsClickListener(listener);
        initAnimations();
    }

    /**
     * Centralized method to animate the container for different views
     */
    private void animateVisibility(boolean show, Boolean detailsVisible) {
        // A null detailsVisible leaves the details view as it is. setVisible passes true when
        // showing and null when hiding, so the details stay in place while the window animates
        // out.
        if (detailsVisible != null) {
            detailsView.setVisibility(detailsVisible ? View.VISIBLE : View.GONE);
        }

        // Avoid redundant animation
        if ((this.isVisible() && show) || (!this.isVisible() && !show)) {
            return;
        }

        // When setting visible, we go from hidden to visible so we start Showing Animation
        container.startAnimation(show ? showAnimation : hideAnimation);
    }

    // MAP INTEGRATION ====================================================================

    public Marker getMarker() {
        return marker;
    }

    protected void initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.view_window_popup2);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.view_window_popup_out);

        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The flag and the container change at animation start, so isVisible already
                // reports true during the show animation and a second show request is skipped.
                visible = true;
                container.setVisibility(View.VISIBLE);
                listener.onVisibilityChanged(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The flag is cleared at the start so a repeated hide is skipped, but the
                // container is set GONE and the listener told only at the end, keeping it on
                // screen while it animates out.
                visible = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                container.setVisibility(View.GONE);
                listener.onVisibilityChanged(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });


    }

    public boolean isVisible() {
        return visible;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    /**
     * Use this for showing the info based on a marker
     */
    public View showMarker(Marker marker, boolean clear) {
        // Only stores the marker and, when clear is true, empties the window content. Showing it
        // still needs a separate setVisible(true).
        setMarker(marker);
        if (clear)
        {
            infoWindow.clearContent();
        }
        return null;
    }

    /**
     * Use this for changing the visibility state of info-view having a marker. This will not
     * override the information.
     */
    public void setVisible(boolean visible) {
        // Showing also forces the details view visible; hiding passes null so the details keep
        // their current state.
        animateVisibility(visible, visible ? true : null);
    }

    // USER INTERACTION=================================================================

    public interface InfoWindowListener {
        InfoWindowController getInfoWindowController();

        /**
         * Called with true when the show animation starts and with false when the hide animation
         * ends, not when setVisible is called.
         */
        void onVisibilityChanged(boolean visible);

        void onIWPinToggle(MaterialButton button, boolean checked);

        void onIWSaveToggle(MaterialButton button, boolean checked);

        void onIWDeleteAlarm(View view);

        void onIWEditAlarm(View view);

        void onIWPhoneClick(View view);

        void onIWPolyColor(View view);

        void onIWPolyDelete(View view);

        void onIWWebClick(View view);

        void onIWAlarmToggle(MaterialButton button, boolean checked);
    }

}
