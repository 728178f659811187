/*
 * Renders the main screen with native graphics. It reuses the helpers of MainMapDrawerActivityTest
 * to store two alarms and start the activity. It prints each alarm's marker position and radius,
 * each drawer row with its on or off state, and the ON/OFF label. It then lays the window out at a
 * fixed size and draws it into a PNG.
 */
package com.talvenia.gpsalarm.activities;

import static com.talvenia.gpsalarm.activities.MainMapDrawerActivityTest.HOME;
import static com.talvenia.gpsalarm.activities.MainMapDrawerActivityTest.WORK;
import static com.talvenia.gpsalarm.activities.MainMapDrawerActivityTest.map;
import static com.talvenia.gpsalarm.activities.MainMapDrawerActivityTest.start;
import static com.talvenia.gpsalarm.activities.MainMapDrawerActivityTest.store;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.talvenia.gpsalarm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.geofence.Geofence;
import app.storage.GeoFenceDatabase;
import testsupport.Singletons;

/**
 * The start command (README, "Start"): runs the app in Robolectric with two stored alarms, prints
 * what the main screen shows and saves a screenshot to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenStart {

    @Test
    public void showMainScreen() throws Exception {
        // This class has no @Before, so the database is reset inside the test, before the two
        // alarms are stored.
        Singletons.reset(GeoFenceDatabase.class);
        Geofence[] alarms = {store("Home", HOME, true), store("Work", WORK, false)};
        MainMapDrawerActivity activity = start();

        for (Geofence alarm : alarms) {
            Marker marker = map(activity).getAlarmMarker(alarm.rowId);
            System.out.println("map: " + alarm.text + " at " + marker.getPosition() + ", radius " + alarm.radius + " m");
        }
        ListView list = activity.findViewById(R.id.nav_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Geofence row = (Geofence) list.getAdapter().getItem(i);
            System.out.println("drawer: " + row.text + (row.enabled ? " (on)" : " (off)"));
        }
        System.out.println("ON/OFF button: " + ((TextView) activity.findViewById(R.id.switch_onoff)).getText());
        assertEquals(2, list.getAdapter().getCount());

        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 480 by 800 pixels, the bitmap's size,
        // so the drawing fills the whole image.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create a
        // missing target directory.
        File out = new File("target/main-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
