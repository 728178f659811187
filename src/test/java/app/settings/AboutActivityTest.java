/*
 * Robolectric tests of the about screen. TNAAboutActivity shows MainSettingsFragment in its
 * content area, and the tests reach its preference rows by key resource. They check the version
 * summary and where each link row leads: a web page, a store link, or
 * WebContentWithFeedbackActivity with a content URL extra. They also check that web rows get an
 * intent only when some app handles https views, that quick taps on the version row turn tester
 * mode on, and that the action bar and lifecycle work.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import androidx.appcompat.app.ActionBar;
import androidx.preference.Preference;

import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.settings.TNAAboutActivity;
import com.talvenia.basetna.settings.WebContentWithFeedbackActivity;
import com.talvenia.gpsalarm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import helpers.TesterMode;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * The fragment sits in android.R.id.content, so it is found by that container id.
     */
    private static MainSettingsFragment fragment(TNAAboutActivity activity) {
        return (MainSettingsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Rows are keyed by string resources, so the key id is resolved to its text before the lookup.
     */
    private static Preference row(MainSettingsFragment fragment, int keyId) {
        return fragment.findPreference(fragment.getString(keyId));
    }

    @Test
    public void aboutRowsShowTheVersionAndOpenTheirPages() {
        TNAAboutActivity activity = Robolectric.buildActivity(TNAAboutActivity.class).setup().get();
        MainSettingsFragment fragment = fragment(activity);
        // The version row's summary is the app's version name.
        assertEquals("1.0", row(fragment, R.string.key_app_version).getSummary());

        // A link row starts an ACTION_VIEW intent for its URL on click; getNextStartedActivity
        // takes that intent off the shadow's queue, so each start is read once.
        row(fragment, R.string.key_first_link).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.url_first_link)), started.getData());
        assertEquals(Uri.parse("market://details?id=com.talvenia.gpsalarm"), row(fragment, R.string.key_app_link).getIntent().getData());

        // The help row opens the in-app web viewer and passes the page URL in the
        // extra_content_url_key extra; the developer row holds the same kind of intent.
        row(fragment, R.string.key_help).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebContentWithFeedbackActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(activity.getString(R.string.url_help), started.getStringExtra("extra_content_url_key"));
        assertEquals(activity.getString(R.string.url_about_developer),
                row(fragment, R.string.key_about_developer).getIntent().getStringExtra("extra_content_url_key"));
        // with no app to take them, the web rows keep no intent
        assertNull(row(fragment, R.string.key_privacy_policy).getIntent());
    }

    @Test
    public void rowsGetTheirIntentWhereAnAppTakesIt() {
        // Registers a stand-alone activity that accepts ACTION_VIEW https intents, so the package
        // manager reports a handler and the web rows keep their intents.
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        shadowOf(TnaApp.appContext.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        shadowOf(TnaApp.appContext.getPackageManager()).addIntentFilterForActivity(browser, view);

        MainSettingsFragment fragment = fragment(Robolectric.buildActivity(TNAAboutActivity.class).setup().get());
        assertEquals(Uri.parse(fragment.getString(R.string.url_privacy_policy)), row(fragment, R.string.key_privacy_policy).getIntent().getData());
        assertEquals(Uri.parse(fragment.getString(R.string.url_foundation_terms)), row(fragment, R.string.key_foundation_terms).getIntent().getData());
        assertEquals(Uri.parse(fragment.getString(R.string.url_about_us)), row(fragment, R.string.key_about_us).getIntent().getData());
        // The log row's share text starts with the app name and version, then a line beginning
        // with Android.
        assertTrue(row(fragment, R.string.key_log).getIntent().getStringExtra(Intent.EXTRA_TEXT).startsWith("GPS Alarm 1.0\nAndroid "));
    }

    @Test
    public void fourQuickTapsOnTheVersionTurnTesterModeOn() throws InterruptedException {
        Preference version = row(fragment(Robolectric.buildActivity(TNAAboutActivity.class).setup().get()), R.string.key_app_version);
        // Three quick taps, then a 600 ms pause.
        for (int i = 0; i < 3; i++) {
            version.performClick();
        }
        // a pause drops the count, and the tap after it is not counted
        Thread.sleep(600);
        version.performClick();
        // Three more taps give three counted taps, one short of the four needed.
        for (int i = 0; i < 3; i++) {
            version.performClick();
        }
        assertFalse(TesterMode.isEnabled());
        // The fourth counted tap enables tester mode and shows a toast saying so.
        version.performClick();
        assertTrue(TesterMode.isEnabled());
        assertEquals("Tester mode enabled!", ShadowToast.getTextOfLatestToast());

        // Four more taps once tester mode is on show a different toast instead of enabling it
        // again.
        for (int i = 0; i < 4; i++) {
            version.performClick();
        }
        assertEquals("Tester mode already enabled!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inADebuggableBuildTheVersionShowsItsBuildNumber() {
        // Marking the app debuggable makes the version summary add " #" and a build number.
        TnaApp.instance.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        MainSettingsFragment fragment = fragment(Robolectric.buildActivity(TNAAboutActivity.class).setup().get());
        assertEquals("1.0 #1", row(fragment, R.string.key_app_version).getSummary());
    }

    @Test
    public void theActivityRunsItsLifecycleThroughItsOwnDelegate() {
        // setup() runs create through resume, so the action bar exists and shows the up arrow.
        ActivityController<TNAAboutActivity> controller = Robolectric.buildActivity(TNAAboutActivity.class).setup();
        TNAAboutActivity activity = controller.get();
        ActionBar actionBar = activity.getSupportActionBar();
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The activity's title shows up as the support action bar's title.
        activity.setTitle("About GPS Alarm");
        assertEquals("About GPS Alarm", actionBar.getTitle());

        // Runs the remaining lifecycle steps, which must end with the activity destroyed.
        controller.pause().stop().destroy();
        assertTrue(activity.isDestroyed());
    }
}
