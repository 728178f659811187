package app.history;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * History entry of type "HISTORY_SAVEDMAPS".
 */
public class HistorySavedMaps extends HistoryItem {

    /**
     * A {@link Parcelable.Creator} used for instantiating a HistorySavedMaps instance when
     * unparcelling.
     */
    public static final Parcelable.Creator<HistorySavedMaps> CREATOR =
            new Parcelable.Creator<HistorySavedMaps>() {

                /**
                 * Allocates and initializes a new HistorySavedMaps instance.
                 * @param in From where data will be read
                 * @return Newly created HistorySavedMaps instance
                 */
                @Override
                public HistorySavedMaps createFromParcel(Parcel in) {
                    // Reads only the base fields, matching writeToParcel below.
                    return new HistorySavedMaps(in);
                }

                @Override
                public HistorySavedMaps[] newArray(int size) {
                    return new HistorySavedMaps[size];
                }
            };

    /**
     * Creates a new HistorySavedMaps instance.
     *
     * @param id   Entry primary id
     * @param name HistorySavedMaps name
     * @param time Time (UNIX Timestamp) when object was created
     */
    public HistorySavedMaps(long id, String name, long time) {
        // The type tag is always "HISTORY_SAVEDMAPS"; the name must be non-null, which the base
        // constructor checks.
        super(id, name, time, "HISTORY_SAVEDMAPS");
    }

    /**
     * Creates a new HistorySavedMaps instance by parcelling.
     *
     * @param in Parcel from where data will be read
     */
    protected HistorySavedMaps(Parcel in) {
        // Reads in the HistoryItem order; this class adds no fields, so nothing follows.
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the data that will be parcelled into the given destination Parcel.
     *
     * @param dest  Parcel in which data will be written
     * @param flags Flags of how the data can be written
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the base fields, so createFromParcel above must read exactly the same.
        super.writeToParcel(dest, flags);
    }
}
