/*
 * Builds the main settings screen in onCreate and wires each row to its action. The app version
 * row shows the version name, adds the version code in developer mode, and turns on tester mode
 * after four quick taps. Link rows get an intent only when some activity can handle it. Rows
 * behind feature flags are either wired up or removed from the tracking category. The Up item
 * opens the about screen.
 */
package app.settings;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.settings.TNAAboutActivity;
import com.talvenia.basetna.settings.WebContentWithFeedbackActivity;
import com.talvenia.gpsalarm.R;

import debug.DebugSettings;
import debug.DeveloperMode;
import features.FeatureFlags;
import helpers.IntentFactory;
import helpers.TesterMode;
import device.DeviceInfo;

/**
 * This is the main settings fragment
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainSettingsFragment extends PreferenceFragmentCompat
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Rows appear in the order their resources are added: header, then body, then footer.
        addPreferencesFromResource(R.xml.main_settings_header);
        addPreferencesFromResource(R.xml.main_settings_body);
        addPreferencesFromResource(R.xml.main_settings_footer);


        // Without this, onOptionsItemSelected below would not receive the home item.
        setHasOptionsMenu(true);

        String appVersionSummary = DeviceInfo.getVersionName(TnaApp.instance);
        if (DeveloperMode.isEnabled())
        {
            try
            {
                // For a name of 1.2 and code 34, the summary reads "1.2 #34"; if the lookup fails,
                // only the stack trace is printed and the summary keeps the bare name.
                int versionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
                appVersionSummary += " #" + versionCode;
            } catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        Preference appVersion = findPreference(getString(R.string.key_app_version));
        // The key must exist in one of the three resources; if findPreference returns null, this
        // line throws NullPointerException.
        appVersion.setSummary(appVersionSummary);

        appVersion.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
            // The counters live in this one listener instance, so they carry over from tap to tap.
            int clickCount = 0;
            long lastClickTime = 0;
            @Override
            public boolean onPreferenceClick(Preference preference)
            {
                long clickTime = System.currentTimeMillis();
                // A gap of over 500 ms resets the counters, and that tap is not counted. Taps at
                // 0, 200, 400 and 600 ms count 1 to 4 and trigger; after a pause, the first tap
                // only resets, and four more quick taps are needed.
                if(lastClickTime != 0 && (clickTime - lastClickTime > 500))
                {
                    clickCount = 0;
                    lastClickTime = 0;
                }
                else
                {
                    clickCount = clickCount+1;
                    lastClickTime = clickTime;
                }
                if(clickCount == 4) //4 quick clicks in a row enable the tester mode
                {
                    // This toast does not stop the tester check below, so both messages can show.
                    if (DeveloperMode.isEnabled())
                    {
                        Toast.makeText(getActivity(), "Developer mode already enabled!", Toast.LENGTH_SHORT).show();
                    }

                    if (TesterMode.isEnabled())
                    {
                        Toast.makeText(getActivity(), "Tester mode already enabled!", Toast.LENGTH_SHORT).show();

                    }
                    else
                    {
                        TesterMode.enable();
                        Toast.makeText(getActivity(), "Tester mode enabled!", Toast.LENGTH_SHORT).show();
                    }

                    // The counters are cleared after a trigger, so another four quick taps start a
                    // new round.
                    DebugSettings.refresh();
                    clickCount = 0;
                    lastClickTime = 0;

                }

                // Returning true marks the tap as handled.
                return true;
            }
        });
        // These rows get their intents without a resolve check.
        findPreference(getString(R.string.key_first_link)).setIntent(IntentFactory.urlIntent(getString(R.string.url_first_link)));
        findPreference(getString(R.string.key_second_link)).setIntent(IntentFactory.urlIntent(getString(R.string.url_second_link)));
        findPreference(getString(R.string.key_app_link)).setIntent(IntentFactory.appLinkIntent(getActivity()));

        final Preference logPref = findPreference(getString(R.string.key_log));
        Intent intent = DeviceInfo.getLogIntent(getActivity());

        final PackageManager pm = getActivity().getPackageManager();
        // If nothing resolves the intent, the row is left without one.
        if (intent.resolveActivity(pm) != null)
        {
            // Activity can handle it, set the intent.
            logPref.setIntent(intent);
        }


        // The flag-dependent rows below are removed from this category when their flag is off.
        final PreferenceCategory trackingCategory = findPreference(getResources().getString(R.string.key_tracking_category));

        // content links
        final Preference aboutDeveloperPref = findPreference(getString(R.string.key_about_developer));

        // Load the about developer page link when it is enabled
        if (FeatureFlags.getInstance().hasAboutDeveloper())
        {
            // The content URL and the page title travel to the web screen as extras under these
            // string keys.
            Intent aboutDeveloperIntent = new Intent(getActivity(), WebContentWithFeedbackActivity.class);
            aboutDeveloperIntent.putExtra("extra_content_url_key", getString(R.string.url_about_developer));
            aboutDeveloperIntent.putExtra("extra_activity_title_key", getString(R.string.web_content_title));
            aboutDeveloperPref.setIntent(aboutDeveloperIntent);
        }
        else
        {
            // remove the fixed about developer info preference
            trackingCategory.removePreference(aboutDeveloperPref);
        }

        final Preference helpPref = findPreference(getString(R.string.key_help));
        String uri = getString(R.string.url_help);

        // The help row is always shown, and its intent names its activity class directly.
        final Intent helpIntent = new Intent(getActivity(), WebContentWithFeedbackActivity.class);
        helpIntent.putExtra("extra_content_url_key", uri);
        helpIntent.putExtra("extra_activity_title_key", getString(R.string.web_content_title));
        helpPref.setIntent(helpIntent);

        final Preference aboutUsPref = findPreference(getString(R.string.key_about_us));
        // intent is reused here; the log intent was already handed to its preference.
        intent = IntentFactory.aboutUsIntent(aboutUsPref.getContext());
        // If nothing resolves the intent, the about us row stays visible but gets no intent.
        if (intent.resolveActivity(pm) != null)
        {
            // Activity can handle it, set the intent.
            aboutUsPref.setIntent(intent);
        }

        final Preference privacyPolicyPref = findPreference(getString(R.string.key_privacy_policy));

        // load the link when it is enabled
        if (FeatureFlags.getInstance().hasPrivacyPolicy())
        {
            // When the flag is on but nothing resolves the intent, the row stays visible without
            // one.
            intent = IntentFactory.privacyPolicyIntent(privacyPolicyPref.getContext());
            if (intent.resolveActivity(pm) != null)
            {
                // Activity can handle it, set the intent.
                privacyPolicyPref.setIntent(intent);
            }
        }
        else
        {
            // remove the fixed link of privacy policy
            trackingCategory.removePreference(privacyPolicyPref);
        }

        final Preference foundationTermsPref = findPreference(getString(R.string.key_foundation_terms));

        // load the link when it is enabled
        if (FeatureFlags.getInstance().hasFoundationTerms())
        {
            // The same pattern as the privacy policy row: the intent is set only if some activity
            // resolves it.
            intent = IntentFactory.foundationTermsIntent(foundationTermsPref.getContext());
            if (intent.resolveActivity(pm) != null)
            {
                // Activity can handle it, set the intent.
                foundationTermsPref.setIntent(intent);
            }
        }
        else
        {
            // remove the fixed link of foundation terms
            trackingCategory.removePreference(foundationTermsPref);
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Here home opens the about screen in a new activity instead of going up.
            case android.R.id.home:
                startActivity(new Intent(getActivity(), TNAAboutActivity.class));
                return true;
        }
        // Every other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    // Preferences are added in onCreate
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
    }

}
