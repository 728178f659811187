package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver that a BroadcastSubscription registers: it hands each broadcast to the subscription.
 */
final class SubscriptionReceiver extends BroadcastReceiver
{
    private final BroadcastSubscription subscription;

    /**
     * The second argument is not used; callers pass null.
     */
    SubscriptionReceiver(BroadcastSubscription subscription, Object unused)
    {
        // The subscription must be non-null; onReceive calls it without a check.
        this.subscription = subscription;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Every broadcast is passed on unchanged; only the intent filter it was registered with
        // decides what arrives.
        subscription.onReceive(context, intent);
    }
}
