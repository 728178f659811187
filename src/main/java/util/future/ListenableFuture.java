/*
 * Extends Future with addListener, which takes a Runnable together with the Executor to use for
 * it.
 */
package util.future;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {
    void addListener(Runnable runnable, Executor executor);
}
