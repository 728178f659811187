package radius;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvenia.gpsalarm.R;

import app.map3.AreaFormatter;

/**
 * The radius tool of the map's add modes: a SeekBar over the radius steps of a MapOverlay and a
 * label with the radius in the user's unit. Only changes made by the user reach the change
 * listener.
 */
public class MarkerRefresher implements SeekBar.OnSeekBarChangeListener {
    private final SeekBar seekBar;
    private final TextView label;
    private Runnable changeListener;

    public MarkerRefresher(Activity activity) {
        seekBar = activity.findViewById(R.id.radius_seekbar);
        label = activity.findViewById(R.id.radius_text);
        // Set once here. This object gets every change, from code or from the user, and decides
        // which changes reach the change listener.
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * The SeekBar gets one position per radius step of the overlay.
     */
    public void setOverlay(MapOverlay overlay) {
        // The max is the last step index, so with 10 steps the bar runs from 0 to 9.
        seekBar.setMax(MapOverlay.getStepCount() - 1);
        updateLabel();
    }

    public void setChangeListener(Runnable changeListener) {
        this.changeListener = changeListener;
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setProgress(int progress) {
        // The label is also updated here, because the bar reports no change when the progress
        // already has this value.
        seekBar.setProgress(progress);
        updateLabel();
    }

    /**
     * The radius of the current step, in metres.
     */
    public double getRadius() {
        return MapOverlay.radiusOf(getProgress());
    }

    /**
     * Back to the smallest radius.
     */
    public void reset() {
        setProgress(0);
    }

    private void updateLabel() {
        label.setText(label.getContext().getString(R.string.radius_label, AreaFormatter.formatDistance(getRadius())));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updateLabel();
        if (fromUser && changeListener != null) {
            changeListener.run();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
