/*
 * Immutable value that carries up to two named Parcelables and an optional action string as a
 * navigation result. Each constructor fills a different subset of the five fields and leaves the
 * rest null. The three shorter constructors reject null arguments through Kotlin's Intrinsics
 * checks, while the five-argument one accepts anything. equals, hashCode and toString all cover
 * the same five fields, so two results are equal exactly when every field matches, nulls included.
 */
package navigation;

import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class ActionResult {
    private final String firstParcelableName;
    private final Parcelable firstParcelable;
    private final String secondParcelableName;
    private final Parcelable secondParcelable;
    private final String action;


    /**
     * Action-only result: both name/parcelable pairs stay null.
     */
    public ActionResult(String action) {
        Intrinsics.checkNotNullParameter(action, "action");
        this.firstParcelableName = null;
        this.firstParcelable = null;
        this.secondParcelableName = null;
        this.secondParcelable = null;
        this.action = action;
    }

    /**
     * Single-parcelable result with no action and no second pair.
     */
    public ActionResult(String firstParcelableName, Parcelable firstParcelable) {
        Intrinsics.checkNotNullParameter(firstParcelableName, "parcelableName");
        Intrinsics.checkNotNullParameter(firstParcelable, "parcelable");
        this.firstParcelableName = firstParcelableName;
        this.firstParcelable = firstParcelable;
        this.secondParcelableName = null;
        this.secondParcelable = null;
        this.action = null;
    }

    /**
     * Like the two-argument form but also carries a required action; the second pair stays null.
     */
    public ActionResult(String firstParcelableName, Parcelable firstParcelable, String action) {
        Intrinsics.checkNotNullParameter(firstParcelableName, "parcelable1Name");
        Intrinsics.checkNotNullParameter(firstParcelable, "parcelable1");
        Intrinsics.checkNotNullParameter(action, "action");
        this.firstParcelableName = firstParcelableName;
        this.firstParcelable = firstParcelable;
        this.secondParcelableName = null;
        this.secondParcelable = null;
        this.action = action;
    }

    /**
     * Performs no null checks, so any field, the action included, may be null here.
     */
    public ActionResult(String firstParcelableName, Parcelable firstParcelable, String secondParcelableName, Parcelable secondParcelable, String action) {
        this.firstParcelableName = firstParcelableName;
        this.firstParcelable = firstParcelable;
        this.secondParcelableName = secondParcelableName;
        this.secondParcelable = secondParcelable;
        this.action = action;
    }

    public final String getAction() {
        return this.action;
    }

    public final Parcelable getFirstParcelable() {
        return this.firstParcelable;
    }

    public final String getFirstParcelableName() {
        return this.firstParcelableName;
    }

    public final Parcelable getSecondParcelable() {
        return this.secondParcelable;
    }

    public final String getSecondParcelableName() {
        return this.secondParcelableName;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ActionResult)) {
            return false;
        } else {
            ActionResult that = (ActionResult) other;
            // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so the
            // chain returns false at the first field that differs.
            if (!Intrinsics.areEqual(this.firstParcelableName, that.firstParcelableName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.firstParcelable, that.firstParcelable)) {
                return false;
            } else if (!Intrinsics.areEqual(this.secondParcelableName, that.secondParcelableName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.secondParcelable, that.secondParcelable)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.action, that.action);
            }
        }
    }

    @Override
    public int hashCode() {
        String firstName = this.firstParcelableName;
        int actionHash = 0;
        int firstNameHash;
        // A null field counts as 0, so a partly filled result still hashes without a
        // NullPointerException.
        if (firstName == null) {
            firstNameHash = 0;
        } else {
            firstNameHash = firstName.hashCode();
        }

        Parcelable first = this.firstParcelable;
        int firstHash;
        if (first == null) {
            firstHash = 0;
        } else {
            firstHash = first.hashCode();
        }

        String secondName = this.secondParcelableName;
        int secondNameHash;
        if (secondName == null) {
            secondNameHash = 0;
        } else {
            secondNameHash = secondName.hashCode();
        }

        Parcelable second = this.secondParcelable;
        int secondHash;
        if (second == null) {
            secondHash = 0;
        } else {
            secondHash = second.hashCode();
        }

        String action = this.action;
        if (action != null) {
            actionHash = action.hashCode();
        }


        // Fields fold in declaration order with multiplier 31 and wrapping int overflow. A result
        // holding only the action "a" (hash 97) gives ((((0*31+0)*31+0)*31+0)*31+97) = 97, and one
        // with every field null gives 0.
        return ((((firstNameHash * 31 + firstHash) * 31 + secondNameHash) * 31 + secondHash) * 31 + actionHash);
    }

    public String toString() {
        return "QuickActionResult(parcelable1Name=" + this.firstParcelableName + ", parcelable1=" + this.firstParcelable + ", parcelable2Name=" + this.secondParcelableName + ", parcelable2=" + this.secondParcelable + ", action=" + this.action + ")";
    }

}
