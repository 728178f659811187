package debug;

import com.talvenia.basetna.TnaApp;

/**
 * Developer mode is on in a debuggable build of the app.
 */
public final class DeveloperMode {
    private DeveloperMode() {
    }

    public static boolean isEnabled() {
        return TnaApp.Companion.isDebug();
    }

    /**
     * Gives the same answer as isEnabled(), from the app's debug flag.
     */
    public static boolean check() {
        return isEnabled();
    }
}
