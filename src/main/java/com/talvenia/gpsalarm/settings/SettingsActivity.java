package com.talvenia.gpsalarm.settings;

import app.settings.SettingsActivity2;

/**
 * The GPS alarm's settings screen, as the main screen's menu names it.
 */
public class SettingsActivity extends SettingsActivity2 {
}
