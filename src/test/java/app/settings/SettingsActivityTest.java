/*
 * Robolectric tests of SettingsActivity, which shows SecondarySettingsFragment in its content
 * area. Rows are changed through choose, and the values are then read back from AppSettings,
 * CameraState and AreaFormatter to show that each choice reaches its reader. Some rows depend on
 * state set before the activity is built: tester mode adds the retry delay and interval divisor
 * rows, and a debuggable app adds a row that posts a test alarm notification.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import androidx.appcompat.app.ActionBar;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.gms.maps.model.LatLng;
import com.talvenia.basetna.TnaApp;
import com.talvenia.gpsalarm.R;
import com.talvenia.gpsalarm.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

import app.geofence.Geofence;
import app.map3.AreaFormatter;
import app.map3.CameraState;
import app.storage.GeoFenceDatabase;
import helpers.TesterMode;
import prefs.AppSettings;
import testsupport.Singletons;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static SecondarySettingsFragment open(SettingsActivity activity) {
        return (SecondarySettingsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Picks an entry of a list row as a tap on it does: the change listener, then the value. */
    private static void choose(PreferenceFragmentCompat fragment, int keyId, String value) {
        ListPreference row = fragment.findPreference(fragment.getString(keyId));
        // A change listener that returns false vetoes the change, so the value is stored only when
        // the listener accepts it.
        if (row.callChangeListener(value)) {
            row.setValue(value);
        }
    }

    @Test
    public void settingsShowTheAppsSettingsAndTheirChoicesReachTheReaders() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SecondarySettingsFragment fragment = open(activity);
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // the rows keep the readers' defaults when shown
        AppSettings settings = AppSettings.getInstance();
        // These defaults are read after the screen is shown and before any row is touched, so
        // showing the rows must not overwrite them.
        assertEquals(2, settings.getNotificationSetting());
        assertEquals(100, settings.getPriority());
        assertEquals(120, settings.getBaseInterval());
        assertTrue(settings.isForegroundEnabled());
        assertEquals(CameraState.defaultMapType, CameraState.getInstance().getDefaultMapType());
        assertTrue(CameraState.isHintEnabled());

        // Values are passed as strings, the way a ListPreference stores them; the readers return
        // them as numbers.
        choose(fragment, R.string.pref_key_notification_type, "1");
        choose(fragment, R.string.pref_key_base_interval, "300");
        choose(fragment, R.string.prefKeyMapType, "2");
        assertEquals(1, settings.getNotificationSetting());
        assertEquals(300, settings.getBaseInterval());
        assertEquals(2, CameraState.getInstance().getDefaultMapType());
        // The summary follows the chosen entry: value 1 shows as Alarm notification.
        assertEquals("Alarm notification", fragment.findPreference(fragment.getString(R.string.pref_key_notification_type)).getSummary());
        // tester and developer rows are not there, nor rows of other apps
        assertNull(fragment.findPreference(fragment.getString(R.string.pref_key_retry_delay)));
        assertNull(fragment.findPreference(fragment.getString(R.string.key_test_alarm_notification)));
        assertNull(fragment.findPreference(fragment.getString(R.string.key_manage_scanners)));

        // The home (up) item finishes the activity.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void testerModeAddsTheTesterRows() {
        // Tester mode is switched on before the activity is built, so the fragment shows the
        // tester rows.
        TesterMode.enable();
        SecondarySettingsFragment fragment = open(Robolectric.buildActivity(SettingsActivity.class).setup().get());

        choose(fragment, R.string.pref_key_retry_delay, "60");
        choose(fragment, R.string.pref_key_interval_divisor, "8");
        assertEquals(60, AppSettings.getInstance().getRetryDelay());
        assertEquals(8, AppSettings.getInstance().getIntervalDivisor());
    }

    @Test
    public void theDeveloperRowShowsATestAlarmNotification() {
        // A fresh database with one enabled alarm named home, whose name appears in the
        // notification title checked below.
        Singletons.reset(GeoFenceDatabase.class);
        GeoFenceDatabase.getInstance().saveGeoFence(new Geofence(-1, "home", "", new LatLng(1, 2), 300, 1, true, false, 0, true), false);
        // With the debuggable flag set, the test-alarm row is present.
        TnaApp.instance.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        SecondarySettingsFragment fragment = open(Robolectric.buildActivity(SettingsActivity.class).setup().get());

        fragment.findPreference(fragment.getString(R.string.key_test_alarm_notification)).performClick();
        // Advances the main looper by five seconds, so work posted by the click, including delayed
        // work, has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        NotificationManager notifications = TnaApp.instance.getSystemService(NotificationManager.class);
        assertTrue(shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "You entered home".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))));
    }

    @Test
    public void theChosenUnitsChangeWhatAreaFormatterWrites() {
        SecondarySettingsFragment fragment = open(Robolectric.buildActivity(SettingsActivity.class).setup().get());
        // Defaults are metric: 1609.344 m, one mile, shows as 1.61 km, and 2,000,000 m² as 2.0
        // km².
        assertEquals("1.61 km", AreaFormatter.formatDistance(1609.344));
        assertEquals("2.0 km\u00B2", AreaFormatter.formatArea(2000000));

        // Distance unit 1 switches to miles, with short distances in feet: 152.4 m is 500 ft, and
        // 6,709,000 m² is 2.59 mi².
        choose(fragment, R.string.prefKeyDistanceUnit, "1");
        assertEquals("1.0 mi", AreaFormatter.formatDistance(1609.344));
        assertEquals("500.0 ft", AreaFormatter.formatDistance(152.4));
        assertEquals("2.59 mi\u00B2", AreaFormatter.formatArea(6_709_000));

        // Area unit 1 gives hectares (2,000,000 m² is 200 ha), and unit 2 gives acres (4046.86 m²
        // is one acre).
        choose(fragment, R.string.prefKeyAreaUnit, "1");
        assertEquals("200.0 ha", AreaFormatter.formatArea(2000000));
        choose(fragment, R.string.prefKeyAreaUnit, "2");
        assertEquals("1.0 ac", AreaFormatter.formatArea(4046.86));
    }
}
