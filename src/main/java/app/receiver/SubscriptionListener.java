package app.receiver;

/**
 * Told of each update that a BroadcastSubscription passes on to its listeners.
 */
public interface SubscriptionListener
{
    /**
     * The update comes as a plain Object, so each listener checks or casts it to the type it
     * expects.
     */
    void onUpdate(Object update);
}
