// Stand-in for the ad SDK's remote video controller (play-services-ads, obfuscated as `sw` in the
// app's build), which lives in the Google Play services ads module: nothing here plays a video.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface sw {
    /** Hands the controller the callbacks for the video's lifecycle events. */
    void w6(ux callbacks) throws RemoteException;
}
