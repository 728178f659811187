/*
 * Reads and bumps a launch count kept under one preference key through a single shared instance;
 * countLaunch stores the current count plus one.
 */
package tracking;

import app.prefs.PrefsStore;

/**
 * Counts the starts of the app, kept in the preferences.
 */
public final class StartupTracker {
    private static final String PREF_KEY_LAUNCH_COUNT = "pref_launch_count";
    private static final StartupTracker instance = new StartupTracker();

    private StartupTracker() {
    }

    public static StartupTracker getInstance() {
        return instance;
    }

    public void countLaunch() {
        PrefsStore.getInstance().putInt(PREF_KEY_LAUNCH_COUNT, getLaunchCount() + 1);
    }

    public int getLaunchCount() {
        // A count never stored reads as 0, so the first countLaunch stores 1.
        return PrefsStore.getInstance().getInt(PREF_KEY_LAUNCH_COUNT, 0);
    }
}
