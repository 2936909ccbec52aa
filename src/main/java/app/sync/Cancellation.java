/*
 * Holds the single marker instance that a cancelled PendingResult's state points to.
 */
package app.sync;

public final class Cancellation {
    /**
     * The state that a cancelled result holds.
     */
    public static final Cancellation marker = new Cancellation();
}
