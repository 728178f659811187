/*
 * Reads and writes map settings in PrefsStore under keys taken from string resources, and keeps
 * one in-memory flag for whether the map is enabled. All static fields resolve through
 * TnaApp.appContext during class initialization, so that context must be set before the class is
 * first touched. Unit values are stored as strings and parsed back to ints. The last camera
 * position is stored in the "___" text form of CameraUtils.
 */
package app.map3;

import android.content.Context;

import com.google.android.gms.maps.model.CameraPosition;
import com.talvenia.basetna.TnaApp;
import com.talvenia.gpsalarm.R;

import app.prefs.PrefsStore;

public class CameraState {
    private static CameraState instance;

    public static final String mapTypeKey = getAppContext().getString(R.string.prefKeyMapType);
    public static final String mapFeatureKey = getAppContext().getString(R.string.prefKeyMapFeature);
    /**
     * Integer.parseInt throws NumberFormatException if the resource text is not a whole number,
     * and that makes class initialization fail.
     */
    public static final int minZoom = Integer.parseInt(
            getAppContext().getString(R.string.minZoom));
    public static final int maxZoom = Integer.parseInt(
            getAppContext().getString(R.string.maxZoom));
    public static final int defaultMapType =  Integer.parseInt(
            getAppContext().getString(R.string.defaultMapType));
    private static final String distanceUnitKey = getAppContext().getString(R.string.prefKeyDistanceUnit);
    private static  final String hintKey = getAppContext().getString(R.string.prefKeyHint);
    private static final String areaUnitKey = getAppContext().getString(R.string.prefKeyAreaUnit);
    private static final String startModeKey = getAppContext().getString(R.string.prefKeyStartMode);

    /**
     * Where the map opens: at the current location, or at the last camera position when one is
     * stored.
     */
    public static final int START_MODE_CURRENT_LOCATION = 0;
    public static final int START_MODE_LAST_POSITION = 1;

    /**
     * Off while the map is disabled by MapManager.setMapEnabled; a marker click then selects
     * without moving the camera.
     */
    private static boolean mapEnabled = true;


    static private Context getAppContext() {
        return TnaApp.appContext;
    }

    /**
     * Protected, so instances come from getInstance or from subclasses.
     */
    protected CameraState() {
    }

    public static boolean isHintEnabled() {
        return PrefsStore.getInstance().getBoolean(hintKey, true);
    }

    public static boolean isMapEnabled() {
        return mapEnabled;
    }

    public static void setMapEnabled(boolean enabled) {
        mapEnabled = enabled;
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static CameraState getInstance() {
        if (instance == null) {
            instance = new CameraState();
        }

        return instance;
    }




    /**
     * Stored as a string with "0" as the default. AreaFormatter reads 0 as square meters or feet,
     * 1 as hectares and 2 as acres. Non-numeric text makes Integer.valueOf throw.
     */
    public static int getAreaUnit() {
        return Integer.valueOf(PrefsStore.getInstance().getString(areaUnitKey, String.valueOf(0)));
    }

    /**
     * AreaFormatter treats 0 as metric and any other value as imperial.
     */
    public static int getDistanceUnit() {
        return Integer.valueOf(PrefsStore.getInstance().getString(distanceUnitKey, String.valueOf(0)));
    }

    public static void setDistanceUnit(int unit) {
        PrefsStore.getInstance().putString(distanceUnitKey, String.valueOf(unit));
    }

    /**
     * Gives null when nothing is stored yet or when the stored text has fewer than five "___"
     * fields.
     */
    public CameraPosition getLastCameraPosition() {
        String rawPosition = PrefsStore.getInstance().getString("pref_key_last_camera_position_", null);
        return CameraUtils.parseCameraPosition(rawPosition);
    }

    /**
     * Stored as an int with a default of 1. This is separate from getDefaultMapType, which reads a
     * string preference and falls back to the defaultMapType resource.
     */
    public int getLastMapType() {
        return PrefsStore.getInstance().getInt("pref_key_last_map_type_", 1);
    }

    public int getDefaultMapType() {
        return Integer.valueOf(PrefsStore.getInstance().getString(mapTypeKey,
                String.valueOf(defaultMapType)));
    }

    public int getStartMode() {
        return Integer.valueOf(PrefsStore.getInstance().getString(startModeKey,
                String.valueOf(START_MODE_LAST_POSITION)));
    }

    /**
     * The default comes from the mapFeatureDefault boolean resource.
     */
    public boolean isMapFeatureEnabled() {
        return PrefsStore.getInstance().getBoolean(mapFeatureKey,
                getAppContext().getResources().getBoolean(R.bool.mapFeatureDefault));
    }



    public void setLastCameraPosition(CameraPosition position) {
        String rawPosition = CameraUtils.serializeCameraPosition(position);
        // A null position serializes to null, and in that case the previously stored position is
        // kept.
        if (rawPosition != null) {
            PrefsStore.getInstance().putString("pref_key_last_camera_position_", rawPosition);
        }
    }

    public void setLastMapType(int mapType) {
        PrefsStore.getInstance().putInt("pref_key_last_map_type_", mapType);
    }
}
