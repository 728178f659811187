/*
 * Registers for activity-transition updates from the Play services activity recognition API and
 * starts or tears down location monitoring in response. startTracking asks for ENTER transitions
 * of five activity types, delivered to this receiver through the broadcast PendingIntent from
 * createPendingIntent. removeTracking unregisters that same PendingIntent and cancels it, then
 * runs an optional follow-up; restartTracking uses that follow-up to register again. onReceive
 * takes the newest event in a result and compares it with the last transition saved in
 * MapCameraPrefs, acting only when it differs: a moving activity starts monitoring, while any
 * other stops the check and foreground location services and restarts tracking.
 */
package com.talvenia.gpsalarm;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talvenia.basetna.TnaApp;

import logging.Logger;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.ActivityTransitionResult;

import app.storage.MapCameraPrefs;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.tasks.Task;

public class ActivityRecognitionBroadcastReceiver extends BroadcastReceiver {

    /**
     * Builds a broadcast PendingIntent from request code 0 and an explicit intent to this
     * receiver, so every call yields one that matches the registered one; this is what lets
     * removeTracking unregister and cancel it. From Android 12 (S) on, FLAG_MUTABLE lets the
     * transition result be filled into the delivered intent; older versions get no flags.
     */
    public static PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent(context, ActivityRecognitionBroadcastReceiver.class);

        int pendingIntentFlags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? (
                PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_MUTABLE
        ) : 0;

        return PendingIntent.getBroadcast(context, 0, intent, pendingIntentFlags);
    }

    /**
     * True only for an ENTER transition into vehicle, bicycle, walking or running, e.g. (7, ENTER)
     * gives true while (3, ENTER) for still or any EXIT gives false.
     */
    public static boolean isMovingActivity(ActivityTransitionEvent event) {
        int activity = event.getActivityType();

        boolean isEnter = event.getTransitionType() == ActivityTransition.ACTIVITY_TRANSITION_ENTER;

        // Activity types: 0 in vehicle, 1 on bicycle, 7 walking, 8 running
        return isEnter && (
                activity == 0
                        || activity == 1
                        || activity == 8
                        || activity == 7
        );
    }

    private static void onStartSuccess(Void result) {
        Logger.log("ActivityRecognition started successfully");
    }

    private static void onStartFailure(Exception e) {
        Logger.log("ActivityRecognition failed to start");
    }

    /**
     * The PendingIntent is cancelled and the follow-up run only after removal succeeded; on
     * failure the error is logged and the follow-up never runs, so restartTracking does not
     * register again.
     */
    private static void onRemoveSuccess(PendingIntent pendingIntent, Runnable task, Void result) {
        pendingIntent.cancel();
        if (task != null) task.run();
    }

    private static void onRemoveFailure(Exception e) {
        Logger.logError(e);
    }

    private static void startTrackingNow(Context context) {
        startTracking(context);
    }

    /**
     * Registration happens inside the removal's success callback, so the new request is made only
     * after the old one is gone.
     */
    public static void restartTracking(Context context) {
        removeTracking(context, () -> startTrackingNow(context));
    }

    /**
     * Only ENTER transitions are requested; because still (3) is included, becoming stationary
     * also reaches onReceive, where it counts as a non-moving event. The outcome of the request is
     * only logged.
     */
    public static void startTracking(Context context) {
        List<ActivityTransition> transitions = new ArrayList<>();

        // in vehicle
        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(0)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        .build());

        // on bicycle
        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(1)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        .build());

        // walking
        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(7)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        .build());

        // running
        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(8)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        .build());

        // still
        transitions.add(
                new ActivityTransition.Builder()
                        .setActivityType(3)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        .build());

        ActivityTransitionRequest transitionRequest = new ActivityTransitionRequest(transitions);
        Task<Void> task = ActivityRecognition.getClient(context).requestActivityTransitionUpdates(
                transitionRequest, createPendingIntent(context));
        task.addOnSuccessListener(result -> onStartSuccess(result));
        task.addOnFailureListener(e -> onStartFailure(e));
    }

    public static void stopTracking(Context context) {
        removeTracking(context, null);
    }

    private static void removeTracking(Context context, Runnable task) {
        PendingIntent pendingIntent = createPendingIntent(context);
        Task<Void> stopActivityTask = ActivityRecognition.getClient(context).removeActivityTransitionUpdates(pendingIntent);
        stopActivityTask.addOnSuccessListener(result -> onRemoveSuccess(pendingIntent, task, result))
                .addOnFailureListener(e -> onRemoveFailure(e));
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.log("ActivityRecognition onReceive");

        ActivityTransitionEvent event;

        if (ActivityTransitionResult.hasResult(intent)) {

            ActivityTransitionResult result = ActivityTransitionResult.extractResult(intent);

            // Only the last event of the delivered batch is used; earlier events in the same
            // result are not looked at.
            event = result
                    .getTransitionEvents()
                    .get(result
                            .getTransitionEvents().size() - 1);


            ActivityTransitionEvent lastEvent = MapCameraPrefs
                    .getInstance()
                    .loadLastTransition();

            // No action when the event repeats the saved one in both activity type and transition
            // type, e.g. saved (7, ENTER) and new (7, ENTER) gives false, while new (3, ENTER)
            // gives true; with nothing saved yet, any event counts as new.
            boolean shouldSave = !(lastEvent != null && event.getActivityType() == lastEvent.getActivityType() && event.getTransitionType() == lastEvent.getTransitionType());

            boolean shouldStart = false;

            if (shouldSave) {

                // Saving before acting means a repeated delivery of the same transition is ignored
                // by the check above.
                MapCameraPrefs.getInstance().saveLastTransition(event);

                shouldStart = isMovingActivity(event);

                if (shouldStart)
                    MonitoringManager.startMonitoringIfPossible();
                else {
                    // Since only ENTER transitions are requested, this branch in practice follows
                    // entering still; stopping ScheduledCheckService also cancels its pending
                    // alarm.
                    ScheduledCheckService.stop(TnaApp.appContext);
                    ForegroundLocationAwareService.stop(TnaApp.appContext);
                    ActivityRecognitionBroadcastReceiver.restartTracking(TnaApp.appContext);
                }
            }

            Logger.log("Detected new activity: " + event + " --- Last Saved: " + lastEvent + " --- Was different: " + shouldSave + " --- Is starting moving activity: " + shouldStart);
        }
        Logger.log("Detected NO activity");
    }
}
