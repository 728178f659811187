// Stand-in for the ad SDK's AdSize (com.google.android.gms.ads.AdSize of play-services-ads) under the
// name the app's build gives it, with the package-private flags that AdSizeFactory sets and reads:
// ads show nothing here, so the size is only kept.
package ads.video;

public final class AdSize {
    private final int width;
    private final int height;
    private boolean fixedSize;
    private int fixedHeight;
    private boolean fluid;
    private int fluidHeight;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The format is not kept: no ad is loaded here. */
    public AdSize(int width, int height, String format) {
        this(width, height);
    }

    void setFixedSize(boolean fixedSize) {
        this.fixedSize = fixedSize;
    }

    void setFixedHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    void setFluid(boolean fluid) {
        this.fluid = fluid;
    }

    void setFluidHeight(int fluidHeight) {
        this.fluidHeight = fluidHeight;
    }

    /** A fluid size grows with its content, up to getMaxHeight(). */
    boolean isAutoHeight() {
        return fluid;
    }

    int getMaxHeight() {
        return fluidHeight;
    }

    boolean isLandscape() {
        return width > height;
    }

    /** A fixed size spans the full width, at getMinHeight() at least. */
    boolean isFullWidth() {
        return fixedSize;
    }

    int getMinHeight() {
        return fixedHeight;
    }
}
