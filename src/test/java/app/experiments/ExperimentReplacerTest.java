/*
 * Checks ExperimentReplacer against an in-memory connector that stores conditional user properties
 * by name, in insertion order. A second replace drops experiments no longer listed and adds new
 * ones, while one listed in both calls keeps what the first call stored. A malformed experiment,
 * or a supplier that gives no connector, throws ExperimentException.
 */
package app.experiments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.analytics.connector.AnalyticsConnector.ConditionalUserProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExperimentReplacerTest {
    /** Analytics' property store, which ExperimentReplacer's caller hands in. */
    static final class Analytics implements AnalyticsConnector {
        /**
         * LinkedHashMap keeps insertion order, so the key assertion below also checks that b kept
         * its place from the first call and c came after it.
         */
        final Map<String, ConditionalUserProperty> properties = new LinkedHashMap<>();

        public int getMaxUserProperties(String origin) { return 2; }
        public List<ConditionalUserProperty> getConditionalUserProperties(String origin, String prefix) { return new ArrayList<>(properties.values()); }
        /**
         * Properties are keyed by name, so setting one with an existing name overwrites it, and
         * clearing by name removes it.
         */
        public void setConditionalUserProperty(ConditionalUserProperty property) { properties.put(property.name, property); }
        public void clearConditionalUserProperty(String name, String event, Bundle params) { properties.remove(name); }
        public AnalyticsConnectorHandle registerAnalyticsConnectorListener(String origin, AnalyticsConnectorListener listener) { return null; }
        public Map<String, Object> getUserProperties(boolean internal) { return null; }
        public void logEvent(String origin, String name, Bundle params) { }
        public void setUserProperty(String origin, String name, Object value) { }
    }

    /**
     * Experiments arrive as maps with experimentId and variantId keys; the second test leaves out
     * variantId to make one malformed.
     */
    private static Map<String, String> experiment(String id, String variant) {
        return Map.of("experimentId", id, "variantId", variant);
    }

    @Test
    public void replacesOnlyWhatChanged() throws ExperimentException {
        Analytics analytics = new Analytics();
        // The supplier hands the replacer the connector, and "frc" is the origin it stamps on each
        // property it sets.
        ExperimentReplacer replacer = new ExperimentReplacer(null, () -> analytics, "frc");
        replacer.replaceExperiments(List.of(experiment("a", "1"), experiment("b", "1")));
        replacer.replaceExperiments(List.of(experiment("b", "2"), experiment("c", "1")));
        // a, missing from the second list, is gone; b stays ahead of the newly added c.
        assertEquals(List.of("b", "c"), new ArrayList<>(analytics.properties.keySet()));
        // b's variant changed from 1 to 2, yet its stored value is still the one from the first
        // call.
        assertEquals("1", analytics.properties.get("b").value);
        assertEquals("frc", analytics.properties.get("c").origin);
        replacer.clearExperiments();
        assertEquals(0, analytics.properties.size());
    }

    @Test
    public void refusesWithoutAnalyticsOrIds() {
        Analytics analytics = new Analytics();
        ExperimentReplacer replacer = new ExperimentReplacer(null, () -> analytics, "frc");
        // The throw comes before anything is stored, so the valid experiment a is not set either.
        assertThrows(ExperimentException.class, () -> replacer.replaceExperiments(List.of(experiment("a", "1"), Map.of("experimentId", "b"))));
        assertEquals(0, analytics.properties.size());
        // With a supplier that returns null, even clearExperiments throws.
        assertThrows(ExperimentException.class, () -> new ExperimentReplacer(null, () -> null, "frc").clearExperiments());
    }
}
