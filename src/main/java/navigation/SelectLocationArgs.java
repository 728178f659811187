/*
 * Carries four navigation arguments (a required action plus an optional block-use flag, hint
 * address and title) and converts them to and from an Android Bundle. toBundle writes each one
 * under its "extra_" key. fromBundle passes the Bundle to the shared Companion, whose parseBundle
 * reads the same keys, fills defaults for the optional ones and rejects a missing or null action.
 * Because the constructor rejects a null action, hashCode can hash it without a null branch.
 */
package navigation;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SelectLocationArgs implements NavArgs {
    /**
     * Single shared parser; the marker argument is null and is ignored.
     */
    public static final Companion companion = new Companion(null);
    private final String extraAction;
    private final boolean extraBlockUse;
    private final String extraHintAddress;
    private final String extraTitle;

    /**
     * Only the action is checked for null; the hint address and title may be null.
     */
    public SelectLocationArgs(String extraAction, boolean extraBlockUse, String extraHintAddress, String extraTitle) {
        Intrinsics.checkNotNullParameter(extraAction, "extraAction");
        this.extraAction = extraAction;
        this.extraBlockUse = extraBlockUse;
        this.extraHintAddress = extraHintAddress;
        this.extraTitle = extraTitle;
    }

    public static final SelectLocationArgs fromBundle(Bundle bundle) {
        return companion.parseBundle(bundle);
    }

    public final String getExtraAction() {
        return this.extraAction;
    }

    public final boolean getExtraBlockUse() {
        return this.extraBlockUse;
    }

    public final String getExtraHintAddress() {
        return this.extraHintAddress;
    }

    public final String getExtraTitle() {
        return this.extraTitle;
    }

    public final Bundle toBundle() {
        Bundle result = new Bundle();
        // Null values are written too, so every key exists in the result; the action cannot be
        // null because the constructor checks it.
        result.putBoolean("extra_block_use", this.extraBlockUse);
        result.putString("extra_hint_address", this.extraHintAddress);
        result.putString("extra_action", this.extraAction);
        result.putString("extra_title", this.extraTitle);

        return result;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SelectLocationArgs)) {
            return false;
        } else {
            SelectLocationArgs that = (SelectLocationArgs) other;
            // Fields are compared in declaration order, and Intrinsics.areEqual treats two nulls
            // as equal.
            if (!Intrinsics.areEqual(this.extraAction, that.extraAction)) {
                return false;
            } else if (this.extraBlockUse != that.extraBlockUse) {
                return false;
            } else if (!Intrinsics.areEqual(this.extraHintAddress, that.extraHintAddress)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.extraTitle, that.extraTitle);
            }
        }
    }

    @Override
    public int hashCode() {
        int result = this.extraAction.hashCode();
        int blockUseHash = this.extraBlockUse ? 1 : 0;


        // Folds fields left to right with multiplier 31. For action "a" (hash 97), flag false and
        // a null hint and title: 97*31 = 3007, times 31 = 93217, plus 0 times 31 = 2889727, plus 0
        // gives 2889727.
        result = (result * 31 + blockUseHash) * 31;
        String hintAddress = this.extraHintAddress;
        int titleHash = 0;

        int hintHash;
        if (hintAddress == null) {
            hintHash = 0;
        } else {
            hintHash = hintAddress.hashCode();
        }

        result = (result + hintHash) * 31;
        String title = this.extraTitle;
        if (title == null) {
        } else {
            titleHash = title.hashCode();
        }

        return result + titleHash;
    }

    public String toString() {
        return "SelectLocationFragmentArgs(extraAction=" + this.extraAction + ", extraBlockUse=" + this.extraBlockUse + ", extraHintAddress=" + this.extraHintAddress + ", extraTitle=" + this.extraTitle + ")";
    }

    public static final class Companion {
        public final SelectLocationArgs parseBundle(Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // Sets the class loader the Bundle uses to unparcel, before any key is read.
            bundle.setClassLoader(SelectLocationArgs.class.getClassLoader());
            boolean extraBlockUse;
            if (bundle.containsKey("extra_block_use")) {
                extraBlockUse = bundle.getBoolean("extra_block_use");
            } else {
                // A missing flag defaults to false, and a missing hint below defaults to null.
                extraBlockUse = false;
            }

            String extraHintAddress;
            if (bundle.containsKey("extra_hint_address")) {
                extraHintAddress = bundle.getString("extra_hint_address");
            } else {
                extraHintAddress = null;
            }


            String extraAction;
            // A missing action key and a present but null action fail with separate
            // IllegalArgumentException messages.
            if (!bundle.containsKey("extra_action")) {
                throw new IllegalArgumentException("Required argument \"extra_action\" is missing and does not have an android:defaultValue");
            } else {
                extraAction = bundle.getString("extra_action");
                if (extraAction == null) {
                    throw new IllegalArgumentException("Argument \"extra_action\" is marked as non-null but was passed a null value.");
                } else {
                    String extraTitle;
                    if (bundle.containsKey("extra_title")) {
                        // The title is optional and defaults to null; it is read only after the
                        // action has passed both checks.
                        extraTitle = bundle.getString("extra_title");
                    } else {
                        extraTitle = null;
                    }

                    return new SelectLocationArgs(extraAction, extraBlockUse, extraHintAddress, extraTitle);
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
