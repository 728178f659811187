package com.talvenia.gpsalarm.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import app.settings.DelegatedAppCompatActivity;
import app.settings.SecondarySettingsFragment;

/**
 * The GPS alarm's settings screen, as the main screen's menu names it.
 */
public class SettingsActivity extends DelegatedAppCompatActivity
{
    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */

    private static Preference.OnPreferenceChangeListener summaryChangeListener = new Preference
            .OnPreferenceChangeListener()
    {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value)
        {
            // A null value throws NullPointerException here.
            String stringValue = value.toString();

            if (preference instanceof ListPreference)
            {
                ListPreference listPreference = (ListPreference) preference;
                // findIndexOfValue returns -1 for a value that is not among the list's entry
                // values.
                int prefIndex = listPreference.findIndexOfValue(stringValue);

                CharSequence[] entries = listPreference
                        .getEntries();
                CharSequence entry;

                // Set the summary to reflect the new value.
                entry = (prefIndex >= 0) ? entries[prefIndex] : null;
                // A null entry clears the summary when the value is not in the list.
                preference.setSummary(entry);
            } else
            {
                // For all other preferences, set the summary to the value's
                // simple string representation.
                preference.setSummary(stringValue);
            }

            // Returning true lets the new value be saved.
            return true;
        }
    };

    /**
     * Binds a preference's summary to its value. More specifically, when the
     * preference's value is changed, its summary (line of text below the
     * preference title) is updated to reflect the value. The summary is also
     * immediately updated upon calling this method. The exact display format is
     * dependent on the type of preference.
     *
     * @see #summaryChangeListener
     */
    public static void bindPreferenceSummary(Preference preference)
    {
        // Set the listener to watch for value changes.
        preference
                .setOnPreferenceChangeListener(summaryChangeListener);

        // Trigger the listener immediately with the preference's
        // current value.

        summaryChangeListener.onPreferenceChange(preference,
                PreferenceManager.getDefaultSharedPreferences(
                        preference.getContext()).getString
                        (preference.getKey(), ""));
    }


    private void setupActionBar()
    {
        ActionBar actionBar =
                getSupportActionBar();

        // This is null when the theme has no action bar.
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Subclasses override this to place a different settings fragment in the content area.
     */
    protected PreferenceFragmentCompat createSettingsFragment()
    {
        // This is the default settings fragment when no subclass overrides it.
        return new SecondarySettingsFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // This runs after super.onCreate, once the support action bar can be looked up.
        setupActionBar();

        // replace runs on every onCreate, so after recreation it swaps the restored fragment for a
        // fresh one.
        PreferenceFragmentCompat fragment =
                createSettingsFragment();

        // The fragment fills android.R.id.content, so no layout file is needed.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                fragment).commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Up here finishes the activity without setting a result code.
        if (id == android.R.id.home)
        {
            finish();
            return true;
        }
        // Items other than Up go to the base class.
        return super.onOptionsItemSelected(item);
    }

    //region PUBLIC CONST
    public static final int RESULT_EXIT_MANAGE_SCANNERS = 2901;
    /**
     * Result codes must stay distinct; callers match on these exact values.
     */
    public static final int RESULT_EXIT_DECODE_SETTINGS = 2903;
    /**
     * This code sits apart from 2901 and 2903; any new result code needs a value of its own.
     */
    public static final int RESULT_EXIT_AUTO_IMPORT_EXPORT = 2904;
    //endregion
}
