/*
 * Turns a length or area in meters into display text in the units chosen in preferences, which are
 * read through CameraState. Each branch converts the value, switches to the larger unit once a
 * threshold is passed, and rounds to two decimals through roundValue before it appends the unit
 * label.
 */
package app.map3;

import com.talvenia.basetna.TnaApp;
import com.talvenia.gpsalarm.R;

import java.math.BigDecimal;


public class AreaFormatter {

    /**
     * Rounds half up by scaling with 10^precision. For example, 1234.567 with precision 2 becomes
     * 123456.7, rounds to 123457 and divides back to 1234.57. The BigDecimal prints no added
     * trailing zeros, so 2.5 stays "2.5".
     */
    private static BigDecimal roundValue(double value, double precision) {
        double scalePwr = Math.pow(10, precision);
        double valuePrecision = Math.round(value * scalePwr) / scalePwr;
        return BigDecimal.valueOf(valuePrecision);
    }

    public static String formatArea(double squareMeters) {
        // Area unit 0 follows the distance unit: 0 gives square meters and any other value gives
        // square feet. Unit 1 gives hectares, 2 gives acres, and any other value gives the
        // not-available string.
        if (CameraState.getAreaUnit() == 0) {
            if (CameraState.getDistanceUnit() == 0) {
                return formatSquareMeters(squareMeters);
            }
            return formatSquareFeet(squareMeters);
        } else if (CameraState.getAreaUnit() == 1) {
            return formatHectares(squareMeters);
        } else if (CameraState.getAreaUnit() == 2) {
            return formatAcres(squareMeters);
        } else {
            return TnaApp.appContext.getResources().getString(R.string.notAvailable);
        }

    }

    private static String formatAcres(double areaSquareMeters) {
        double acres = areaSquareMeters / 4046.86;
        return roundValue(acres, 2) + " ac";
    }

    private static String formatHectares(double areaSquareMeters) {
        double hectares = areaSquareMeters / 10000;
        return roundValue(hectares, 2) + " ha";
    }


    private static String formatSquareMeters(double areaSquareMeters) {
        // From 100000 m² upward the value is shown in km², so 250000 m² becomes 0.25 km².
        if (areaSquareMeters >= 100000) {
            return roundValue(areaSquareMeters / 1000000, 2) + " km\u00B2";
        } else {
            return roundValue(areaSquareMeters, 2) + " m\u00B2";
        }
    }

    private static String formatSquareFeet(double areaSquareMeters) {
        double areaSquareFt = areaSquareMeters / 0.09290304; // Conversion factor from square meters to square feet

        // One square mile is 27878400 ft² (5280²). The switch happens at one hundredth of that, so
        // 300000 ft² shows as 0.01 mi².
        if (areaSquareFt >= 278784) {
          return roundValue(areaSquareFt / 27878400,2) + " mi\u00B2";
        } else {
            return roundValue(areaSquareFt,2) + " ft\u00B2";
        }
    }

    public static String formatDistance(double distanceMeters)
    {
        if (CameraState.getDistanceUnit() == 0) {
            return formatMetricDistance(distanceMeters);
        } else {
            return formatImperialDistance(distanceMeters);
        }

    }
    private static String formatMetricDistance(double distanceMeters)
    {
        // 1500 m prints as 1.5 km, while 999 m stays "999.0 m".
        if (distanceMeters >= 1000) {
            return roundValue(distanceMeters / 1000,2) + " km";
        } else {
            return roundValue(distanceMeters,2) + " m";
        }

    }

    private static String formatImperialDistance(double distanceMeters)
    {
        double distanceFt = distanceMeters / 0.3048; // Conversion factor from meters to feet

        if (distanceFt >= 5280) {// 5280 feet is 1 mile
            return roundValue(distanceFt / 5280, 2) + " mi";
        } else {
            return roundValue(distanceFt, 2) + " ft";
        }
    }


}
