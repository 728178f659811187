package app.geofence2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.google.android.gms.location.ActivityTransitionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.storage.MapCameraPrefs;
import testsupport.Monitoring;

/**
 * The foreground service starts when the nearest edge that can fire is a minute or less away at
 * the estimated speed. Each test evaluates one fix, as the stored fixes feed the speed.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationAnalyzerTest {
    /**
     * Activity types go into ActivityTransitionEvent. Transitions are the alarm's type, and NONE
     * means no alarm is created at all.
     */
    private static final int STILL = 3;
    private static final int WALKING = 7;
    private static final int NONE = 0;
    private static final int ENTER = 1;
    private static final int EXIT = 2;

    @Before
    public void startMonitoring() {
        Monitoring.start();
    }

    /**
     * Whether a fix the metres north of HOME starts the service, with an alarm of the transition
     * there (NONE: no alarm) and the last activity (-1: none known).
     */
    private static boolean starts(int transition, int activity, double metersNorth, float speed) {
        if (transition != NONE) {
            Monitoring.alarm("alarm", transition, true);
        }
        // A negative activity skips the stored transition, so only the fix's own speed is known.
        if (activity >= 0) {
            MapCameraPrefs.getInstance().saveLastTransition(new ActivityTransitionEvent(activity, 0, 0));
        }
        Location location = Monitoring.location(metersNorth);
        location.setSpeed(speed);
        return LocationAnalyzer.evaluateLocation(location).start;
    }

    @Test
    public void approachingAnAlarmStartsWhenItsEdgeIsAMinuteAway() {
        // 100 m out less the 10% buffer: 50 m at 1.4 m/s
        assertTrue(starts(ENTER, WALKING, 600, 0));
    }

    @Test
    public void standingStillStartsNothing() {
        // Without the STILL activity, 50 m at 5 m/s would be 10 s away and would start. So
        // standing still outweighs the reported speed.
        assertFalse(starts(ENTER, STILL, 600, 5));
    }

    @Test
    public void aReportedSpeedCounts() {
        // 200 m out less the buffer: 150 m at 3 m/s
        assertTrue(starts(ENTER, -1, 700, 3));
    }

    @Test
    public void insideAnExitAlarmNearItsEdgeStarts() {
        // 80 m inside the 500 m circle, less the 50 m buffer, leaves 30 m. At 1.4 m/s that is
        // about 21 s.
        assertTrue(starts(EXIT, WALKING, 420, 0));
    }

    @Test
    public void insideAnEnterAlarmStartsNothing() {
        // From inside an enter alarm no edge can fire, however close it is.
        assertFalse(starts(ENTER, WALKING, 420, 0));
    }

    @Test
    public void noEnabledAlarmStartsNothing() {
        assertFalse(starts(NONE, WALKING, 600, 0));
    }
}
