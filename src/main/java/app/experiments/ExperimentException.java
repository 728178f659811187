package app.experiments;

/**
 * Thrown when experiments cannot be read or applied, e.g. when the Analytics SDK is absent.
 */
public class ExperimentException extends Exception {

    public ExperimentException(String message) {
        super(message);
    }
}
