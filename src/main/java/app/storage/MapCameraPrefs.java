package app.storage;

import com.google.android.gms.location.ActivityTransitionEvent;
import com.talvenia.basetna.TnaApp;
import com.talvenia.gpsalarm.R;

import app.prefs.PrefsStore;

/**
 * Keeps the last map camera position in preferences.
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
	public static final String keyX = TnaApp.context.getResources().getString(R.string.prefKeyX);
	public static final String keyY = TnaApp.context.getResources().getString(R.string.prefKeyY);
	public static final String keyTime = TnaApp.context.getResources().getString(R.string.prefKeyTime);
	public ActivityTransitionEvent loadCameraState() {
		int x = PrefsStore.prefs().getInt(keyX, -1);
		int y = PrefsStore.prefs().getInt(keyY, -1);
		long time = PrefsStore.prefs().getLong(keyTime, -1);
		// A missing x or y, stored as the default -1, means no saved state and returns null.
		if ((x == -1) || (y == -1)) {
			return null;
		}
		return new ActivityTransitionEvent(x, y, time);
	}
	public void saveCameraState(ActivityTransitionEvent cameraState) {
		PrefsStore.prefs().putInt(keyX, cameraState.getActivityType());
		PrefsStore.prefs().putInt(keyY, cameraState.getTransitionType());
		// The saved time is the moment of saving, not the time held in the camera state.
		PrefsStore.prefs().putLong(keyTime, System.currentTimeMillis());
	}
}
