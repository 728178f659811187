package app.client;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

/**
 * Reads field 1 as an int and field 2 as a string; unknown field ids are skipped so newer writers
 * stay readable.
 */
public final class ResultCreator
        implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int value = 0;
        String text = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    value = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    text = ParcelReader.createString(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Fails if reading stopped short of or past the declared object end.
        ParcelReader.ensureAtEnd(parcel, end);
        return new Result(value, text);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Result[size];
    }
}
