/*
 * Adapts a cursor's rows for filtering under filter type 5.
 */
package lists;

import android.database.Cursor;

/**
 * The past-history list: cursor rows whose text is in column 1.
 */
public final class CursorListAdapter extends FilterableListAdapter {
    public final Cursor cursor;
    /**
     * True while the adapter holds a cursor; a constraint lookup needs it.
     */
    public boolean valid;

    public CursorListAdapter(Cursor cursor) {
        // A null cursor counts as zero rows, so the list starts empty and valid is false.
        super(5, cursor == null ? 0 : cursor.getCount());
        this.cursor = cursor;
        this.valid = cursor != null;
    }

    // Returns the shared cursor moved to the row.
    @Override
    public Object getSourceItem(int sourcePosition) {
        cursor.moveToPosition(sourcePosition);
        return cursor;
    }

    @Override
    public String getText(Object item) {
        // Reads the cursor's current row, so read the item before another getItem moves the shared
        // cursor.
        return ((Cursor) item).getString(1);
    }
}
