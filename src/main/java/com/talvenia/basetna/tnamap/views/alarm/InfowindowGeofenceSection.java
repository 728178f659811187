package com.talvenia.basetna.tnamap.views.alarm;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.geofence.Geofence;
import transitions.TransitionNames;

import maps.MapOverlay;

import res.IdRes;
import res.LayoutRes;
import res.ResourceIds;

/**
 * Inflate and store views to show <code>Geofence</code> details in a map info window
 */
public class InfowindowGeofenceSection extends LinearLayout {

	private TextView transitionText;
	private TextView radiusText;
	private TextView repeatingText;

	/**
	 * Inflates its own layout in the constructor, so the section works when declared in XML; the
	 * text view fields are only set after this returns.
	 */
	public InfowindowGeofenceSection(Context context, AttributeSet attrs) {
		super(context,attrs);
		initViews(context);
	}
	
	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the inflated layout as children of this LinearLayout; findViewById below relies
		// on that.
		inflater.inflate(LayoutRes.infowindow_geofence_section, this);
		
		radiusText = (TextView) findViewById(IdRes.geofence_radius);
		transitionText = (TextView) findViewById(IdRes.geofence_transition);
		repeatingText = (TextView) findViewById(IdRes.geofence_repeating);
	}
	
	private void setRadius(String radius) {
		radiusText.setText(radius);
	}

	private void setRepeating(boolean repeating) {
		Resources resources = getResources();
		repeatingText.setText(repeating ? resources.getString(ResourceIds.repeating_yes) : resources.getString(ResourceIds.repeating_no));
	}

	/**
	 * The transition code is mapped to a string resource id by TransitionNames, then resolved
	 * through the context.
	 */
	private void setTransition(int transition) {
		transitionText.setText(getContext().getString(TransitionNames.labelFor(transition)));
	}

	/**
	 * Empties the text but leaves every view visible; setGeofence refills all three.
	 */
	public void clear() {
		radiusText.setText("");
		transitionText.setText("");
		repeatingText.setText("");
	}

	public void setGeofence(Geofence geofence) {
		// The distance is converted to display units before formatting, so the shown number
		// depends on the unit setting rather than the stored value.
		setRadius(MapOverlay.formatRadius(MapOverlay.toDisplayUnits(geofence.distance)));
		setTransition(geofence.transition);
		setRepeating(geofence.repeating);
	}

}
