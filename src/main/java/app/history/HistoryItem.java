package app.history;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base class providing properties necessary for the inheriting classes, such as
 * id, name and time.
 */
@SuppressLint("Range")
public class HistoryItem implements Parcelable {

    /**
     * A {@link Parcelable.Creator} used for instantiating a HistoryItem instance when
     * unparcelling.
     */
    public static final Creator<HistoryItem> CREATOR = new Creator<HistoryItem>() {
        /**
         * Allocates and initializes a new HistoryItem instance.
         *
         * @param in From where data will be read
         */
        @Override
        public HistoryItem createFromParcel(Parcel in) {
            // A null parcel fails here, before any reads are attempted.
            Intrinsics.checkNotNullParameter(in, "in");
            return new HistoryItem(in);
        }

        /**
         * Creates a given sized array of the specified return value.
         *
         * @param size The size of the array to be created
         */
        @Override
        public HistoryItem[] newArray(int size) {
            return new HistoryItem[size];
        }
    };

    /**
     * Used for transforming a Cursor instance into a HistoryItem.
     */
    public static final CursorMapper CURSOR_MAPPER = new CursorMapper();

    /**
     * Entry primary id.
     */
    public long id;

    /**
     * Name of item.
     */
    public String name;

    private long time;

    public String type;

    /**
     * Creates a new HistoryItem instance.
     *
     * @param id Entry primary id
     * @param name Name of item
     * @param time Time (UNIX Timestamp) when object was created
     * @param type Kind of history entry
     */
    public HistoryItem(long id, String name, long time, String type) {
        // Only the name is required to be non-null; the type may be null.
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
        this.time = time;
        this.type = type;
    }

    /**
     * Creates a new HistoryItem instance by parcelling.
     *
     * @param in Parcel from where data will be read
     */
    protected HistoryItem(Parcel in) {
        Intrinsics.checkNotNullParameter(in, "in");
        // The read order is id, time, name, type and must match writeToParcel exactly, or the
        // fields shift.
        this.id = in.readLong();
        this.time = in.readLong();
        String name = in.readString();
        // A null name in the parcel throws, which keeps the non-null name rule from the other
        // constructor.
        Intrinsics.checkNotNull(name);
        Intrinsics.checkNotNullExpressionValue(name,"`in`.readString()!!");
        this.name = name;
        this.type = in.readString();
    }

    /**
     * Every cursor is mapped as a HistorySearch, so the cursor needs a keywords column.
     */
    public static final HistorySearch fromCursor(Cursor cursor) {
        return CURSOR_MAPPER.searchFromCursor(cursor);
    }

    public final long getTime() {
        return this.time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares if two HistoryItems are equal to each-other by name.
     *
     * @param other Object which this HistoryItem compares to
     * @return Comparison result
     */
    @Override
    public boolean equals(Object other) {
        // Equality depends on the name alone; id, time and type are ignored, and hashCode follows
        // the same rule.
        if (this == other) {
            return true;
        } else if (!(other instanceof HistoryItem)) {
            return false;
        } else {
            namesMatch:
            {
                HistoryItem otherItem = (HistoryItem) other;
                String ownName = this.name;
                String otherName = otherItem.name;
                if (ownName != null) {
                    if (Intrinsics.areEqual(ownName, otherName)) {
                        break namesMatch;
                    }
                } else if (otherName == null) {
                    break namesMatch;
                }

                // This is reached when exactly one name is null or the two names differ.
                return false;
            }

            return true;
        }
    }

    /**
     * Generate a hash-code from the {@code HistoryItem}'s name.
     *
     * @return Hash code of the name, or 0 if there is none
     */
    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    /**
     * Returns the name of this HistoryItem.
     */
    @Override
    public String toString() {
        // May return null when the name is null.
        return name;
    }

    /**
     * Writes this data that will be parcelled into the given destination Parcel.
     *
     * @param dest Parcel in which data will be written
     * @param flags Flags of how the data can be written
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeLong(this.id);
        dest.writeLong(this.time);
        // The name goes after the two longs; subclasses append their own fields after the type.
        dest.writeString(this.name);
        dest.writeString(this.type);
    }

    /**
     * Static inner class that handles the parsing from Cursor to HistoryItem.
     */
    public static final class CursorMapper {

        private CursorMapper() {}

        public final HistoryItem placeFromCursor(Cursor cursor) {
            Intrinsics.checkNotNullParameter(cursor, "cursor");
            long id = cursor.getLong(cursor.getColumnIndex("_id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            // The name column must not be null, or this mapping throws.
            Intrinsics.checkNotNullExpressionValue(name, "cursor.getString(cursor.\u2026dex(HistoryPlace.D.NAME))");
            long time = cursor.getLong(cursor.getColumnIndex("time"));
            // This builds a plain HistoryItem tagged "HISTORY_PLACE", not a subclass.
            return new HistoryItem(id, name, time, "HISTORY_PLACE");
        }

        public final HistorySearch searchFromCursor(Cursor cursor) {
            Intrinsics.checkNotNullParameter(cursor, "cursor");
            // The keywords may be null; only the name is checked, inside the constructor.
            return new HistorySearch(cursor.getLong(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("keywords")), cursor.getLong(cursor.getColumnIndex("time")));
        }

        public final HistoryItem alarmFromCursor(Cursor cursor) {
            Intrinsics.checkNotNullParameter(cursor, "cursor");
            return new HistoryAlarm(cursor.getLong(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("name")), cursor.getLong(cursor.getColumnIndex("time")));
        }

        public final HistoryItem savedMapsFromCursor(Cursor cursor) {
            Intrinsics.checkNotNullParameter(cursor, "cursor");
            return new HistorySavedMaps(cursor.getLong(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("name")), cursor.getLong(cursor.getColumnIndex("time")));
        }
    }

    /**
     * Orders items by time, most recent first.
     */
    public static final class RecentFirstComparator implements Comparator<HistoryItem> {
        @Override
        public int compare(HistoryItem o1, HistoryItem o2) {
            Intrinsics.checkNotNullParameter(o1, "o1");
            Intrinsics.checkNotNullParameter(o2, "o2");
            // The arguments are swapped so larger (newer) times sort first; Long.compare avoids
            // the overflow that subtraction could cause.
            return Long.compare(o2.getTime(), o1.getTime());
        }
    }
}
