/*
 * Checks startCoroutineUndispatched: the block runs on the calling thread with the given receiver,
 * and its return value or thrown exception reaches the completion before the call returns.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class CoroutineStartTest {
    /**
     * A completion that only stores the Result it is resumed with, so the test can read it right
     * after the start call.
     */
    private class Result<T> : Continuation<T> {
        override val context = EmptyCoroutineContext
        var outcome: kotlin.Result<T>? = null
        override fun resumeWith(result: kotlin.Result<T>) {
            outcome = result
        }
    }

    @Test
    fun runsInTheCallersThreadAndResumesTheCompletion() {
        val caller = Thread.currentThread()
        val done = Result<String>()
        val block: suspend String.() -> String = { assertSame(caller, Thread.currentThread()); "$this!" }
        // With "alarm" as receiver the block returns "alarm!".
        block.startCoroutineUndispatched("alarm", done)
        assertEquals("alarm!", done.outcome!!.getOrThrow())

        val failed = Result<String>()
        val failing: suspend String.() -> String = { throw IllegalStateException(this) }
        failing.startCoroutineUndispatched("broken", failed)
        // The exception comes back inside the Result instead of being thrown from the start call.
        assertEquals("broken", failed.outcome!!.exceptionOrNull()!!.message)
    }
}
