package com.talvenia.gpsalarm.activities;

import app.storage.GeoFenceDatabase;

/**
 * Writes the snapshot saved before deletion back under the alarm's old id.
 */
class UndoDeleteRunnable implements Runnable {
    final UndoDeleteClickListener outer;

    UndoDeleteRunnable(UndoDeleteClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        GeoFenceDatabase.getInstance().updateSnapshot(outer.geofenceId, outer.bitmap);
    }
}
