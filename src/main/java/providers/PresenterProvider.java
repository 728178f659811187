package providers;

import app.rating.DebugSettings;
import pro.ProManager;

/**
 * Gives the map presenter its dependencies.
 */
public class PresenterProvider {

    /**
     * The rate and pro rules the presenter reads.
     */
    public DebugSettings build() {
        // Every build returns the same shared ProManager, seen as DebugSettings.
        return ProManager.getInstance();
    }
}
