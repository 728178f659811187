/*
 * Drives ServiceClient's handler directly: each test forces a state, posts one message carrying a
 * generation, an argument and an object, and runs the main looper so the message is handled before
 * the asserts. Failure results, listener outcomes and suspension causes all land in one events
 * list, so a test checks both what happened and in what order.
 */
package app.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClientHandlerTest {
    private final List<Object> events = new ArrayList<>();
    private ServiceClient client;

    @Before
    public void setUp() {
        // events::add is the listener that receives the ConnectionResult in the failure test, and
        // the suspension callback records its cause in the same list.
        client = new ServiceClient(Looper.getMainLooper(), events::add, new BaseGmsClient.BaseConnectionCallbacks() {
            @Override
            public void onConnected(Bundle hint) {
            }

            @Override
            public void onConnectionSuspended(int cause) {
                events.add("suspended " + cause);
            }
        });
    }

    /**
     * The holder goes into the client's own list before its message is sent, because the tests
     * check that handling removes it; notifyListener records a delivery and onDelivered records a
     * drop.
     */
    private ListenerHolder<String> pending(String listener) {
        ListenerHolder<String> holder = new ListenerHolder<String>(client, listener) {
            @Override
            protected void notifyListener(String listener) {
                events.add("notified " + listener);
            }

            @Override
            protected void onDelivered() {
                events.add("dropped");
            }
        };
        ServiceClient.getListenerHolders(client).add(holder);
        return holder;
    }

    private void send(int what, int generation, int arg2, Object obj) {
        // Robolectric holds main-looper messages until idled, so idle() makes the handler run now,
        // inside send.
        client.handler.obtainMessage(what, generation, arg2, obj).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectedClientDeliversCallback() {
        ServiceClient.setState(client, 4, null);
        send(2, 0, 0, pending("a"));
        assertEquals(List.of("notified a"), events);
        // A delivered holder no longer sits in the client's list.
        assertTrue(ServiceClient.getListenerHolders(client).isEmpty());
    }

    @Test
    public void staleOrUnconnectedCallbacksAreDropped() {
        ServiceClient.setState(client, 4, null);
        // The counter moves past 0, so the message sent below with generation 0 is stale and its
        // holder is dropped.
        client.connectionGeneration.incrementAndGet();
        send(2, 0, 0, pending("old"));
        // The next message carries generation 1, matching the counter, yet its holder is still
        // dropped in state 1.
        ServiceClient.setState(client, 1, null);
        send(1, 1, 0, pending("late"));
        assertEquals(List.of("dropped", "dropped"), events);
        // Dropped holders leave the list as well, just as delivered ones do.
        assertTrue(ServiceClient.getListenerHolders(client).isEmpty());
    }

    @Test
    public void failureWhileConnectingIsReported() {
        ServiceClient.setState(client, 2, null);
        PendingIntent resolution = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        // The error code rides in arg2 and the resolution in obj; the handler turns both into the
        // ConnectionResult read below.
        send(3, 0, ConnectionResult.SIGN_IN_REQUIRED, resolution);
        ConnectionResult result = (ConnectionResult) events.get(0);
        assertEquals(ConnectionResult.SIGN_IN_REQUIRED, result.getErrorCode());
        assertEquals(resolution, result.getResolution());
    }

    @Test
    public void suspensionReachesListenerAndDisconnects() {
        ServiceClient.setState(client, 4, null);
        // The cause constant reaches onConnectionSuspended as 1, as the expected entry shows.
        send(6, 0, BaseGmsClient.BaseConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED, null);
        assertEquals(List.of("suspended 1"), events);
        // After the suspension, the client reports itself neither connected nor connecting.
        assertFalse(client.isConnected() || client.isConnecting());
    }
}
