/*
 * A LinearLayout that inflates its own child layout to show a place's type, address and phone in a
 * map info window. The constructor looks up the views, setType shows or hides the type line, and
 * clear blanks the text.
 */
package com.talvenia.basetna.tnamap.views.place;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvenia.gpsalarm.R;

/**
 * Inflate and store views to show place details in a map info window
 */
public class InfowindowPlaceSection extends LinearLayout {

	private TextView typeView;
	private LinearLayout container;
	private TextView addressView;
	private TextView phoneView;

	public InfowindowPlaceSection(Context context, AttributeSet attrs) {
		super(context,attrs);
		initViews(context);
	}
	
	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.infowindow_place_section, this);
		
		typeView = findViewById(R.id.place_type);
		container = findViewById(R.id.place_container);
		addressView = findViewById(R.id.place_address);
		phoneView = findViewById(R.id.place_phone);
	}

	/**
	 * Only the text is blanked; if an earlier setType hid typeView, it stays GONE.
	 */
	public void clear() {
		typeView.setText("");
		addressView.setText("");
		phoneView.setText("");
	}

	public void setType(String type) {
		// TextUtils.isEmpty is true for both null and "". In either case the type line is set to
		// GONE, so it takes no space, instead of showing blank text.
		if (TextUtils.isEmpty(type)) {
			typeView.setVisibility(GONE);
		} else {
			typeView.setVisibility(VISIBLE);
			typeView.setText(type);
		}
	}

}
