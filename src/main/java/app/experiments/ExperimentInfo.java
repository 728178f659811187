package app.experiments;

import java.util.Map;

import com.google.firebase.analytics.connector.AnalyticsConnector.ConditionalUserProperty;

/**
 * One experiment as a map describes it: the experiment's id and the variant this install is in.
 */
public class ExperimentInfo {

    static final String EXPERIMENT_ID_KEY = "experimentId";
    static final String VARIANT_ID_KEY = "variantId";

    private final String experimentId;
    private final String variantId;

    private ExperimentInfo(String experimentId, String variantId) {
        this.experimentId = experimentId;
        this.variantId = variantId;
    }

    /**
     * @throws ExperimentException if the map lacks the experiment id or the variant id
     */
    static ExperimentInfo fromMap(Map<String, String> experimentMap) throws ExperimentException {
        String experimentId = experimentMap.get(EXPERIMENT_ID_KEY);
        String variantId = experimentMap.get(VARIANT_ID_KEY);
        if (experimentId == null || variantId == null) {
            throw new ExperimentException(
                "The experiment needs both " + EXPERIMENT_ID_KEY + " and " + VARIANT_ID_KEY + ": " + experimentMap);
        }
        return new ExperimentInfo(experimentId, variantId);
    }

    String getExperimentId() {
        return experimentId;
    }

    /**
     * The experiment as a property under the given origin, named by the experiment id and valued
     * by the variant id.
     */
    ConditionalUserProperty toConditionalUserProperty(String origin) {
        ConditionalUserProperty property = new ConditionalUserProperty();
        property.origin = origin;
        property.name = experimentId;
        property.value = variantId;
        return property;
    }
}
