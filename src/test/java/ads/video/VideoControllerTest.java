/*
 * Checks that VideoController keeps lifecycle callbacks set before any controller is attached,
 * hands them to each controller attached later, and hands newly set callbacks to the attached
 * controller.
 */
package ads.video;

import static org.junit.Assert.assertEquals;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.sw;
import com.google.android.gms.internal.ads.ux;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoControllerTest {
    @Test
    public void callbacksReachEachControllerSetLater() {
        List<ux> sent = new ArrayList<>();
        // This controller throws RemoteException when called, so its attach must not end the test
        // before the next one is attached.
        sw failing = callbacks -> { throw new RemoteException("ads module gone"); };
        VideoController controller = new VideoController();
        controller.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() { });
        assertEquals(0, sent.size());
        controller.setVideoController(failing);
        // sent counts each hand-off to the working controller: one on attaching it, and one more
        // when callbacks are set again.
        controller.setVideoController(sent::add);
        assertEquals(1, sent.size());
        controller.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() { });
        assertEquals(2, sent.size());
    }
}
