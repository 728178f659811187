/*
 * Holds two navigation arguments, a nullable hint address and a block-use flag, and moves them to
 * and from an Android Bundle. toBundle writes them under "extra_block_use" and
 * "extra_hint_address", and fromBundle hands the Bundle to the shared Companion, whose parseBundle
 * reads those same keys back. equals, hashCode and toString cover both fields.
 */
package navigation;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class QuickActionsFragmentArgs implements NavArgs {

    /**
     * Single shared parser; the DefaultConstructorMarker argument is null and is ignored.
     */
    public static final QuickActionsFragmentArgs.Companion companion = new QuickActionsFragmentArgs.Companion(null);
    private final String extraHintAddress;
    private final boolean extraBlockUse;

    public QuickActionsFragmentArgs(String extraHintAddress, boolean extraBlockUse) {
        this.extraHintAddress = extraHintAddress;
        this.extraBlockUse = extraBlockUse;
    }

    public static final QuickActionsFragmentArgs fromBundle(Bundle bundle) {
        return companion.parseBundle(bundle);
    }

    public final boolean getExtraBlockUse() {
        return this.extraBlockUse;
    }

    public final String getExtraHintAddress() {
        return this.extraHintAddress;
    }

    public final Bundle toBundle() {
        Bundle result = new Bundle();
        result.putBoolean("extra_block_use", this.extraBlockUse);
        // The hint is written even when it is null, so the key is present and a round trip through
        // parseBundle does not throw.
        result.putString("extra_hint_address", this.extraHintAddress);

        return result;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof QuickActionsFragmentArgs)) {
            return false;
        } else {
            QuickActionsFragmentArgs that = (QuickActionsFragmentArgs) other;
            if (!Intrinsics.areEqual(this.extraHintAddress, that.extraHintAddress)) {
                return false;
            } else {
                return this.extraBlockUse == that.extraBlockUse;
            }
        }
    }

    @Override
    public int hashCode() {
        String hintAddress = this.extraHintAddress;
        int hintHash = 0;
        if (hintAddress == null) {
        } else {
            hintHash = hintAddress.hashCode();
        }

        int result = hintHash * 31;

        // Example: a null hint with the flag set gives 0*31 + 1 = 1.
        return result + (this.extraBlockUse ? 1 : 0);
    }

    public String toString() {
        return "QuickActionsFragmentArgs(extraHintAddress=" + this.extraHintAddress + ", extraBlockUse=" + this.extraBlockUse + ")";
    }

    public static final class Companion {

        public final QuickActionsFragmentArgs parseBundle(Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // Sets the class loader the Bundle uses to unparcel its contents, before any value is
            // read.
            bundle.setClassLoader(QuickActionsFragmentArgs.class.getClassLoader());
            boolean extraBlockUse;
            String extraHintAddress;

            if (bundle.containsKey("extra_block_use")) {
                extraBlockUse = bundle.getBoolean("extra_block_use");
            } else {
                // A missing flag defaults to false.
                extraBlockUse = false;
            }

            if (bundle.containsKey("extra_hint_address")) {
                extraHintAddress = bundle.getString("extra_hint_address");
            } else {
                extraHintAddress = null;
            }

            // The hint key is required even though its value may be null; the presence check runs
            // after both reads, so a missing key throws here instead of yielding the null default.
            if (!bundle.containsKey("extra_hint_address")) {
                throw new IllegalArgumentException("Required argument \"extra_hint_address\" is missing and does not have an android:defaultValue");
            } else {
                return new QuickActionsFragmentArgs(extraHintAddress, extraBlockUse);
            }
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

    }
}
