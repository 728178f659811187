package analytics;

import android.app.Activity;

import logging.Logger;

/**
 * The app's analytics events. No analytics service is bundled, so each event goes to the log.
 */
public final class Analytics {
    private static final Analytics instance = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return instance;
    }

    public static Analytics get() {
        return instance;
    }

    public void initialize(Activity activity) {
        Logger.log("Analytics for %s", activity.getClass().getSimpleName());
    }

    public void logEvent(String event, String value) {
        Logger.log("Analytics event %s: %s", event, value);
    }

    public void track(String event, String value) {
        logEvent(event, value);
    }
}
