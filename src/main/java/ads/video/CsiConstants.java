/*
 * Declares a Feature named additional_video_csi at version 1, plus a one-element array holding it.
 */
package ads.video;

import com.google.android.gms.common.Feature;

public final class CsiConstants {

    public static final Feature additionalVideoCsi = new Feature("additional_video_csi", 1L);


    public static final Feature[] additionalVideoCsiFeatures = {
        additionalVideoCsi
    };
}
