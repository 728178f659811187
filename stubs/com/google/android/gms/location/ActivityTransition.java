// Stand-in for com.google.android.gms.location.ActivityTransition of Google Play services (play-services-location):
// an activity type and whether entering or leaving it is wanted.
package com.google.android.gms.location;

public class ActivityTransition {
    public static final int ACTIVITY_TRANSITION_ENTER = 0;

    private final int activityType;
    private final int transitionType;

    private ActivityTransition(int activityType, int transitionType) {
        this.activityType = activityType;
        this.transitionType = transitionType;
    }

    @Override
    public String toString() {
        return "ActivityTransition[type " + activityType + " transition " + transitionType + "]";
    }

    public static class Builder {
        private int activityType = -1;
        private int transitionType = -1;

        public Builder setActivityType(int activityType) {
            this.activityType = activityType;
            return this;
        }

        public Builder setActivityTransition(int transitionType) {
            this.transitionType = transitionType;
            return this;
        }

        /**
         * Builds even when a type was never set, leaving -1, unlike Play services, which throws
         * IllegalStateException.
         */
        public ActivityTransition build() {
            return new ActivityTransition(activityType, transitionType);
        }
    }
}
