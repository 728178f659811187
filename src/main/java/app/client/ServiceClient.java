package app.client;

import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A client of a bound service, whose messages its ClientHandler routes. States: 1 disconnected,
 * 2 connecting, 3 connecting through the local fallback, 4 connected, 5 suspending.
 */
public class ServiceClient
{
    /** Bumped on each disconnect; messages carry the generation they were posted under. */
    final AtomicInteger connectionGeneration = new AtomicInteger();
    final BaseGmsClient.ConnectionProgressReportCallbacks callbacks;
    final ClientHandler handler;
    private final BaseGmsClient.BaseConnectionCallbacks connectionListener;
    private final ArrayList<ListenerHolder<?>> listenerHolders = new ArrayList<>();
    private final Object stateLock = new Object();
    private int state = 1;
    private IInterface service;
    private ConnectionResult connectionStatus;

    public ServiceClient(Looper looper, BaseGmsClient.ConnectionProgressReportCallbacks callbacks,
                         BaseGmsClient.BaseConnectionCallbacks connectionListener)
    {
        this.callbacks = callbacks;
        this.connectionListener = connectionListener;
        this.handler = new ClientHandler(this, looper);
    }

    public boolean isConnecting()
    {
        synchronized (stateLock) {
            return (state == 2) || (state == 3);
        }
    }

    public boolean isConnected()
    {
        synchronized (stateLock) {
            return state == 4;
        }
    }

    /**
     * Whether a failed binding may be retried through the local fallback; none by default.
     */
    protected boolean allowsFallback()
    {
        return false;
    }

    protected void onConnectionFailed(ConnectionResult result)
    {
    }

    protected void onConnectionSuspended(int cause)
    {
    }

    static void setConnectionStatus(ServiceClient client, ConnectionResult status)
    {
        client.connectionStatus = status;
    }

    static ConnectionResult getConnectionStatus(ServiceClient client)
    {
        return client.connectionStatus;
    }

    static boolean isFallbackEnabled(ServiceClient client)
    {
        return client.allowsFallback();
    }

    /**
     * Starts the local fallback by moving a first connection attempt (state 2) on to state 3; answers
     * whether it did, so not when the fallback already runs or the client is not connecting.
     */
    static boolean startFallback(ServiceClient client)
    {
        return compareAndSetState(client, 2, 3, null);
    }

    static void setState(ServiceClient client, int state, IInterface service)
    {
        synchronized (client.stateLock) {
            client.state = state;
            client.service = service;
        }
    }

    static boolean compareAndSetState(ServiceClient client, int expected, int state, IInterface service)
    {
        synchronized (client.stateLock) {
            if (client.state != expected)
                return false;
            setState(client, state, service);
            return true;
        }
    }

    static BaseGmsClient.BaseConnectionCallbacks getConnectionListener(ServiceClient client)
    {
        return client.connectionListener;
    }

    static ArrayList<ListenerHolder<?>> getListenerHolders(ServiceClient client)
    {
        return client.listenerHolders;
    }
}
