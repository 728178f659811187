package app.history;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * History entry of type "HISTORY_SEARCH", holding the query and its keywords.
 */
public class HistorySearch extends HistoryItem {

    /**
     * A {@link Parcelable.Creator} used for instantiating a HistorySearch instance when
     * unparcelling.
     */
    public static final Parcelable.Creator<HistorySearch> CREATOR =
            new Parcelable.Creator<HistorySearch>() {

                /**
                 * Allocates and initializes a new HistorySearch instance.
                 * @param in From where data will be read
                 * @return Newly created HistorySearch instance
                 */
                @Override
                public HistorySearch createFromParcel(Parcel in) {
                    return new HistorySearch(in);
                }

                @Override
                public HistorySearch[] newArray(int size) {
                    return new HistorySearch[size];
                }
            };
    /**
     * Keywords are the only field that this class adds, and they may be null.
     */
    public String keywords;
    /**
     * Creates a new HistorySearch instance.
     *
     * @param id       Entry primary id
     * @param name     HistorySearch query
     * @param keywords The keywords related to query
     * @param time     Time (UNIX Timestamp) when object was created
     */
    public HistorySearch(long id, String name, String keywords, long time) {
        // Type is always "HISTORY_SEARCH"; the base constructor rejects a null name.
        super(id, name, time, "HISTORY_SEARCH");
        this.keywords = keywords;
    }

    /**
     * Creates a new HistorySearch instance by parcelling.
     *
     * @param in Parcel from where data will be read
     */
    protected HistorySearch(Parcel in) {
        super(in);
        // The keywords must be read after all the base fields, because writeToParcel appends them
        // after the type.
        this.keywords = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes this data that will be parcelled into the given destination Parcel.
     *
     * @param dest  Parcel in which data will be written
     * @param flags Flags of how the data can be written
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written last so the base layout stays the same; the constructor that reads a parcel must
        // read the keywords in this position.
        dest.writeString(this.keywords);
    }

}
