// Stand-in for the ad SDK's video options parcel (play-services-ads, obfuscated as `vx` in the app's
// build), which carries the video options to the ads module.
package com.google.android.gms.internal.ads;

public final class vx {
    /** Start muted. */
    public boolean n;
    /** Custom controls requested. */
    public boolean o;
    /** Click to expand requested. */
    public boolean p;
}
