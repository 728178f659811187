// Stand-in for the ad SDK's log helper (play-services-ads, obfuscated as `pk0` in the app's build):
// writes to the Android log under the tag "Ads".
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class pk0 {
    public static void d(String message, Throwable throwable) {
        Log.w("Ads", message, throwable);
    }
}
