package app.experiments;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.analytics.connector.AnalyticsConnector.ConditionalUserProperty;
import com.google.firebase.inject.Provider;

/**
 * Replaces the experiments stored as conditional user properties in the
 * Analytics SDK with new ones.
 */
public class ExperimentReplacer {

    /**
     * Source tag for every property this class reads, writes or clears; replacements only touch
     * properties under this origin.
     */
    private final String origin;
    /**
     * Cached limit from the Analytics SDK. Null means it has not been fetched yet; see
     * getMaxProperties.
     */
    private Integer maxProperties;
    private final Provider<AnalyticsConnector> analyticsProvider;

    /**
     * @param origin String, source of the experiments
     */
    public ExperimentReplacer(Context context, Provider<AnalyticsConnector> analyticsProvider, String origin) {
        this.analyticsProvider = analyticsProvider;
        this.origin = origin;
        maxProperties = null;
    }

    /**
     * Adds/overwrites the experiment in the Analytics SDK.
     *
     * @param experimentProperty ConditionalUserProperty
     */
    private void setConditionalProperty(
        ConditionalUserProperty experimentProperty) {
        // Adds the property, or overwrites one already stored under the same name.
        analyticsProvider.get().setConditionalUserProperty(experimentProperty);
    }

    /**
     * Pushes the given experiments into the Analytics SDK. When the maximum number of
     * properties is reached, the oldest active experiments are removed first.
     */
    private void pushExperiments(List<ExperimentInfo> experiments) {
        // Keep active experiments in a FIFO data structure.
        Deque<ConditionalUserProperty>
            activeExperiments = new ArrayDeque<>(getActiveProperties());

        // Read once per push. After the first fetch the value stays cached for the life of this
        // instance.
        int maxProperties = getMaxProperties();
        // Add new experiments.
        for (ExperimentInfo experiment : experiments) {
            // Make sure we don't exceed the maximum number of experiments.
            while (activeExperiments.size() >= maxProperties) {
                // Remove the oldest experiment.
                ConditionalUserProperty activeProperty = activeExperiments.pollFirst();
                // Frees the slot in the SDK itself, not just in the local deque.
                clearProperty(activeProperty.name);
            }
            ConditionalUserProperty experimentProperty = experiment.toConditionalUserProperty(origin);
            setConditionalProperty(experimentProperty);
            // Appended at the tail so it counts as the newest entry and is evicted last.
            activeExperiments.offer(experimentProperty);
        }
    }

    /**
     * Helper function used to convert List<Map<String, String>> into List<ExperimentInfo>.
     * Will throw an ExperimentException if any of the experiment descriptions
     * fail to map to an experiment object.
     *
     * @throws ExperimentException exception
     */
    private static List<ExperimentInfo> toExperiments(List<Map<String, String>> experiments)
        throws ExperimentException {
        // Every map is converted before anything is applied. A failing map aborts the whole
        // replacement and leaves the SDK unchanged.
        List<ExperimentInfo> experimentList = new ArrayList<>();
        for (Map<String, String> experimentMap : experiments) {
            experimentList.add(ExperimentInfo.fromMap(experimentMap));
        }
        return experimentList;
    }

    /**
     * From the Analytics SDK, queries and returns the active conditional user properties
     * which are associated with the origin.
     *
     * @return List of active conditional user properties
     */
    private List<ConditionalUserProperty> getActiveProperties() {
        // An empty prefix applies no name filter, so all properties under the origin are returned.
        return analyticsProvider.get().getConditionalUserProperties(origin, /*propertyNamePrefix=*/"");
    }

    /**
     * Returns a list of experiments that are not associated with specific names.
     */
    private ArrayList<ExperimentInfo> excludeNamedExperiments(
        List<ExperimentInfo> experiments, Set<String> excludeNames) {
        // Keeps the experiments whose id is not in excludeNames, in their original order.
        ArrayList<ExperimentInfo> includedExperiments = new ArrayList<>();

        for (ExperimentInfo experiment : experiments) {
            if (!excludeNames.contains(experiment.getExperimentId())) {
                includedExperiments.add(experiment);
            }
        }
        return includedExperiments;
    }

