// Stand-in for the ad SDK's video lifecycle callback binder (play-services-ads, obfuscated as `ux` in
// the app's build), through which the ads module reports video events: it holds the app's callbacks.
package com.google.android.gms.internal.ads;

import ads.video.VideoController;

public final class ux {
    private final VideoController.VideoLifecycleCallbacks callbacks;

    public ux(VideoController.VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
