package app.core;

/**
 * Handed to a BroadcastSubscription by its owner and kept for its subclasses; it has no calls of
 * its own.
 */
public class Dispatcher
{
}
