/*
 * Keeps a pending result's waiter-list head, state and listeners in volatile fields, and builds
 * the one shared accessor that compares and sets them atomically.
 */
package app.sync;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import atomic.AtomicAccessor;

public final class PendingResult {
    /**
     * newUpdater looks up each named field reflectively when the class loads, and it fails if a
     * field is missing, is not volatile or has another type.
     */
    public static final AtomicAccessor accessor = new FieldUpdaters(
            AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Thread.class, "thread"),
            AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Waiter.class, "next"),
            AtomicReferenceFieldUpdater.newUpdater(PendingResult.class, Waiter.class, "head"),
            AtomicReferenceFieldUpdater.newUpdater(PendingResult.class, Object.class, "state"),
            AtomicReferenceFieldUpdater.newUpdater(PendingResult.class, Object.class, "listeners"));

    public volatile Waiter head;
    /**
     * Holds Cancellation.marker once cancelled.
     */
    public volatile Object state;
    public volatile Object listeners;
}
