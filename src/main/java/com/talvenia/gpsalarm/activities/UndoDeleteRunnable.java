/*
 * Writes a restored alarm's saved snapshot back under its geofenceId, on whatever thread runs it;
 * the undo listener runs it on a worker thread.
 */
package com.talvenia.gpsalarm.activities;

import app.storage.GeoFenceDatabase;

class UndoDeleteRunnable implements Runnable {
    final UndoDeleteClickListener listener;

    UndoDeleteRunnable(UndoDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        GeoFenceDatabase.getInstance().updateSnapshot(listener.geofenceId, listener.bitmap);
    }
}
