// Stand-in for com.google.android.gms.location.ActivityRecognition of Google Play services (play-services-location),
// whose activity recognition runs in the Play services app on the device's sensors: hands out the stand-in client.
package com.google.android.gms.location;

import android.content.Context;

public class ActivityRecognition {

    private ActivityRecognition() {
    }

    public static ActivityRecognitionClient getClient(Context context) {
        return new ActivityRecognitionClient(context);
    }
}
