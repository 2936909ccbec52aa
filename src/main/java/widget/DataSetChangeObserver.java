/*
 * Passes a cursor's data-set events on to its adapter and keeps dataValid in step with them.
 */
package widget;

import android.database.DataSetObserver;

import app.widget.CursorBaseAdapter;

/**
 * Passes the cursor's data set changes on to the adapter's observers.
 */
public final class DataSetChangeObserver extends DataSetObserver {
    public final CursorBaseAdapter adapter;

    public DataSetChangeObserver(CursorBaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        // Sets the flag before notifying, so observers already see the new state.
        adapter.dataValid = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        // Invalidation clears dataValid first, then sends the invalidated event.
        adapter.dataValid = false;
        adapter.notifyDataSetInvalidated();
    }
}
