package com.talvenia.gpsalarm.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.talvenia.gpsalarm.R;

import app.notification.GpsaNotificationManager;

/**
 * A settings row that shows a test notification of an alarm, a few seconds after the tap: the
 * ringing alarm for the row key_test_ringtone_notification, the alarm notification otherwise.
 */
public class TestNotificationPreference extends Preference {
    public TestNotificationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        // The row's key in the preference XML must match the key_test_ringtone_notification string
        // exactly, or it gets the alarm notification test.
        if (getContext().getString(R.string.key_test_ringtone_notification).equals(getKey())) {
            GpsaNotificationManager.getInstance().testRingtoneNotification(getContext(), 2);
        } else {
            GpsaNotificationManager.getInstance().testAlarmNotification(getContext(), 1);
        }
    }
}
