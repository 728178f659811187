/*
 * Immutable holder of three video flags. The constructor copies them once from fields n, o and p
 * of a vx into start-muted, custom-controls and click-to-expand.
 */
package ads.video;

import com.google.android.gms.internal.ads.vx;

public final class VideoOptions {
    private final boolean clickToExpandRequested;
    private final boolean customControlsRequested;
    private final boolean startMuted;

    public VideoOptions(vx videoOptionsParcel) {
        this.startMuted = videoOptionsParcel.n;
        this.customControlsRequested = videoOptionsParcel.o;
        this.clickToExpandRequested = videoOptionsParcel.p;
    }

    public final boolean isStartMuted() {
        return this.startMuted;
    }

    public final boolean isCustomControlsRequested() {
        return this.customControlsRequested;
    }

    public final boolean isClickToExpandRequested() {
        return this.clickToExpandRequested;
    }
}
