/*
 * Re-evaluates monitoring on the broadcasts it receives, including the provider changes App
 * registers it for: it starts everything when canMonitor holds, otherwise stops all monitoring,
 * and in both cases tells in-process listeners that the geofences changed, with no id list.
 */
package com.talvenia.gpsalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.Logger;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("onReceive");

        if (MonitoringManager.canMonitor())
            MonitoringManager.startMonitoring();
        else
            MonitoringManager.stopAllMonitoring();

        MonitoringManager.sendBroadcast(context, MonitoringManager.ACTION_GEOFENCE_CHANGED_FOR_ACTIVITY);
    }
}
