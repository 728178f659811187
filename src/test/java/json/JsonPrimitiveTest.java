/*
 * Tests json.JsonPrimitive equality across number types and its conversions between kinds, then
 * TypeAdapter's toJsonTree and nullSafe.
 */
package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;

import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.junit.Test;

public class JsonPrimitiveTest {
    @Test
    public void numbersCompareByValue() {
        assertEquals(new JsonPrimitive(1), new JsonPrimitive(1L));
        // Equal primitives must hash alike, so an Integer and a Long of the same value give the
        // same hash.
        assertEquals(new JsonPrimitive(1).hashCode(), new JsonPrimitive(1L).hashCode());
        assertEquals(new JsonPrimitive(new BigInteger("7")), new JsonPrimitive((byte) 7));
        // NaN equals NaN here across double and float, unlike the == comparison on doubles.
        assertEquals(new JsonPrimitive(Double.NaN), new JsonPrimitive(Float.NaN));
        assertNotEquals(new JsonPrimitive(1.5), new JsonPrimitive(1));
        // A string is never equal to a number, even when its text is that number.
        assertNotEquals(new JsonPrimitive("1"), new JsonPrimitive(1));
    }

    @Test
    public void convertsBetweenKinds() {
        assertEquals(12, new JsonPrimitive("12").getAsInt());
        assertEquals("true", new JsonPrimitive(true).getAsString());
        // The text is read without regard to case, so "TRUE" gives true.
        assertEquals(true, new JsonPrimitive("TRUE").getAsBoolean());
        // Text that is not a number throws instead of giving a default.
        assertThrows(NumberFormatException.class, () -> new JsonPrimitive("x").getAsLong());
    }

    /**
     * Upper-cases the string both when writing and when reading.
     */
    private static final TypeAdapter<String> upper = new TypeAdapter<String>() {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value.toUpperCase());
        }

        @Override
        public String read(JsonReader in) throws IOException {
            return in.nextString().toUpperCase();
        }
    };

    @Test
    public void typeAdapterWritesTreesAndNulls() throws IOException {
        assertEquals("\"AB\"", upper.toJsonTree("ab").toString());
        StringWriter out = new StringWriter();
        // nullSafe writes JSON null without calling write, which would otherwise fail on
        // value.toUpperCase().
        upper.nullSafe().write(new JsonWriter(out), null);
        assertEquals("null", out.toString());
        // A JSON null comes back as null without read being called.
        assertNull(upper.nullSafe().read(new JsonReader(new StringReader("null"))));
        assertEquals("CD", upper.nullSafe().read(new JsonReader(new StringReader("\"cd\""))));
        TypeAdapter<String> failing = new TypeAdapter<String>() {
            @Override
            public void write(JsonWriter out, String value) throws IOException {
                throw new IOException("broken");
            }

            @Override
            public String read(JsonReader in) {
                return null;
            }
        };
        // An IOException from write inside toJsonTree comes out wrapped as a JsonIOException.
        assertThrows(JsonIOException.class, () -> failing.toJsonTree("x"));
    }
}
