/*
 * Wraps one listener for a ServiceClient callback. deliver passes the listener to notifyListener,
 * marks the holder delivered, and removes it from the client's holder set. The listener is read
 * under the holder's lock, but the callback runs outside it. After the first deliver the listener
 * has been cleared, so a repeated deliver only logs the reuse warning and notifies no one.
 */
package app.client;

import android.util.Log;

public abstract class ListenerHolder<TListener>
{
    final ServiceClient client;
    /**
     * Set to null by clearListener; deliver then skips notifyListener.
     */
    private TListener listener;
    private boolean delivered;

    public ListenerHolder(ServiceClient client, TListener listener)
    {
        this.client = client;
        this.listener = listener;
        this.delivered = false;
    }

    protected abstract void notifyListener(TListener listener);

    protected abstract void onDelivered();

    public final void deliver()
    {
        TListener current;
        synchronized (this)
        {
            // Snapshots the listener under the lock, so listener code runs without this monitor
            // held.
            current = this.listener;
            // Reuse is only logged. Because the first deliver already unregistered and cleared the
            // listener, current is null here and nothing is notified again.
            if (this.delivered) {
                String description = toString();

                StringBuilder builder = new StringBuilder(47 + String.valueOf(description).length());
                builder.append("Callback proxy ");
                builder.append(description);
                builder.append(" being reused. This is not safe.");
                Log.w("GmsClient", builder.toString());
            }
        }
        if (current != null) {
            // The catch rethrows unchanged, so if the listener throws, the holder is neither
            // marked delivered nor unregistered.
            try {
                notifyListener(current);
            } catch (RuntimeException e) {
                throw e;
            }
        }
        synchronized (this) {
            this.delivered = true;
        }
        unregister();
    }

    public final void clearListener()
    {
        synchronized (this) {
            this.listener = null;
        }
    }

    public final void unregister()
    {
        clearListener();
        // Locks the client's holder collection itself while removing this holder, since that
        // collection is reached from other code as well.
        synchronized (ServiceClient.getListenerHolders(client)) {
            ServiceClient.getListenerHolders(client).remove(this);
        }
    }
}
