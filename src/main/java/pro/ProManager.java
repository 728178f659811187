package pro;

import app.rating.DebugSettings;

/**
 * The app's pro / trial check: the block and restrict rules of DebugSettings, as one instance.
 */
public final class ProManager extends DebugSettings {
    public static final String SCREEN_NAME = "pro_manager";

    /**
     * The only instance, since the constructor is private; callers read the rules through
     * getInstance.
     */
    private static final ProManager instance = new ProManager();

    private ProManager() {
    }

    public static ProManager getInstance() {
        return instance;
    }

    /** Unlocked means the restrict rules don't hold for this user. */
    public boolean isUnlocked() {
        return !isRestricted();
    }
}
