/*
 * Tests the split and toString of the Regex wrapper, and the number parsing and string helpers of
 * StringsKt and StringNumberConversionsKt.
 */
package text.regex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class RegexTest {
    @Test
    public void splitsWithAndWithoutLimit() {
        Regex comma = new Regex(",");
        // A limit of 0 keeps the trailing empty part, unlike Java's String.split with limit 0,
        // which drops it.
        assertEquals(Arrays.asList("a", "b", ""), comma.split("a,b,", 0));
        // A limit of n gives at most n parts, and the last part keeps the rest unsplit.
        assertEquals(Arrays.asList("a", "b,c"), comma.split("a,b,c", 2));
        assertEquals(Collections.singletonList("a,b"), comma.split("a,b", 1));
        assertEquals(Collections.singletonList("ab"), comma.split("ab", 0));
        // A negative limit is rejected rather than read as "no limit".
        assertThrows(IllegalArgumentException.class, () -> comma.split("a", -1));
        assertEquals(",", comma.toString());
    }

    @Test
    public void parsesNumbersOrGivesNull() {
        // Integer.MIN_VALUE parses even though its magnitude is one above Integer.MAX_VALUE.
        assertEquals(Integer.valueOf(Integer.MIN_VALUE), StringsKt.toIntOrNull("-2147483648"));
        // One past Integer.MAX_VALUE gives null instead of wrapping around.
        assertNull(StringsKt.toIntOrNull("2147483648"));
        // A sign with no digits, or trailing non-digits in the next line, gives null.
        assertNull(StringsKt.toIntOrNull("-"));
        assertNull(StringsKt.toIntOrNull("12a"));
        // A leading plus sign is accepted.
        assertEquals(Long.valueOf(2147483648L), StringsKt.toLongOrNull("+2147483648"));
        assertNull(StringsKt.toLongOrNull(""));
        assertEquals(Integer.valueOf(255), StringNumberConversionsKt.toIntOrNullWithRadix("ff", 16));
        // A radix outside 2 to 36 throws instead of giving null.
        assertThrows(IllegalArgumentException.class, () -> StringNumberConversionsKt.toIntOrNullWithRadix("1", 37));
    }

    @Test
    public void forwardsStringFunctions() {
        assertEquals("a.x", StringsKt.replaceAfter("a.b", '.', "x", 4, null));
        assertEquals("x.b", StringsKt.replaceBefore("a.b", ".", "x", 4, null));
        assertTrue(StringsKt.contains("Alarm", "ALA", true, 0, null));
        assertFalse(StringsKt.startsWith("Alarm", "ala", false, 0, null));
        assertTrue(StringsKt.isBlank(" \t"));
        assertEquals(2, StringsKt.indexOfChar("abc", 'c', 0, false, 0, null));
    }
}
