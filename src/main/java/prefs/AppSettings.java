package prefs;

import com.google.android.gms.location.LocationRequest;
import com.talvenia.basetna.TnaApp;
import com.talvenia.gpsalarm.R;

import app.prefs.PrefsStore;
import geo.alert.GeofenceTransition;
import settings.TransitionHolder;

/**
 * The GPS alarm's settings, kept in the default preferences under the keys the settings screen
 * uses: the global monitoring switch, the location request and check timing, and the notification
 * type. Number settings are stored as strings, as list preferences keep them.
 */
public final class AppSettings {
    /**
     * Created when the class loads. It holds no state, and every getter reads the preferences on
     * each call.
     */
    private static final AppSettings instance = new AppSettings();

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return instance;
    }

    /**
     * Keys come from string resources so they match the settings screen's keys. TnaApp.appContext
     * must already be set before any getter runs.
     */
    private static String key(int resId) {
        return TnaApp.appContext.getString(resId);
    }

    /**
     * Stored values are strings, and the default goes through the same parse, so a missing key
     * gives the default. A stored value that is not a number throws NumberFormatException.
     */
    private static int getInt(int keyId, int defaultValue) {
        return Integer.parseInt(PrefsStore.getInstance().getString(key(keyId), String.valueOf(defaultValue)));
    }

    /** The global ON/OFF switch of monitoring. */
    public boolean isEnabled() {
        return PrefsStore.getInstance().getBoolean(key(R.string.pref_key_geofence_on), false);
    }

    public void setGeofenceOn(boolean on) {
        PrefsStore.getInstance().putBoolean(key(R.string.pref_key_geofence_on), on);
    }

    /**
     * This and the activity check both follow the global switch. Neither has a setting of its own.
     */
    public boolean isMonitoringEnabled() {
        return isEnabled();
    }

    public boolean isActivityMonitoringEnabled() {
        return isEnabled();
    }

    /** Sets the alarm that is ringing now; null when none is. */
    public void setPending(GeofenceTransition transition) {
        // Kept only in memory in TransitionHolder, so it does not outlive the process.
        TransitionHolder.getInstance().setCurrent(transition);
    }

    /** Seconds between fixes while near an alarm, before the divisor. */
    public int getBaseInterval() {
        return getInt(R.string.pref_key_base_interval, 120);
    }

    /**
     * The divisor of the base interval. With the defaults, 120 / 4 gives 30 seconds.
     */
    public int getIntervalDivisor() {
        return getInt(R.string.pref_key_interval_divisor, 4);
    }

    /** The LocationRequest priority (100 high accuracy, 102 balanced). */
    public int getPriority() {
        return getInt(R.string.pref_key_location_priority, LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /** 1 alarm notification, 2 ringing alarm, any other a standard notification. */
    public int getNotificationSetting() {
        return getInt(R.string.pref_key_notification_type, 2);
    }

    /**
     * Unlike the global switch, this defaults to on when the key was never written.
     */
    public boolean isForegroundEnabled() {
        return PrefsStore.getInstance().getBoolean(key(R.string.pref_key_foreground_enabled), true);
    }

    /** Seconds until the next check after one that found no alarm near. */
    public int getRetryDelay() {
        return getInt(R.string.pref_key_retry_delay, 300);
    }
}
