/*
 * Builds the secondary settings screen from a base resource, then adds extra, tester and developer
 * sections according to the current modes. Three rows can close the host SettingsActivity with a
 * distinct result code, so whoever started it learns which screen the user chose. Those rows exist
 * only if a loaded resource defines them, so each is looked up and wired only when present. The Up
 * item starts a fresh SettingsActivity.
 */
package app.settings;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.talvenia.basetna.TnaApp;
import com.talvenia.gpsalarm.R;
import com.talvenia.gpsalarm.settings.SettingsActivity;

import debug.DebugSettings;
import debug.DeveloperMode;
import helpers.TesterMode;

/**
 * This is the secondary settings preference fragment
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SecondarySettingsFragment extends PreferenceFragmentCompat
{
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Up starts a new SettingsActivity instead of returning to an existing one.
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        addPreferencesFromResource(R.xml.secondary_settings);
        // DebugSettings.refresh() runs every time the screen is built, and the extra section
        // appears only when it returns false and extra settings are enabled.
        if (!DebugSettings.refresh() && TnaApp.Companion.isExtraSettingsEnabled())
        {
            addPreferencesFromResource(R.xml.extra_settings);
        }

        // Tester and developer sections are added independently, so both can appear, in this
        // order, after the others.
        if (TesterMode.isEnabled())
        {
            addPreferencesFromResource(R.xml.tester_settings);
        }

        if (DeveloperMode.isEnabled())
        {
            addPreferencesFromResource(R.xml.developer_settings);
        }
        setHasOptionsMenu(true);
        // The cast throws ClassCastException if the host activity is not a SettingsActivity.
        bindExitActions(this,(SettingsActivity) getActivity());
    }

    protected void bindExitActions(final SecondarySettingsFragment fragment, final SettingsActivity hostActivity)
    {
        // findPreference returns null when no loaded resource has this key, and such a row is
        // skipped.
        final Preference exitManageScanners = findPreference(getString(R.string.key_manage_scanners));
        if (exitManageScanners != null)
        {
            exitManageScanners.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    // The check also fails when the fragment is detached and getActivity() returns
                    // null, and then the tap does nothing but is still reported as handled.
                    if (SecondarySettingsFragment.this.getActivity() instanceof SettingsActivity)
                    {
                        // The result is set before finish so that it reaches the activity that
                        // started this one for a result.
                        SecondarySettingsFragment.this.getActivity().setResult(SettingsActivity.RESULT_EXIT_MANAGE_SCANNERS);
                        SecondarySettingsFragment.this.getActivity().finish();
                    }
                    return true;
                }
            });
        }
        // The same pattern as above: a present row closes the host with its own result code.
        final Preference exitDecodeSettings = findPreference(getString(R.string.key_decode_settings));
        if (exitDecodeSettings != null)
        {
            exitDecodeSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    if (SecondarySettingsFragment.this.getActivity() instanceof SettingsActivity)
                    {
                        SecondarySettingsFragment.this.getActivity().setResult(SettingsActivity.RESULT_EXIT_DECODE_SETTINGS);
                        SecondarySettingsFragment.this.getActivity().finish();
                    }
                    return true;
                }
            });
        }
        // exit action for auto import export links row
        Preference exitAutoImportExport = findPreference(getString(R.string.key_auto_import_export));
        // This is the third exit row; its result code lets the caller tell it apart from the other
        // two.
        if (exitAutoImportExport != null)
        {
            exitAutoImportExport.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    if (SecondarySettingsFragment.this.getActivity() instanceof SettingsActivity)
                    {
                        SecondarySettingsFragment.this.getActivity().setResult(SettingsActivity.RESULT_EXIT_AUTO_IMPORT_EXPORT);
                        SecondarySettingsFragment.this.getActivity().finish();
                    }
                    return true;
                }
            });
        }
    }
}
