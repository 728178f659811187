/*
 * A MapOverlay subclass whose static initializer replaces the inherited step tables with 14
 * ascending metric and 14 ascending imperial radius steps. The assignment happens only when this
 * class is initialized.
 */
package app.geofence;

import radius.MapOverlay;

public class RadiusPresets extends MapOverlay
{
    static {
        metricSteps = new int[] { 150, 300, 500, 1000, 2500, 5000, 7500, 10000, 15000, 20000, 25000, 30000, 40000, 50000 };
        imperialSteps = new int[] { 500, 1320, 2640, 5280, 10560, 15840, 26400, 42240, 52800, 63360, 79200, 105600, 132000, 158400 };
    }
}
