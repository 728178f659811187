/*
 * A geofence record that adds a message, centre, radius, transition code and three flags to the
 * id, name and time kept by KeywordRecord. It converts to and from a Parcel, a JSON string and a
 * database Cursor row. The JSON keys and column names match ("_id", "name", "distance", "time" and
 * so on), and both store repeating inverted as "disable_after_trigger". Equality and hashing use
 * only the row id and name.
 */
package app.geofence;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.models.KeywordRecord;
import com.talvenia.gpsalarm.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.map3.CameraUtils;

public class Geofence extends KeywordRecord {

    public static final Parcelable.Creator<Geofence> CREATOR = new Parcelable.Creator<Geofence>() {
        @Override
        public Geofence createFromParcel(Parcel in) {
            return new Geofence(in);
        }

        @Override
        public Geofence[] newArray(int size) {
            return new Geofence[size];
        }
    };

    public String message;
    public LatLng latLng;
    public double radius;
    /**
     * Transition code: 1 triggers on enter, 2 on exit and 3 on both. transitionName reads entry
     * transition-1 of a string array.
     */
    public int transition;
    public boolean enabled;
    public boolean pinned;
    public boolean repeating;

    public Geofence() {

    }

    /**
     * Must read in exactly the order writeToParcel writes. rowId, text and createdAt come last
     * because writeToParcel writes them again after its own fields; here they overwrite what
     * super(in) set.
     */
    protected Geofence(Parcel in) {
        super(in);
        message = in.readString();
        latLng = in.readParcelable(LatLng.class.getClassLoader());
        radius = in.readDouble();
        transition = in.readInt();
        enabled = in.readByte() != 0;
        pinned = in.readByte() != 0;
        repeating = in.readByte() != 0;
        rowId = in.readLong();
        text = in.readString();
        createdAt = in.readLong();
    }

    public Geofence(long id, String name, String message, LatLng latLng, double radius, int transition, boolean enabled, boolean pinned, long time, boolean repeating) {
        super(id, name, time);
        this.message = message;
        this.latLng = latLng;
        this.radius = radius;
        this.transition = transition;
        this.enabled = enabled;
        this.pinned = pinned;
        this.repeating = repeating;
    }

    public boolean triggersOnEnter() {
        // For example, transition 3 makes both triggersOnEnter and triggersOnExit true, while 1
        // makes only this one true.
        return transition == 1 || transition == 3;
    }

    public boolean triggersOnExit() {
        return transition == 2 || transition == 3;
    }

    /**
     * Returns null for null input or malformed JSON; "repeating" is read back from the inverted
     * "disable_after_trigger" that toJson writes.
     */
    public static Geofence fromJson(String json) {
        if (json == null) return null;

        try {
            JSONObject jsonObject = new JSONObject(json);
            Geofence geofence = new Geofence();
            // Each getX call throws JSONException when its key is missing or has the wrong type,
            // so any such key yields null rather than a partly filled geofence.
            geofence.rowId = jsonObject.getLong("_id");
            geofence.text = jsonObject.getString("name");
            geofence.message = jsonObject.getString("message");
            geofence.radius = jsonObject.getDouble("distance");
            geofence.latLng = CameraUtils.parseLatLng(jsonObject.getString("latLng"));
            geofence.transition = jsonObject.getInt("transition");
            geofence.enabled = jsonObject.getBoolean("enabled");
            geofence.pinned = jsonObject.getBoolean("pinned");
            geofence.createdAt = jsonObject.getLong("time");
            // The stored flag means "stop after triggering", so true becomes repeating false.
            geofence.repeating = !jsonObject.getBoolean("disable_after_trigger");
            return geofence;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Columns are looked up by name. Flags are stored as ints: enabled and pinned are true only
     * for exactly 1 (2 counts as false), and repeating is true only when disable_after_trigger is
     * 0.
     */
    public static Geofence fromCursor(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String message = cursor.getString(cursor.getColumnIndex("message"));
        LatLng latLng = CameraUtils.parseLatLng(cursor.getString(cursor.getColumnIndex("latLng")));
        double radius = cursor.getDouble(cursor.getColumnIndex("distance"));
        int transition = cursor.getInt(cursor.getColumnIndex("transition"));
        boolean enabled = cursor.getInt(cursor.getColumnIndex("enabled")) == 1;
        boolean pinned = cursor.getInt(cursor.getColumnIndex("pinned")) == 1;
        long time = cursor.getLong(cursor.getColumnIndex("time"));
        boolean repeating = cursor.getInt(cursor.getColumnIndex("disable_after_trigger")) == 0;

        return new Geofence(id, name, message, latLng, radius, transition, enabled, pinned, time, repeating);
    }

    public static String transitionName(int transition) {
        // Worked case: transition 1 reads element 0 and 3 reads element 2. A value of 0, or one
        // past the array's length, throws ArrayIndexOutOfBoundsException.
        return TnaApp.instance.getResources().getStringArray(R.array.geofence_transitions)[transition - 1];
    }

    @Override
    public String toString() {
        return "MyGeofence{" +
                "enabled=" + enabled +
                ", pinned=" + pinned +
                ", name='" + text + '\'' +
                ", radius='" + radius + '\'' +
                ", repeating=" + repeating +
                "\', transition=" + (transition > 0 ? transitionName(transition) : String.valueOf(transition)) + "\', id=" + rowId +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        // Compares only rowId and name, so two geofences with the same id and name but different
        // centres or radii are equal. This matches hashCode.
        KeywordRecord that = (Geofence) o;

        if (rowId != that.rowId) return false;
        return text != null ? text.equals(that.text) : that.text == null;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields are written first, and the field order here is the contract that the
        // Parcel constructor reads back.
        super.writeToParcel(dest, flags);
        dest.writeString(message);
        dest.writeParcelable(latLng, flags);
        dest.writeDouble(radius);
        dest.writeInt(transition);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (pinned ? 1 : 0));
        dest.writeByte((byte) (repeating ? 1 : 0));
        dest.writeLong(rowId);
        dest.writeString(text);
        dest.writeLong(createdAt);
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_id", rowId);
            jsonObject.put("name", text);
            jsonObject.put("message", message);
            jsonObject.put("distance", radius);
            // Stored as the string formatLatLng produces, which fromJson parses back with
            // parseLatLng.
            jsonObject.put("latLng", CameraUtils.formatLatLng(latLng));
            jsonObject.put("transition", transition);
            jsonObject.put("enabled", enabled);
            jsonObject.put("pinned", pinned);
            jsonObject.put("disable_after_trigger", !repeating);
            jsonObject.put("time", createdAt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high and low halves, then mixes in the
        // name's hash with 31. This keeps it consistent with equals.
        int result = (int) (rowId ^ (rowId >>> 32));
        result = 31 * result + (text != null ? text.hashCode() : 0);
        return result;
    }
}
