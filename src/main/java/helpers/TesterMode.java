package helpers;

import app.prefs.PrefsStore;

/**
 * Tester mode is turned on from the about screen (four quick taps on the version) and stays on;
 * it adds the tester rows to the settings.
 */
public final class TesterMode {
    private static final String KEY = "pref_tester_mode";

    private TesterMode() {
    }

    public static boolean isEnabled() {
        // Off until enable() is called.
        return PrefsStore.getInstance().getBoolean(KEY, false);
    }

    public static void enable() {
        // Nothing here clears the key, so once on it stays on.
        PrefsStore.getInstance().putBoolean(KEY, true);
    }
}
