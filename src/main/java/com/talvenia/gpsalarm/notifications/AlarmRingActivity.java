package com.talvenia.gpsalarm.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.IntentCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvenia.gpsalarm.R;

import app.notification.GpsaNotificationManager;
import geo.alert.GeofenceTransition;

/**
 * The ringing alarm, shown over the lock screen as the alarm notification's full-screen intent:
 * the alarm's name and message, the transition and where it happened. Dismiss stops the ringing;
 * the screen also closes when the ringing is stopped elsewhere (the notification's Dismiss action,
 * or a newer alarm), which the local action_dismiss_alarm_ring broadcast tells.
 */
public class AlarmRingActivity extends AppCompatActivity {

    private GeofenceTransition transition;

    private final BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    public static Intent createIntent(Context context, GeofenceTransition transition) {
        Intent intent = new Intent(context, AlarmRingActivity.class);
        intent.putExtra(GPSANotificationService.EXTRA_GEOFENCE_TRANSITION, transition);
        // NEW_TASK lets a non-activity context start the screen. NO_USER_ACTION keeps the launch
        // from counting as a user action, so onUserLeaveHint is not called for the activity it
        // covers.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 27 added setShowWhenLocked and setTurnScreenOn; older releases use the window flags
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        setContentView(R.layout.activity_alarm_ring);

        // The transition extra must be present, since every line below dereferences it.
        transition = IntentCompat.getParcelableExtra(getIntent(), GPSANotificationService.EXTRA_GEOFENCE_TRANSITION, GeofenceTransition.class);
        ((TextView) findViewById(R.id.text_alarm_name)).setText(transition.geofence.text);
        ((TextView) findViewById(R.id.text_alarm_message)).setText(transition.geofence.message);
        ((TextView) findViewById(R.id.text_alarm_transition)).setText(GpsaNotificationManager.getTransitionText(this, transition) + transition.getText());
        // A test alarm has only a location text, so its distance is unknown.
        if (transition.location != null) {
            ((TextView) findViewById(R.id.text_alarm_distance)).setText(getString(R.string.alarm_ring_distance, transition.getDistanceWhenTriggered()));
        }
        findViewById(R.id.button_dismiss_alarm).setOnClickListener(view -> dismiss());

        // This is a local broadcast, so it stays within the app. The receiver is registered until
        // onDestroy, so a dismissal from elsewhere closes the screen while it exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(dismissReceiver, new IntentFilter(GPSANotificationService.ACTION_DISMISS_ALARM_RING));
    }

    private void dismiss() {
        Intent intent = new Intent(this, GPSANotificationService.class);
        intent.setAction(GPSANotificationService.ACTION_DISMISS_ALARM_RING);
        intent.putExtra(GPSANotificationService.EXTRA_GEOFENCE_TRANSITION, transition);
        // The service cancels the notification and sends the dismiss broadcast that this screen
        // also listens for. finish() runs now rather than waiting for that broadcast.
        startService(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dismissReceiver);
        super.onDestroy();
    }
}
