/*
 * Settings screen whose whole content is the fragment from createSettingsFragment, with an Up
 * button that closes the activity. Subclasses can override that method to show another fragment.
 * onCreate replaces the content on every creation, including a recreated activity. The class also
 * holds a static change listener that writes a preference's new value into its summary.
 */
package com.talvenia.basetna.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.settings.DelegatedAppCompatActivity;
import app.settings.MainSettingsFragment;

public class TNAAboutActivity extends DelegatedAppCompatActivity {
    /**
     * A preference value change listener that shows the preference's new value.
     */
    private static Preference.OnPreferenceChangeListener preferenceChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(final Preference preference, final Object value) {
            final String stringValue = value.toString();
            // Any value is turned into its string form first and shown as is, unless the
            // preference is a list.
            CharSequence summary = stringValue;
            if (preference instanceof ListPreference) {
                // For list preferences, look up the display value for the new value.
                final ListPreference listPreference = (ListPreference) preference;
                // For a list, the summary is the matching entry label: value "2" found at index 1
                // shows entries[1], and a value not in the list gives index -1 and a null summary.
                final int index = listPreference.findIndexOfValue(stringValue);
                summary = index >= 0 ? listPreference.getEntries()[index] : null;
            }
            preference.setSummary(summary);
            // Returning true lets the preference store the new value.
            return true;
        }
    };

    /**
     * getSupportActionBar returns null when the theme has no action bar, so the Up button is set
     * only when there is one.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Hook for subclasses; onCreate puts whatever this returns in place of the content.
     */
    protected PreferenceFragmentCompat createSettingsFragment() {
        return new MainSettingsFragment();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        // Display the fragment as the main content.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, createSettingsFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The Up arrow arrives as android.R.id.home and simply finishes; other items go to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
