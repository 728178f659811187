/*
 * Keeps one broadcast receiver registered with the context while setRegistered(true) is in force
 * or any listener is present, and unregisters it once neither holds. Subclasses handle each
 * broadcast in onReceive, and notifyListeners pushes a value to every current listener. The public
 * methods synchronize on this object, so registration changes and notification do not interleave.
 */
package app.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import app.core.ContextUtils;
import app.core.Dispatcher;

public abstract class BroadcastSubscription
{
    protected final Dispatcher dispatcher;
    private final IntentFilter filter;
    private final Context context;
    protected final Set listeners = new HashSet();
    private SubscriptionReceiver receiver = null;

    private volatile boolean registered = false;

    protected BroadcastSubscription(Dispatcher dispatcher, IntentFilter filter, Context context)
    {
        this.dispatcher = dispatcher;
        this.filter = filter;
        // Stores the context returned by ContextUtils.getContext rather than the one passed in,
        // and uses it for every register and unregister call.
        this.context = ContextUtils.getContext(context);
    }

    /**
     * Runs under the object lock from setRegistered. It creates the receiver at most once while it
     * is needed, and a repeat call in the same state changes nothing.
     */
    private final void updateRegistration()
    {
        boolean needed = registered || (!this.listeners.isEmpty());
        if (needed && (this.receiver == null)) {
            this.receiver = new SubscriptionReceiver(this, null);
            this.context.registerReceiver(this.receiver, this.filter);
        } else if (!registered && (this.listeners.isEmpty()) && (this.receiver != null)) {
            this.context.unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }

    protected abstract void onReceive(Context context, Intent intent);

    public final synchronized void setRegistered(boolean registered) {
        this.registered = registered;
        updateRegistration();
    }

    public final synchronized void notifyListeners(Object subscription) {
        // Iterates over a copy, so the set can change during an onUpdate callback without breaking
        // the loop.
        Iterator iterator = new HashSet(listeners).iterator();
        while (iterator.hasNext()) {
            SubscriptionListener listener = (SubscriptionListener) iterator.next();
            listener.onUpdate(subscription);
        }
    }

    public final synchronized boolean isRegistered() {
        // Reports whether a receiver is actually registered rather than the flag; it is also true
        // when only listeners keep the receiver alive.
        return this.receiver != null;
    }
}
