package radius;

import app.geofence.RadiusPresets;
import app.map3.CameraState;

/**
 * The radius steps of the alarm's radius tool, in metres and in feet; the step values are filled
 * in by RadiusPresets' static block. The unit shown is the user's distance unit.
 */
public class MapOverlay {
    /**
     * Exact by definition: one international foot is 0.3048 m.
     */
    private static final double METERS_PER_FOOT = 0.3048;

    protected static int[] metricSteps;
    protected static int[] imperialSteps;

    /**
     * Creating the presets runs their static block, which fills the steps, so a process that
     * no screen has shown yet still reads them.
     */
    private static void loadSteps() {
        if (metricSteps == null) {
            new RadiusPresets();
        }
    }

    /**
     * The radius of a step of the user's unit, in metres.
     */
    public static double radiusOf(int progress) {
        // progress must be from 0 to getStepCount() - 1, or the array read throws
        // ArrayIndexOutOfBoundsException.
        loadSteps();
        if (CameraState.getDistanceUnit() == 0) {
            // Unit 0 reads the metric steps. Any other unit reads feet and converts them, so 100
            // ft gives 30.48 m.
            return metricSteps[progress];
        }
        return imperialSteps[progress] * METERS_PER_FOOT;
    }

    /**
     * The metric step at the index, in metres.
     */
    public static int getIntSetting(int index) {
        loadSteps();
        return metricSteps[index];
    }

    /**
     * How many radius steps there are; each unit has as many.
     */
    public static int getStepCount() {
        loadSteps();
        return metricSteps.length;
    }
}
