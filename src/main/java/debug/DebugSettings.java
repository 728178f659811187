package debug;

import pro.ProManager;

/**
 * The settings screens' view of the pro rules: refresh() evaluates the restrict rules again.
 */
public final class DebugSettings {
    private DebugSettings() {
    }

    /** True while the app's use is restricted; the extra settings are then left out. */
    public static boolean refresh() {
        // Asked on every call; nothing here keeps the answer.
        return ProManager.getInstance().isRestricted();
    }
}
