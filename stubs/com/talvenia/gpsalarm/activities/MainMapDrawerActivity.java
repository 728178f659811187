// TEMPORARY (integration shim): stands for the main screen until it builds; deleted when MainMapDrawerActivity.java leaves the exclude list
package com.talvenia.gpsalarm.activities;

import androidx.appcompat.app.AppCompatActivity;

public class MainMapDrawerActivity extends AppCompatActivity {
}
