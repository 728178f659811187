package app.client;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.parcel.ParcelReader;

/**
 * Reads field 1 as an int and field 2 as a typed list of ListItem; unknown fields are skipped.
 */
public final class ListCreator
        implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int value = 0;
        ArrayList items = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    value = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    items = ParcelReader.createTypedList(parcel, header, ListItem.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Fails if the cursor is not exactly at the declared end.
        ParcelReader.ensureAtEnd(parcel, end);
        return new ItemList(value, items);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ItemList[size];
    }
}
