// Stand-in for com.google.android.gms.location.ActivityTransitionRequest of Google Play services
// (play-services-location): the transitions ActivityRecognitionClient keeps for a PendingIntent.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public class ActivityTransitionRequest {
    private final List<ActivityTransition> transitions;

    public ActivityTransitionRequest(List<ActivityTransition> transitions) {
        // An empty list is kept here; Play services' constructor throws for an empty list.
        this.transitions = new ArrayList<>(transitions);
    }

    @Override
    public String toString() {
        return "ActivityTransitionRequest" + transitions;
    }
}
