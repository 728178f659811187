/*
 * Tests when a BroadcastSubscription really registers. Once asked to register, it receives
 * broadcasts that match its filter and hands them to its listeners; a request to unregister takes
 * effect only when no listener is left. The anonymous subclass forwards each intent's action, so
 * the updates list records what the listeners received.
 */
package app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.core.Dispatcher;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BroadcastSubscriptionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> updates = new ArrayList<>();

    /** A subscription as a caller of the file writes it: it passes each broadcast's action on. */
    private final BroadcastSubscription subscription = new BroadcastSubscription(new Dispatcher(), new IntentFilter("update"), context) {
        @Override
        protected void onReceive(Context context, Intent intent) {
            notifyListeners(intent.getAction());
        }
    };

    private void broadcast() {
        context.sendBroadcast(new Intent("update"));
        // Broadcasts are delivered on the main looper, so it is drained before any result is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void receivesWhileRegisteredOrListenedTo() {
        SubscriptionListener listener = updates::add;
        subscription.listeners.add(listener);
        subscription.setRegistered(true);
        assertTrue(subscription.isRegistered());
        broadcast();
        assertEquals(List.of("update"), updates);
        // Unregistering while a listener is still attached leaves the subscription registered.
        subscription.setRegistered(false);
        assertTrue(subscription.isRegistered());
        subscription.listeners.remove(listener);
        subscription.setRegistered(false);
        assertFalse(subscription.isRegistered());
        // Once unregistered, a further broadcast reaches no one, and the list keeps its single
        // entry.
        broadcast();
        assertEquals(1, updates.size());
    }
}
