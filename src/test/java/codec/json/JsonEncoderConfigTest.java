/*
 * Tests JsonEncoderConfig, which collects Firebase ObjectEncoder and ValueEncoder registrations
 * and builds a DataEncoder that writes JSON. Alarm and its encoder give a fixed object with a
 * string, a boolean and a Date. The tests cover the default ISO-8601 UTC date form, skipping
 * nulls, re-registration seen by an encoder already built, the error for an unregistered type, and
 * date output from four threads at once.
 */
package codec.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonEncoderConfigTest {
    static final class Alarm {
        final String name;
        final Date at;

        Alarm(String name, Date at) {
            this.name = name;
            this.at = at;
        }
    }

    /**
     * Writes name, a constant on flag and the date, in that order; the expected JSON strings
     * depend on this order.
     */
    private static final ObjectEncoder<Alarm> alarmEncoder = (alarm, ctx) -> ctx.add("name", alarm.name).add("on", true).add("at", alarm.at);

    @Test
    public void encodesRegisteredTypes() {
        JsonEncoderConfig config = new JsonEncoderConfig();
        DataEncoder encoder = config.registerEncoder(Alarm.class, alarmEncoder).createEncoder();
        // 1500 ms after the epoch prints as 1970-01-01T00:00:01.500Z.
        assertEquals("{\"name\":\"Home\",\"on\":true,\"at\":\"1970-01-01T00:00:01.500Z\"}", encoder.encode(new Alarm("Home", new Date(1500))));
        // the encoder reads the config live: nulls are left out once asked
        config.setIgnoreNulls(true);
        // Both null fields are dropped, leaving only on.
        assertEquals("{\"on\":true}", encoder.encode(new Alarm(null, null)));
        // the last registration wins, whichever kind
        ValueEncoder<Date> epoch = (date, ctx) -> ctx.add(date.getTime());
        config.registerEncoder(Date.class, epoch);
        // With the ValueEncoder, the date prints as its epoch milliseconds, 2000, rather than as a
        // string.
        assertEquals("{\"name\":\"Work\",\"on\":true,\"at\":2000}", encoder.encode(new Alarm("Work", new Date(2000))));
    }

    @Test
    public void failsOnATypeWithNoEncoder() {
        // configure hands the config to the lambda, which registers Alarm before createEncoder
        // runs.
        DataEncoder encoder = new JsonEncoderConfig().configure(c -> c.registerEncoder(Alarm.class, alarmEncoder)).createEncoder();
        EncodingException e = assertThrows(EncodingException.class, () -> encoder.encode(new StringBuilder()));
        // The message names the value's fully qualified class.
        assertEquals("Couldn't find encoder for type java.lang.StringBuilder", e.getMessage());
    }

    @Test
    public void encodesDatesFromSeveralThreadsAtOnce() throws Exception {
        DataEncoder encoder = new JsonEncoderConfig().registerEncoder(Alarm.class, alarmEncoder).createEncoder();
        // This formatter is used on one thread only, to compute the expected strings that the
        // encoder must match under concurrency.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String[] expected = new String[500];
        for (int i = 0; i < expected.length; i++) {
            // Each step is 86,400,123,457 ms, a little over 1000 days, so the year, day and
            // millisecond fields all vary between entries.
            expected[i] = "{\"name\":\"Home\",\"on\":true,\"at\":\"" + iso.format(new Date(i * 86_400_123_457L)) + "\"}";
        }
        AtomicInteger wrong = new AtomicInteger();
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            // Threads start at indexes 0, 97, 194 and 291 and wrap with the modulo, so they encode
            // different dates at the same time.
            int offset = t * 97;
            threads[t] = new Thread(() -> {
                // Each thread encodes 5,000 values, every entry ten times.
                for (int round = 0; round < 10 * expected.length; round++) {
                    int i = (round + offset) % expected.length;
                    try {
                        if (!expected[i].equals(encoder.encode(new Alarm("Home", new Date(i * 86_400_123_457L))))) {
                            wrong.incrementAndGet();
                        }
                    } catch (RuntimeException e) {
                        wrong.incrementAndGet();
                    }
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            // Joining every thread makes the count final before it is checked.
            thread.join();
        }
        assertEquals(0, wrong.get());
    }
}
