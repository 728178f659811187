package ads.video;

import feature.CsiFeatureDescriptor;

public final class CsiConstants {

    public static final CsiFeatureDescriptor additionalVideoCsi = new CsiFeatureDescriptor("additional_video_csi", 1L);


    /**
     * Lists every descriptor declared above; a new descriptor is included only once added here.
     */
    public static final CsiFeatureDescriptor[] additionalVideoCsiFeatures = {
        additionalVideoCsi
    };
}
