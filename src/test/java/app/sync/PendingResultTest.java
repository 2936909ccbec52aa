/*
 * Checks each atomic step of PendingResult.accessor: a step given the right expected value writes
 * its field, and one given a stale value returns false and leaves the field unchanged.
 */
package app.sync;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import atomic.AtomicAccessor;

import org.junit.Test;

public class PendingResultTest {
    private final AtomicAccessor accessor = PendingResult.accessor;

    @Test
    public void cancelsSwapsListenersAndPushesAWaiter() {
        PendingResult result = new PendingResult();
        // The expected state is null, and on success Cancellation.marker is stored rather than the
        // argument.
        assertTrue(accessor.casState(result, null));
        assertSame(Cancellation.marker, result.state);

        Object listener = new Object();
        assertTrue(accessor.casListener(result, null, listener));
        assertSame(listener, result.listeners);

        Waiter waiter = new Waiter();
        // A new Waiter records the thread that created it.
        assertSame(Thread.currentThread(), waiter.thread);
        accessor.putNext(waiter, Waiter.sentinel);
        assertSame(Waiter.sentinel, waiter.next);
        assertTrue(accessor.casHead(result, null, waiter));
        assertSame(waiter, result.head);
    }

    @Test
    public void stepsFailWhenTheFieldHoldsAnotherValue() {
        PendingResult result = new PendingResult();
        assertTrue(accessor.casState(result, null));
        // The state now holds the marker, so the same null expectation fails and a result is
        // cancelled just once.
        assertFalse(accessor.casState(result, null));

        Object listener = new Object();
        // The expected value differs from the actual null, so listeners stay null.
        assertFalse(accessor.casListener(result, new Object(), listener));
        assertNull(result.listeners);

        Waiter head = new Waiter();
        assertTrue(accessor.casHead(result, null, head));
        assertFalse(accessor.casHead(result, null, new Waiter()));
        assertSame(head, result.head);
        // The sentinel carries no thread, unlike a Waiter made on the test thread.
        assertNull(Waiter.sentinel.thread);
    }
}
