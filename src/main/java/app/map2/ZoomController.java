/*
 * Clicks go through the listener field as it stands at click time, so setListener must run before
 * the user can tap, and the listener can be swapped later. bindViews runs from the constructor and
 * expects the center button and the zoom control in the activity's layout.
 */
package app.map2;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.talvenia.basetna.tnamap.views.ZoomControlView;
import com.talvenia.gpsalarm.R;

/**
 * Binds the map zoom control and the center and action buttons of an activity
 * using {@code activity.findViewById}, and forwards their clicks to a {@link ZoomListener}.
 */
public class ZoomController {
    public View actionButton;
    public View containerView;
    public ImageButton centerButton;
    public ZoomControlView zoomControl;

    protected ZoomListener listener;
    protected AppCompatActivity activity;

    public ZoomController(AppCompatActivity activity) {
        this.activity = activity;
        this.bindViews();
    }

    public void bindViews() {
        centerButton = activity.findViewById(R.id.centerButton);
        zoomControl = activity.findViewById(R.id.zoomControl);
        actionButton = activity.findViewById(R.id.actionButton);
        containerView = activity.findViewById(R.id.containerView);

        zoomControl.setOnZoomButtonListener(new ZoomControlView.ZoomListener() {
            @Override
            public void zoomOut() {
                listener.onZoomOutClicked();

            }

            @Override
            public void zoomIn() {
                listener.onZoomInClicked();
            }
        });

        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCenterClicked();
            }
        });

        // Only the action button may be absent. A missing center button or zoom control makes
        // bindViews fail when it sets their listeners.
        if (actionButton != null) {
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onActionClicked();
                }
            });
        }
    }

    public void setListener(ZoomListener listener) {
        this.listener = listener;
    }
}
