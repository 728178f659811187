/*
 * Static helpers that build AdSize objects in three forms (plain with an ad unit, fixed-size or
 * fluid) and pass size queries straight through to the given AdSize. The query helpers dereference
 * their argument, so a null AdSize throws NullPointerException.
 */
package ads.video;

public final class AdSizeFactory {

    public static AdSize createAdSize(int width, int height, String adUnit) {
        return new AdSize(width, height, adUnit);
    }

    /**
     * Uses the same height for both the constructor and the fixed height, and does the same for
     * the fluid height in the fluid variant below.
     */
    public static AdSize createFixedSizeAd(int width, int height) {
        AdSize adSize = new AdSize(width, height);
        adSize.setFixedSize(true);
        adSize.setFixedHeight(height);
        return adSize;
    }

    public static AdSize createFluidAdSize(int width, int height) {
        AdSize adSize = new AdSize(width, height);
        adSize.setFluid(true);
        adSize.setFluidHeight(height);
        return adSize;
    }

    public static boolean isAutoHeight(AdSize adSize) {
        return adSize.isAutoHeight();
    }

    public static int getMaxHeight(AdSize adSize) {
        return adSize.getMaxHeight();
    }

    public static boolean isLandscape(AdSize adSize) {
        return adSize.isLandscape();
    }

    public static boolean isFullWidth(AdSize adSize) {
        return adSize.isFullWidth();
    }

    public static int getMinHeight(AdSize adSize) {
        return adSize.getMinHeight();
    }
}
