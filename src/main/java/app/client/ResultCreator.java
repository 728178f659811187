/*
 * Rebuilds a ClientIdentity from a safe-parcel: field 1 is read as the uid and field 2 as the
 * package name, and other field ids are skipped. Reading then checks that it ended exactly at the
 * object's end offset.
 */
package app.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResultCreator
        implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults when a field is absent: uid 0 and a null package name. A repeated field id
        // overwrites the earlier value.
        int uid = 0;
        String packageName = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    uid = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    packageName = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Detects a field that overran the object's declared size before the ClientIdentity is
        // built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ClientIdentity(uid, packageName);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ClientIdentity[size];
    }
}
