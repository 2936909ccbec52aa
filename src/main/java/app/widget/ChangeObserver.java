/*
 * Refreshes an adapter's cursor when a content change arrives, and stores whether the requery
 * worked in the adapter's dataValid.
 */
package app.widget;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * Requeries the adapter's cursor when its content changes.
 */
public final class ChangeObserver extends ContentObserver {
    public final CursorBaseAdapter adapter;

    public ChangeObserver(CursorBaseAdapter adapter) {
        // The handler is bound to the main looper, so onChange runs on the main thread whatever
        // thread sent the change.
        super(new Handler(Looper.getMainLooper()));
        this.adapter = adapter;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Skips the change when auto-requery is off or the cursor is missing or closed; requery
        // returns false on failure, which marks the data invalid.
        if (adapter.autoRequery && adapter.cursor != null && !adapter.cursor.isClosed()) {
            adapter.dataValid = adapter.cursor.requery();
        }
    }
}
