/*
 * Receives the exact alarm set by ScheduledCheckService.scheduleCheck and starts the check service
 * again when monitoring conditions allow.
 */
package com.talvenia.gpsalarm;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import logging.Logger;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

    /**
     * Request code 0 and the same explicit intent make every call match the PendingIntent set on
     * the alarm, so ScheduledCheckService.stop can cancel it with a freshly built one.
     */
    public static PendingIntent createPendingIntent(Context context) {


        int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? (PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) : 0;

        Intent intent = new Intent(context, AlarmBroadcastReceiver.class);

        return PendingIntent.getBroadcast(
                context,
                0,
                intent,
                flags);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("onReceive");
        MonitoringManager.startMonitoringIfPossible();
    }
}
