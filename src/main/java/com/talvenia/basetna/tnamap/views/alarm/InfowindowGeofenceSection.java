/*
 * A LinearLayout that inflates its own child layout and fills it with a geofence's details for a
 * map info window. The constructor inflates the layout and looks up its three text views.
 * setGeofence then writes the formatted radius, the transition label and a yes/no repeating label,
 * and clear blanks all three.
 */
package com.talvenia.basetna.tnamap.views.alarm;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvenia.gpsalarm.R;

import app.geofence.Geofence;
import app.map3.AreaFormatter;

/**
 * Inflate and store views to show <code>Geofence</code> details in a map info window
 */
public class InfowindowGeofenceSection extends LinearLayout {

	/**
	 * Looked up once in initViews and reused by every setter, so they are non-null only after
	 * construction.
	 */
	private TextView transitionText;
	private TextView radiusText;
	private TextView repeatingText;

	public InfowindowGeofenceSection(Context context, AttributeSet attrs) {
		super(context,attrs);
		initViews(context);
	}
	
	private void initViews(Context context) {
		// Inflating into this attaches the layout's children to this view, which is why
		// findViewById on this finds them just below.
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.infowindow_geofence_section, this);
		
		radiusText = findViewById(R.id.geofence_radius);
		transitionText = findViewById(R.id.geofence_transition);
		repeatingText = findViewById(R.id.geofence_repeating);
	}
	
	private void setRadius(String radius) {
		radiusText.setText(radius);
	}

	private void setRepeating(boolean repeating) {
		Resources resources = getResources();
		// The flag picks between two string resources instead of showing the raw boolean.
		repeatingText.setText(repeating ? resources.getString(R.string.repeating_yes) : resources.getString(R.string.repeating_no));
	}

	/**
	 * The transition code is mapped to its label by Geofence.transitionName.
	 */
	private void setTransition(int transition) {
		transitionText.setText(Geofence.transitionName(transition));
	}

	public void clear() {
		radiusText.setText("");
		transitionText.setText("");
		repeatingText.setText("");
	}

	public void setGeofence(Geofence geofence) {
		// The radius is passed to AreaFormatter.formatDistance, and only its result is shown; the
		// three setters touch separate views, so their order does not matter.
		setRadius(AreaFormatter.formatDistance(geofence.radius));
		setTransition(geofence.transition);
		setRepeating(geofence.repeating);
	}

}
