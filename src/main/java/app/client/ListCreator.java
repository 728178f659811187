/*
 * Rebuilds a TelemetryData from a safe-parcel by walking field headers until the object's end
 * offset, then checking that reading stopped exactly there. A field id that appears twice
 * overwrites the earlier value.
 */
package app.client;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads field 1 as an int and field 2 as a typed list of MethodInvocation; unknown fields are skipped.
 */
public final class ListCreator
        implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the absolute position where this object's data ends, so the loop never reads
        // into whatever follows it in the parcel.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults when a field is absent: 0 for the int and null for the list, passed on as they
        // are to TelemetryData.
        int value = 0;
        ArrayList items = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    value = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    items = SafeParcelReader.createTypedList(parcel, header, MethodInvocation.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Checks that the position equals end after the loop, so a field that overran the object's
        // size is detected instead of silently misaligning later reads.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TelemetryData(value, items);
    }

    @Override
    public final Object[] newArray(int size) {
        // Arrays use TelemetryData so they match the objects createFromParcel returns.
        return new TelemetryData[size];
    }
}
