/*
 * Keeps the current sw controller and the registered lifecycle callbacks under one lock and keeps
 * the two in step. Callbacks set before any controller exists are stored, then sent when
 * setVideoController runs. Callbacks set after a controller exists are sent at once, wrapped in
 * ux, to its w6. Either call order ends with the latest callbacks handed to the latest controller.
 */
package ads.video;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.internal.ads.pk0;
import com.google.android.gms.internal.ads.sw;
import com.google.android.gms.internal.ads.ux;

import javax.annotation.concurrent.GuardedBy;

public final class VideoController {
    private final Object lock = new Object();

    @GuardedBy("lock")
    private sw videoController;
    @GuardedBy("lock")
    private VideoLifecycleCallbacks lifecycleCallbacks;

    public final sw getVideoController() {
        synchronized (this.lock) {
            return this.videoController;
        }
    }

    public final void setVideoController(sw iVideoController) {
        synchronized (this.lock) {
            this.videoController = iVideoController;
            if (this.lifecycleCallbacks != null) {
                // Sends the stored callbacks again to the new controller. The lock is reentrant,
                // so the nested synchronized block in setVideoLifecycleCallbacks does not
                // deadlock. Passing null clears the controller and keeps the callbacks.
                setVideoLifecycleCallbacks(this.lifecycleCallbacks);
            }
        }
    }

    public void setVideoLifecycleCallbacks(@NonNull VideoLifecycleCallbacks videoLifecycleCallbacks) {
        // Null is rejected before the lock is taken, so the stored callbacks are never null.
        Preconditions.checkNotNull(videoLifecycleCallbacks, "VideoLifecycleCallbacks may not be null.");
        synchronized (this.lock) {
            this.lifecycleCallbacks = videoLifecycleCallbacks;
            if (this.videoController != null) {
                try {
                    this.videoController.w6(new ux(videoLifecycleCallbacks));
                } catch (RemoteException e) {
                    pk0.d("Unable to call setVideoLifecycleCallbacks on video controller.", e);
                }
            }
        }
    }

    /**
     * Every hook has an empty body, so subclasses override only the events they need.
     */
    public static abstract class VideoLifecycleCallbacks {
        public void onVideoPause() {
        }

        public void onVideoPlay() {
        }

        public void onVideoMuteChanged(boolean muted) {
        }

        public void onVideoEnd() {
        }

        public void onVideoStart() {
        }
    }

}
