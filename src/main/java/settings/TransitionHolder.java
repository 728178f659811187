package settings;

import geo.alert.GeofenceTransition;
import prefs.AppSettings;

/**
 * The monitoring state of this process: the alarm ringing now and the last figures of the
 * location analysis; the settings come from AppSettings.
 */
public final class TransitionHolder {
    private static final TransitionHolder instance = new TransitionHolder();

    /**
     * Null when no alarm is ringing. Kept in memory only, so it is lost when the process ends.
     */
    private GeofenceTransition current;
    private double bufferSize;
    private double currentSpeed;
    private long timeToTransition;

    private TransitionHolder() {
    }

    public static TransitionHolder getInstance() {
        return instance;
    }

    /**
     * Returns the shared settings, so each check reads the preferences as they stand now.
     */
    public static AppSettings getSettings() {
        return AppSettings.getInstance();
    }

    /**
     * Synchronized, so a reader sees the last value set from any thread.
     */
    public synchronized GeofenceTransition getCurrent() {
        return current;
    }

    public synchronized void setCurrent(GeofenceTransition current) {
        this.current = current;
    }

    public boolean isMonitoringEnabled() {
        return getSettings().isEnabled();
    }

    /**
     * Fences are registered with no initial trigger, so registering again (at every start of the
     * process) doesn't fire an alarm the device is already in.
     */
    public int getInitialTrigger() {
        return 0;
    }

    public void setBufferSize(double bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setCurrentSpeed(double currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public void setTimeToTransition(long timeToTransition) {
        this.timeToTransition = timeToTransition;
    }
}
