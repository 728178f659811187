package tracking;

import app.prefs.PrefsStore;

/**
 * Keeps, for each rule stream, the start of its current time window in the preferences; a window
 * starts when it is first asked for or reset.
 */
public final class TimeFrameTracker {
    /**
     * Each stream has its own key: this prefix followed by the stream name.
     */
    private static final String PREF_KEY_WINDOW_START = "pref_time_window_start_";
    private static final TimeFrameTracker instance = new TimeFrameTracker();

    private TimeFrameTracker() {
    }

    public static TimeFrameTracker getInstance() {
        return instance;
    }

    /** Milliseconds since the stream's window started. */
    public long getTimeWindow(String stream) {
        // -1 marks a stream that has no window yet.
        long start = PrefsStore.getInstance().getLong(PREF_KEY_WINDOW_START + stream, -1);
        if (start == -1) {
            // The first request starts the window now and reports 0 elapsed.
            reset(stream);
            return 0;
        }
        // Uses wall-clock time, so a change to the device clock shifts the result, and setting the
        // clock back can make it negative.
        return System.currentTimeMillis() - start;
    }

    public void reset(String stream) {
        PrefsStore.getInstance().putLong(PREF_KEY_WINDOW_START + stream, System.currentTimeMillis());
    }
}
