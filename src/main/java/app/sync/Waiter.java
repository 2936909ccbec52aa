package app.sync;

public final class Waiter {
    /**
     * A shared instance created with no thread recorded.
     */
    public static final Waiter sentinel = new Waiter(0);
    public volatile Thread thread;
    public volatile Waiter next;

    // Registers the current thread as the waiting thread.
    public Waiter() {
        PendingResult.accessor.putThread(this, Thread.currentThread());
    }

    // Creates a waiter without registering any thread.
    public Waiter(int unused) {}
}
