/*
 * Runs on the given looper and handles the messages sent for one ServiceClient connection. arg1 of
 * each message carries the connection generation it was sent under, and stale messages are
 * dropped. Codes 1, 2 and 7 carry a ListenerHolder in obj that is either delivered or released.
 * Codes 3, 4 and 5 report connection failures through the client's callbacks and
 * onConnectionFailed. Code 6 reports a suspension while the client's state is switched around the
 * callbacks.
 */
package app.client;

import android.app.PendingIntent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

final class ClientHandler extends Handler
{
    final ServiceClient client;

    public ClientHandler(ServiceClient client, Looper looper)
    {
        super(looper);
        this.client = client;
    }

    /**
     * Releases a holder without calling its listener: it runs onDelivered, then unregister clears
     * the listener and removes the holder from the client's holder set.
     */
    private static final void completeCallback(Message message)
    {
        ListenerHolder callback = (ListenerHolder) message.obj;
        callback.onDelivered();
        callback.unregister();
    }

    /**
     * Only these codes put a ListenerHolder in obj, so only they may be cast and delivered below.
     */
    private static final boolean isCallbackMessage(Message message) {
        int what = message.what;
        return ((what == 2) || (what == 1) || (what == 7));
    }

    @Override
    public final void handleMessage(Message message)
    {
        // If the client's generation counter has moved on, the message belongs to an earlier
        // connection. It is discarded, and its holder is released if it carries one.
        if (client.connectionGeneration.get() != message.arg1)
        {
            if (isCallbackMessage(message))
                completeCallback(message);
            return;
        }

        // Codes 1, 7 and 5, and code 4 when fallback is not allowed, are acted on only while the
        // client is connecting. Otherwise the message is completed and ignored.
        if (((message.what == 1) || (message.what == 7) || ((message.what == 4) && (!this.client.allowsFallback())) || (message.what == 5)) && (!this.client.isConnecting()))
        {
            completeCallback(message);
            return;
        }

        if (message.what == 4)
        {
            // arg2 holds the error code. It is stored first so that the status read back below
            // reflects it.
            ServiceClient.setConnectionStatus(this.client, new ConnectionResult(message.arg2));
            // When fallback is enabled and startFallback returns false, the client is put in state
            // 3 and no failure is reported. Otherwise the stored status is reported.
            if ((ServiceClient.isFallbackEnabled(this.client)) && (!ServiceClient.startFallback(client)))
            {
                ServiceClient.setState(client, 3, null);
                return;
            }
            // If no status was stored, INTERNAL_ERROR is used, so callbacks never receive null.
            ConnectionResult status = ServiceClient.getConnectionStatus(client) != null ? ServiceClient.getConnectionStatus(client) : new ConnectionResult(ConnectionResult.INTERNAL_ERROR);
            this.client.callbacks.onReportServiceBinding(status);
            this.client.onConnectionFailed(status);
            return;
        }

        if (message.what == 5)
        {
            ConnectionResult status = ServiceClient.getConnectionStatus(client) != null ? ServiceClient.getConnectionStatus(client) : new ConnectionResult(ConnectionResult.INTERNAL_ERROR);
            this.client.callbacks.onReportServiceBinding(status);
            this.client.onConnectionFailed(status);
            return;
        }

        if (message.what == 3)
        {
            Object obj = message.obj;

            PendingIntent pendingIntent = null;
            // obj may carry a PendingIntent that resolves the error. Any other object is ignored,
            // and the result then has no resolution.
            if (obj instanceof PendingIntent)
                pendingIntent = (PendingIntent)obj;

            ConnectionResult status = new ConnectionResult(message.arg2, pendingIntent);
            this.client.callbacks.onReportServiceBinding(status);
            this.client.onConnectionFailed(status);
            return;
        }

        if (message.what == 6)
        {
            // State 5 holds while listeners hear of the suspension. compareAndSetState then moves
            // to state 1 only if nothing changed the state during those callbacks.
            ServiceClient.setState(client, 5, null);

            if (ServiceClient.getConnectionListener(client) != null)
            {
                ServiceClient.getConnectionListener(client).onConnectionSuspended(message.arg2);
            }

            this.client.onConnectionSuspended(message.arg2);
            ServiceClient.compareAndSetState(client, 5, 1, null);
            return;
        }

        // Code 2 needs a live connection; without one, its holder is released undelivered.
        if ((message.what == 2) && (!this.client.isConnected()))
        {
            completeCallback(message);
            return;
        }

        if (isCallbackMessage(message))
        {
            ((ListenerHolder)message.obj).deliver();
            return;
        }

        // Unknown codes are only logged; the new Exception supplies a stack trace pointing at this
        // handler.
        StringBuilder builder = new StringBuilder(45);
        builder.append("Don't know how to handle message: ");
        builder.append(message.what);
        Log.wtf("GmsClient", builder.toString(), new Exception());
    }
}
