package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.FutureTask;

/**
 * The main screen works on plain threads and AsyncTasks that post back to the main looper, while
 * Robolectric empties the looper between tests: a test lets them finish, and runs what they post,
 * before it goes on or ends, so that none of it runs later or in the next test.
 */
public final class Workers {
    private Workers() {
    }

    /** Waits for the threads, and for the threads that what they post starts, and runs all they post. */
    public static void finish() {
        try {
            boolean waited;
            // Repeats because posted work may start threads or tasks, and threads may post more.
            do {
                shadowOf(Looper.getMainLooper()).idle();
                // the AsyncTasks run one after another: a task queued now runs after all earlier ones
                FutureTask<Void> last = new FutureTask<>(() -> null);
                AsyncTask.SERIAL_EXECUTOR.execute(last);
                // Blocks until every AsyncTask queued before it has run.
                last.get();
                waited = false;
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    // new Thread(runnable) names its thread Thread-<n>
                    if (thread.getName().startsWith("Thread-")) {
                        // The join has no timeout, so a thread that never ends hangs the test.
                        // Threads named otherwise are not waited for.
                        thread.join();
                        waited = true;
                    }
                }
            } while (waited || !shadowOf(Looper.getMainLooper()).isIdle());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