    /**
     * Returns a list of active experiment properties that are not associated with specific
     * experiment names.
     */
    private ArrayList<ConditionalUserProperty> excludeNamedProperties(
        List<ConditionalUserProperty> properties, Set<String> excludeNames) {
        // Keeps the properties whose name is not in excludeNames.
        ArrayList<ConditionalUserProperty> includedProperties = new ArrayList<>();

        for (ConditionalUserProperty property : properties) {
            if (!excludeNames.contains(property.name)) {
                includedProperties.add(property);
            }
        }
        return includedProperties;
    }

    private int getMaxProperties() {
        // Fetched lazily on first use, then reused.
        if (maxProperties == null) {
            maxProperties = analyticsProvider.get().getMaxUserProperties(origin);
        }
        return maxProperties;
    }

    private void clearProperty(String experimentId) {
        // Only the property name is given, with the two other arguments passed as null.
        analyticsProvider.get().clearConditionalUserProperty(experimentId, null, null);
    }

    private void clearProperties(Collection<ConditionalUserProperty> experiments) {
        for (ConditionalUserProperty experiment : experiments) {
            clearProperty(experiment.name);
        }
    }

    /**
     * Clears currently active experiments if they do not belong to the
     * provided experiments list, then sets active to the provided list
     * in the correct experiment order.
     *
     * @param experiments List of {@link ExperimentInfo}
     * @throws ExperimentException exception
     */
    private void applyExperiments(List<ExperimentInfo> experiments)
        throws ExperimentException {
        // An empty replacement list means no experiments should remain active.
        if (experiments.isEmpty()) {
            clearExperiments();
            return;
        }

        // Get the experiment identifiers in the current list.
        Set<String> experimentIds = new HashSet<>();
        for (ExperimentInfo experiment : experiments) {
            experimentIds.add(experiment.getExperimentId());
        }

        // Clear only properties that are not going to be overwritten.
        List<ConditionalUserProperty>
            activeExperiments = getActiveProperties();
        // Ids already active are not pushed again, so those properties are left as they are rather
        // than reset. For example, with active {A, B} and new {B, C}, A is cleared and only C is
        // pushed.
        Set<String> activeIds = new HashSet<>();
        for (ConditionalUserProperty experiment : activeExperiments) {
            activeIds.add(experiment.name);
        }
        ArrayList<ConditionalUserProperty>
            propertiesToClear = excludeNamedProperties(activeExperiments, experimentIds);
        // Clearing happens before the push so the freed slots count toward the maximum and fewer
        // active ones are evicted.
        clearProperties(propertiesToClear);
        ArrayList<ExperimentInfo>
            filteredExperiments = excludeNamedExperiments(experiments, activeIds);
        pushExperiments(filteredExperiments);
    }

    /**
     * Checks that the Analytics SDK is available.
     */
    private void checkAvailable()
        throws ExperimentException {
        // The provider may return null, which means the SDK is unavailable.
        if (analyticsProvider.get() == null) {
            throw new ExperimentException(
                "The Analytics SDK is not available. Please check that the Analytics SDK is"
                    + " included in your app dependencies.");
        }
    }

    /**
     * Clears all currently active experiments associated with the origin.
     *
     * @throws ExperimentException exception
     */
    public void clearExperiments()
        throws ExperimentException {
        checkAvailable();
        clearProperties(getActiveProperties());
    }

    /**
     * Resets the active set experiments to only include the provided experiments.
     * Removes existing experiments not included in the list, then pushes the new ones.
     *
     * @param experiments List of Experiments
     * @throws ExperimentException exception
     */
    public void replaceExperiments(List<Map<String, String>> experiments) throws ExperimentException {
        checkAvailable();
        // The availability check runs first, so a missing SDK is reported even when the list is
        // null.
        if (experiments == null) {
            throw new IllegalArgumentException("The replacementExperiments list is null.");
        }
        applyExperiments(toExperiments(experiments));
    }
}
