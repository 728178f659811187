/*
 * Holds one stored keyword with its row id, text and creation time, and carries it through Android
 * Parcels. The parcel constructor reads rowId, text and createdAt in exactly the order
 * writeToParcel writes them, so a field added to one must go in at the same position in the other.
 */
package com.talvenia.basetna.models;

import android.os.Parcel;
import android.os.Parcelable;

public class KeywordRecord implements Parcelable {
    public long rowId;
    public long createdAt;
    public String text;

    /**
     * Takes text before createdAt, which differs from the parcel order of rowId, text, createdAt.
     */
    public KeywordRecord(long rowId, String text, long createdAt) {
        this.text = text;
        this.createdAt = createdAt;
        this.rowId = rowId;
    }

    protected KeywordRecord(Parcel in) {
        rowId = in.readLong();
        text = in.readString();
        createdAt = in.readLong();
    }

    public static final Creator<KeywordRecord> CREATOR = new Creator<KeywordRecord>() {
        @Override
        public KeywordRecord createFromParcel(Parcel in) {
            return new KeywordRecord(in);
        }

        @Override
        public KeywordRecord[] newArray(int size) {
            return new KeywordRecord[size];
        }
    };

    public KeywordRecord() {

    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(rowId);
        dest.writeString(text);
        dest.writeLong(createdAt);
    }
}
