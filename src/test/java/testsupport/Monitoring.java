package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.model.LatLng;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.geofence.Geofence;
import app.storage.GeoFenceDatabase;
import prefs.AppSettings;
import settings.TransitionHolder;

/**
 * What monitoring needs before a test: a fresh alarm database, the location permissions granted,
 * location on and the global switch on; and alarms around one place, fixes near it.
 */
public final class Monitoring {
    public static final LatLng HOME = new LatLng(48.0, 11.0);
    /**
     * Metres in one degree of latitude on a sphere of radius 6371 km: 6371000 × π / 180. 100 m
     * north adds about 0.000899°.
     */
    private static final double METERS_PER_DEGREE = 111195.0;

    private Monitoring() {
    }

    public static Application start() {
        // Each test gets a new application, so the database singleton is dropped and reopened in
        // it.
        Singletons.reset(GeoFenceDatabase.class);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION);
        AppSettings.getInstance().setGeofenceOn(true);
        // The holder is static: a transition left by an earlier test is cleared.
        TransitionHolder.getInstance().setCurrent(null);
        return app;
    }

    /** A stored, enabled alarm of 500 m around HOME. */
    public static Geofence alarm(String name, int transition, boolean repeating) {
        return GeoFenceDatabase.getInstance().saveGeoFence(new Geofence(-1, name, "wake up", HOME, 500, transition, true, false, 0, repeating), false);
    }

    /** A GPS fix the given metres north of HOME. */
    public static Location location(double metersNorth) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Longitude stays the same, so the fix is due north; a negative distance goes south.
        location.setLatitude(HOME.latitude + metersNorth / METERS_PER_DEGREE);
        location.setLongitude(HOME.longitude);
        location.setTime(System.currentTimeMillis());
        // Both the wall clock time and the elapsed time are set to now, so code that reads either
        // one sees a current fix.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** A fix five seconds after the last, delivered to the location listeners. */
    public static void fix(Context context, double metersNorth, float accuracy) {
        // Moving the main looper's clock 5 s first keeps successive fixes 5 s apart in elapsed
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Location location = location(metersNorth);
        location.setAccuracy(accuracy);
        // Delivers to the listeners registered on the location manager; the idle runs what they
        // post.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The local broadcasts of the action that are sent from now on. */
    public static List<Intent> localBroadcasts(Context context, String action) {
        List<Intent> received = new ArrayList<>();
        // The receiver stays registered to the end of the test. LocalBroadcastManager delivers
        // through the main looper, so the list fills only when that is idled.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
        return received;
    }
}
