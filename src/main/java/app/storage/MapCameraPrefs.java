package app.storage;

import com.google.android.gms.location.ActivityTransitionEvent;
import com.talvenia.basetna.TnaApp;
import com.talvenia.gpsalarm.R;

import app.prefs.PrefsStore;

/**
 * Keeps the last activity transition in preferences.
 */
public class MapCameraPrefs {
	private static MapCameraPrefs instance;
	protected MapCameraPrefs() {

	}
	public static MapCameraPrefs getInstance() {
		if (instance == null) {
			instance = new MapCameraPrefs();
		}
		return instance;
	}
	/**
	 * Preference keys come from string resources, so the app context must exist before this class
	 * loads.
	 */
	public static final String keyActivityType = TnaApp.appContext.getResources().getString(R.string.prefKeyX);
	public static final String keyTransitionType = TnaApp.appContext.getResources().getString(R.string.prefKeyY);
	public static final String keyTime = TnaApp.appContext.getResources().getString(R.string.prefKeyTime);
	public ActivityTransitionEvent loadLastTransition() {
		int activityType = PrefsStore.prefs().getInt(keyActivityType, -1);
		int transitionType = PrefsStore.prefs().getInt(keyTransitionType, -1);
		long time = PrefsStore.prefs().getLong(keyTime, -1);
		// A missing activity or transition type, stored as the default -1, means no saved state and
		// returns null.
		if ((activityType == -1) || (transitionType == -1)) {
			return null;
		}
		return new ActivityTransitionEvent(activityType, transitionType, time);
	}
	public void saveLastTransition(ActivityTransitionEvent event) {
		PrefsStore.prefs().putInt(keyActivityType, event.getActivityType());
		PrefsStore.prefs().putInt(keyTransitionType, event.getTransitionType());
		// The saved time is the moment of saving, not the time held in the event.
		PrefsStore.prefs().putLong(keyTime, System.currentTimeMillis());
	}
}
