package navdrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.talvenia.gpsalarm.R;

import app.geofence.Geofence;
import navigation.NavDrawer;

/**
 * One alarm in the drawer: its name, its on/off switch and a "more" button. The switch and the
 * button carry the alarm as their tag, so their listeners know which alarm they act on.
 */
public class NavDrawerListItemView extends LinearLayout {
    private final TextView nameView;
    private final SwitchCompat enabledSwitch;
    private final View moreButton;
    private Geofence geofence;
    private NavDrawer.NavDrawerListener listener;

    public NavDrawerListItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.tna_nav_drawer_list_item, this);
        nameView = findViewById(R.id.nav_item_name);
        enabledSwitch = findViewById(R.id.nav_item_enabled);
        moreButton = findViewById(R.id.nav_item_more);
        // A tap on the row is the pick; the switch and the button take their own taps.
        setOnClickListener(v -> {
            if (listener != null) {
                // geofence is null until the row is bound.
                listener.onNavItemClicked(geofence);
            }
        });
    }

    /**
     * Binds the row to the alarm: its name, its enabled switch and the alarm as the tag of the
     * switch and of the "more" button. Setting the switch here is not a user's change: the
     * listener acts only on a pressed switch.
     */
    public void setNavDrawerListItem(Geofence geofence) {
        this.geofence = geofence;
        nameView.setText(geofence.text);
        // setChecked also fires an attached change listener, as a reused row's switch flips to the
        // new alarm's state.
        enabledSwitch.setChecked(geofence.enabled);
        // Tags are replaced on every bind, so a reused row acts on the alarm it now shows.
        enabledSwitch.setTag(geofence);
        moreButton.setTag(geofence);
    }

    public void setOnNavDrawerListItemSelectedListener(NavDrawer.NavDrawerListener listener) {
        this.listener = listener;
    }

    public void setOnMoreClickListener(View.OnClickListener listener) {
        moreButton.setOnClickListener(listener);
    }

    public void setOnEnabledSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        enabledSwitch.setOnCheckedChangeListener(listener);
    }

    /**
     * A disabled row is greyed, as while the global switch is off.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A parent's enabled state doesn't pass to its children, so the name is greyed here; the
        // switch and button keep theirs.
        nameView.setEnabled(enabled);
    }
}
