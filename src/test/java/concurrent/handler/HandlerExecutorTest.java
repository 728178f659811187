/*
 * Checks that HandlerExecutor posts a task to its looper instead of running it inside execute:
 * nothing runs until the main looper is idled, and then the task runs once.
 */
package concurrent.handler;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HandlerExecutorTest {
    @Test
    public void runsLaterOnTheLooper() {
        List<String> ran = new ArrayList<>();
        new HandlerExecutor(Looper.getMainLooper()).execute(() -> ran.add("task"));
        assertEquals(0, ran.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ran.size());
    }
}
