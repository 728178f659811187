/*
 * Sends messages to android.util.Log under one shared tag, at info, debug, warning or error level.
 * Tagged adds a sub-tag prefix instead of changing the Log tag.
 */
package logging;

import android.util.Log;

/**
 * The app's log: messages go to android.util.Log under one tag; a message with arguments is a
 * String.format pattern.
 */
public final class Logger {
    private static final String TAG = "GPSAlarm";

    private Logger() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void log(String format, Object... args) {
        // A message with a stray '%' or with arguments that don't match the pattern makes
        // String.format throw, so plain text belongs in log(String).
        Log.i(TAG, String.format(format, args));
    }

    public static void debug(String format, Object... args) {
        // With no arguments the text is logged as is, so a literal '%' survives here.
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }

    public static void logError(Throwable error) {
        // String.valueOf turns a null message into "null" and keeps the stack trace.
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }

    public static void logException(Throwable exception) {
        Log.e(TAG, "Exception", exception);
    }

    public static Tagged tag(String tag) {
        return new Tagged(tag);
    }

    /**
     * Logs each message behind its tag.
     */
    public static final class Tagged {
        private final String tag;

        private Tagged(String tag) {
            this.tag = tag;
        }

        public void log(String message) {
            // For example, tag("sync").log("done") logs "sync: done" under the shared tag.
            Log.i(TAG, tag + ": " + message);
        }
    }
}
