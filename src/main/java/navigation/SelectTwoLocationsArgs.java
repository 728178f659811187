/*
 * Carries one required navigation argument, the action string, and converts it to and from an
 * Android Bundle under the key "extra_action". fromBundle delegates to the shared Companion's
 * parseBundle, which rejects a missing or null value, just as the constructor rejects a null one.
 */
package navigation;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SelectTwoLocationsArgs implements NavArgs {

    /**
     * Shared parser; the marker argument is null and is ignored.
     */
    public static final Companion companion = new Companion(null);
    private final String extraAction;

    public SelectTwoLocationsArgs(String extraAction) {
        Intrinsics.checkNotNullParameter(extraAction, "extraAction");
        this.extraAction = extraAction;
    }

    public static final SelectTwoLocationsArgs fromBundle(Bundle bundle) {
        return companion.parseBundle(bundle);
    }

    public final String getExtraAction() {
        return this.extraAction;
    }

    public final Bundle toBundle() {
        Bundle result = new Bundle();
        result.putString("extra_action", this.extraAction);

        return result;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SelectTwoLocationsArgs)) {
            return false;
        } else {
            SelectTwoLocationsArgs that = (SelectTwoLocationsArgs) other;
            return Intrinsics.areEqual(this.extraAction, that.extraAction);
        }
    }

    public int hashCode() {
        // No null branch is needed, because the constructor rejects a null action.
        return this.extraAction.hashCode();
    }

    public String toString() {
        return "SelectTwoLocationsFragmentArgs(extraAction=" + this.extraAction + ")";
    }

    public static final class Companion {
        public final SelectTwoLocationsArgs parseBundle(Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // Sets the class loader the Bundle uses to unparcel, before the key is read.
            bundle.setClassLoader(SelectTwoLocationsArgs.class.getClassLoader());

            String extraAction;
            // A missing key and a null value each throw IllegalArgumentException, with different
            // messages.
            if (!bundle.containsKey("extra_action")) {
                throw new IllegalArgumentException("Required argument \"extra_action\" is missing and does not have an android:defaultValue");
            } else {
                extraAction = bundle.getString("extra_action");
                if (extraAction == null) {
                    throw new IllegalArgumentException("Argument \"extra_action\" is marked as non-null but was passed a null value.");
                } else {
                    return new SelectTwoLocationsArgs(extraAction);
                }
            }
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

    }
}
