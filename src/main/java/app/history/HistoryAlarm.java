package app.history;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * History entry of type "HISTORY_ALARM".
 */
public class HistoryAlarm extends HistoryItem {

    /**
     * A {@link Parcelable.Creator} used for instantiating a HistoryAlarm instance when
     * unparcelling.
     */
    public static final Parcelable.Creator<HistoryAlarm> CREATOR =
            new Parcelable.Creator<HistoryAlarm>() {

                /**
                 * Allocates and initializes a new HistoryAlarm instance.
                 * @param in From where data will be read
                 * @return Newly created HistoryAlarm instance
                 */
                @Override
                public HistoryAlarm createFromParcel(Parcel in) {
                    // All fields, including the type, come from the HistoryItem parcel layout.
                    return new HistoryAlarm(in);
                }

                @Override
                public HistoryAlarm[] newArray(int size) {
                    return new HistoryAlarm[size];
                }
            };

    /**
     * Creates a new HistoryAlarm instance.
     *
     * @param id   Entry primary id
     * @param name HistoryAlarm name
     * @param time Time (UNIX Timestamp) when object was created
     */
    public HistoryAlarm(long id, String name, long time) {
        // The type tag is fixed, so every HistoryAlarm reports "HISTORY_ALARM" whatever the caller
        // passes.
        super(id, name, time, "HISTORY_ALARM");
    }

    /**
     * Creates a new HistoryAlarm instance by parcelling.
     *
     * @param in Parcel from where data will be read
     */
    protected HistoryAlarm(Parcel in) {
        // The read order must match HistoryItem.writeToParcel, because this class adds no fields
        // of its own.
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the data that will be parcelled into the given destination Parcel.
     *
     * @param dest Parcel in which data will be written
     * @param flags Flags of how the data can be written
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing is written beyond the base fields, so HistoryAlarm and HistoryItem parcels share
        // one layout.
        super.writeToParcel(dest, flags);
    }
}
