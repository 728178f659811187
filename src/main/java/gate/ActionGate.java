package gate;

import android.app.Activity;

/**
 * The gate an action passes before it runs; nothing holds an action back, so it proceeds at once.
 */
public final class ActionGate {

    public interface Callback {
        void onProceed();
    }

    private ActionGate() {
    }

    public static void proceed(Activity activity, Callback callback) {
        // Runs at once on the caller's thread, before proceed() returns.
        callback.onProceed();
    }
}
