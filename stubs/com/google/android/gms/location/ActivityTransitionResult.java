// Stand-in for com.google.android.gms.location.ActivityTransitionResult of Google Play services
// (play-services-location): the detected transitions, carried in an Intent extra as Play services sends them.
// A test builds one with SafeParcelableSerializer.serializeToIntentExtra(result, intent,
// "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT") and sends it to the receiver.
package com.google.android.gms.location;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;

import java.util.ArrayList;
import java.util.List;

public class ActivityTransitionResult extends AbstractSafeParcelable {
    private static final String EXTRA_RESULT = "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT";

    private final List<ActivityTransitionEvent> transitionEvents;

    /**
     * Keeps the caller's list as it is, with no checks; Play services rejects a null list or
     * events out of time order.
     */
    public ActivityTransitionResult(List<ActivityTransitionEvent> transitionEvents) {
        this.transitionEvents = transitionEvents;
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_RESULT);
    }

    /** The result in the intent, or null. */
    public static ActivityTransitionResult extractResult(Intent intent) {
        return hasResult(intent) ? SafeParcelableSerializer.deserializeFromIntentExtra(intent, EXTRA_RESULT, CREATOR) : null;
    }

    public List<ActivityTransitionEvent> getTransitionEvents() {
        return transitionEvents;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a bare count, then type, transition and time for each event, not Play services'
        // SafeParcel field layout, so only this stub's CREATOR reads it back.
        dest.writeInt(transitionEvents.size());
        for (ActivityTransitionEvent event : transitionEvents) {
            dest.writeInt(event.getActivityType());
            dest.writeInt(event.getTransitionType());
            dest.writeLong(event.getElapsedRealTimeNanos());
        }
    }

    public static final Parcelable.Creator<ActivityTransitionResult> CREATOR = new Parcelable.Creator<ActivityTransitionResult>() {
        @Override
        public ActivityTransitionResult createFromParcel(Parcel in) {
            List<ActivityTransitionEvent> events = new ArrayList<>();
            for (int i = in.readInt(); i > 0; i--) {
                events.add(new ActivityTransitionEvent(in.readInt(), in.readInt(), in.readLong()));
            }
            return new ActivityTransitionResult(events);
        }

        @Override
        public ActivityTransitionResult[] newArray(int size) {
            return new ActivityTransitionResult[size];
        }
    };
}
