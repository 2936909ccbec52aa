/*
 * Performs atomic updates on PendingResult and Waiter fields through five reflection-based field
 * updaters supplied by the caller. The three cas methods swap a PendingResult's state, listener or
 * waiter-list head and report whether the swap happened. putNext and putThread write a Waiter's
 * link and thread with ordered lazy stores. Which field each updater touches is fixed entirely by
 * the constructor arguments.
 */
package app.sync;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import atomic.AtomicAccessor;

public final class FieldUpdaters extends AtomicAccessor {
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater headUpdater;
    public final AtomicReferenceFieldUpdater stateUpdater;
    public final AtomicReferenceFieldUpdater listenerUpdater;

    public FieldUpdaters(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater headUpdater,
            AtomicReferenceFieldUpdater stateUpdater, AtomicReferenceFieldUpdater listenerUpdater) {
        // The five parameters share one type, so nothing at compile time ties an argument to its
        // field; callers must pass the updaters in exactly this order.
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.headUpdater = headUpdater;
        this.stateUpdater = stateUpdater;
        this.listenerUpdater = listenerUpdater;
    }

    // Each compare-and-set retries until it succeeds or the field no longer holds the expected value.
    @Override
    public final boolean casState(PendingResult pendingResult, Cancellation cancellation) {
        boolean updated;
        do {
            // The expected value is matched by reference identity, not by equals. The new state is
            // always the shared marker, whatever value the caller expected.
            updated = this.stateUpdater.compareAndSet(pendingResult, cancellation, Cancellation.marker);
            if(updated) {
                return true;
            }
        } while(this.stateUpdater.get(pendingResult) == cancellation);
        return false;
    }

    @Override
    public final boolean casListener(PendingResult pendingResult, Object listener, Object listenerToSet) {
        boolean updated;
        do {
            updated = this.listenerUpdater.compareAndSet(pendingResult, listener, listenerToSet);
            if(updated) {
                return true;
            }
        } while(this.listenerUpdater.get(pendingResult) == listener);
        return false;
    }

    @Override
    public final boolean casHead(PendingResult pendingResult, Waiter node, Waiter nodeToSet) {
        boolean updated;
        do {
            updated = this.headUpdater.compareAndSet(pendingResult, node, nodeToSet);
            if(updated) {
                return true;
            }
        } while(this.headUpdater.get(pendingResult) == node);
        return false;
    }

    @Override
    public final void putNext(Waiter node, Waiter newNext) {
        // lazySet is an ordered store: it is not reordered with this thread's earlier writes, but
        // other threads are only sure to see it after a later volatile write or successful CAS by
        // this thread.
        this.nextUpdater.lazySet(node, newNext);
    }

    @Override
    public final void putThread(Waiter node, Thread newThread) {
        this.threadUpdater.lazySet(node, newThread);
    }
}
