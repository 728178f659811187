/*
 * Checks that the stream adds up the bytes from each kind of write, and that out-of-range slices
 * throw and leave the count as it was.
 */
package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class CountingOutputStreamTest {
    @Test
    public void countsBytesAndChecksRanges() {
        CountingOutputStream out = new CountingOutputStream();
        out.write(1);
        out.write(new byte[4]);
        out.write(new byte[10], 2, 5);
        // One byte, plus four from the whole array, plus five from the slice, makes ten.
        assertEquals(10, out.getBytesWritten());
        // An offset of 1 plus a length of Integer.MAX_VALUE overflows int, and the write must
        // still be rejected rather than wrap around.
        assertThrows(IndexOutOfBoundsException.class, () -> out.write(new byte[10], 1, Integer.MAX_VALUE));
        assertThrows(IndexOutOfBoundsException.class, () -> out.write(new byte[10], 8, 3));
        assertEquals(10, out.getBytesWritten());
    }
}
