/*
 * Declares the compare-and-set and plain-put steps through which PendingResult's state, listeners
 * and waiter list change; PendingResult.accessor supplies the implementation.
 */
package atomic;

import app.sync.Cancellation;
import app.sync.PendingResult;
import app.sync.Waiter;

/**
 * The atomic steps on a pending result and its waiters.
 */
public abstract class AtomicAccessor {
    /**
     * The tests pass the expected state, null, and expect Cancellation.marker to be stored when
     * the swap succeeds.
     */
    public abstract boolean casState(PendingResult pendingResult, Cancellation cancellation);

    public abstract boolean casListener(PendingResult pendingResult, Object listener, Object listenerToSet);

    public abstract boolean casHead(PendingResult pendingResult, Waiter node, Waiter nodeToSet);

    public abstract void putNext(Waiter node, Waiter newNext);

    public abstract void putThread(Waiter node, Thread newThread);
}
