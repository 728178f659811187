// Stand-in for the ad SDK's video lifecycle callback binder (play-services-ads, obfuscated as `ux` in
// the app's build), through which the ads module reports video events: the module is not here, so no event
// comes and the app's callbacks are not kept.
package com.google.android.gms.internal.ads;

import ads.video.VideoController;

public final class ux {
    public ux(VideoController.VideoLifecycleCallbacks callbacks) {
    }
}
