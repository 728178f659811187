/*
 * Round-trips two Play services parcelables through Parcels to check the custom creators:
 * TelemetryData read by ListCreator must write back the same bytes, and ClientIdentity read by
 * ResultCreator must equal the one written.
 */
package app.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.TelemetryData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreatorsTest {
    private static byte[] write(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        // marshall yields the parcel's raw bytes, which can be compared or replayed into a fresh
        // parcel.
        return parcel.marshall();
    }

    private static Object read(Parcelable.Creator<?> creator, byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the data, so it goes back to 0 before
        // the creator reads.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void listCreatorReadsTelemetryData() {
        byte[] written = write(new TelemetryData(3, List.of(new MethodInvocation(1, 2, 3, 4L, 5L, "m", "n", 6))));
        // Comparing the rewritten bytes checks each written field, those of the nested
        // MethodInvocation included.
        assertArrayEquals(written, write((TelemetryData) read(new ListCreator(), written)));
    }

    @Test
    public void resultCreatorReadsClientIdentity() {
        ClientIdentity identity = new ClientIdentity(42, "com.talvenia.gpsalarm");
        assertEquals(identity, read(new ResultCreator(), write(identity)));
    }
}
