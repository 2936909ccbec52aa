package app.widget;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import widget.DataSetChangeObserver;
import widget.SearchSuggestionsAdapter;

/**
 * Adapter over a Cursor whose rows must have an "_id" column, which getItemId reads for each row.
 */
public abstract class CursorBaseAdapter extends BaseAdapter
    implements Filterable, CursorOwner {
    public boolean autoRequery;
    public Cursor cursor;
    public ChangeObserver changeObserver;
    public DataSetChangeObserver dataSetObserver;
    public boolean dataValid;
    public int rowIdColumn;
    public TypedFilter filter;

    /**
     * Convert a result to the string representation.
     *
     * @param cursor the cursor to get the string from
     * @return the string representation of the current row
     */
    public abstract String convertToString(Cursor cursor);

    /**
     * Makes a new view to hold the data pointed to by cursor.
     * @param parent The parent to which the new view is attached to
     * @return the newly created view.
     */
    public abstract View newView(ViewGroup parent);

    /**
     * Bind an existing view to the data pointed to by cursor
     * @param view Existing view to bind to
     * @param cursor The cursor to bind to the view
     */
    public abstract void bindView(View view, Cursor cursor);

    /**
     * Passing the current cursor does nothing and closes nothing. Otherwise observers move from
     * the old cursor to the new one. The old cursor is closed last, after the field holds the new
     * one and listeners were notified. A null cursor marks data invalid and sets rowIdColumn to
     * -1.
     */
    public void changeCursor(Cursor cursor) {
        Cursor oldCursor;

        if (cursor == this.cursor) {
            oldCursor = null;
        } else {
            oldCursor = this.cursor;
            if (oldCursor != null) {
                if (this.changeObserver != null) {
                    oldCursor.unregisterContentObserver(changeObserver);
                }
                if (this.dataSetObserver != null) {
                    oldCursor.unregisterDataSetObserver(dataSetObserver);
                }
            }
            this.cursor = cursor;
            if (cursor != null) {
                if (changeObserver != null) {
                    cursor.registerContentObserver(changeObserver);
                }
                if (dataSetObserver != null) {
                    cursor.registerDataSetObserver(dataSetObserver);
                }
                // Throws if the cursor has no "_id" column.
                this.rowIdColumn = cursor.getColumnIndexOrThrow("_id");
                this.dataValid = true;
                this.notifyDataSetChanged();
            } else {
                this.rowIdColumn = -1;
                this.dataValid = false;
                notifyDataSetInvalidated();
            }
        }
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    @Override
    public final int getCount() {
        // Count is 0 whenever there is no cursor or the data was invalidated.
        if (this.dataValid && this.cursor != null) {
            return this.cursor.getCount();
        }
        return 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Returns null rather than a view while data is invalid.
        if (this.dataValid) {
            this.cursor.moveToPosition(position);
            View view;
            if (convertView == null) {
                // Drop-down rows are inflated from the suggestions adapter's layout.
                SearchSuggestionsAdapter suggestionsAdapter = (SearchSuggestionsAdapter) this;
                view = suggestionsAdapter.inflater.inflate(suggestionsAdapter.dropDownLayout, parent, false);
            } else {
                view = convertView;
            }
            this.bindView(view, cursor);
            return view;
        }
        return null;
    }

    @Override
    public final Filter getFilter() {
        if (this.filter == null) {
            this.filter = new TypedFilter(this);
        }
        return filter;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the shared cursor moved to the row, not a snapshot. Read it before another
        // position call moves it again.
        if (this.dataValid && this.cursor != null) {
            this.cursor.moveToPosition(position);
            return this.cursor;
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // Returns 0 when data is invalid or the position cannot be reached.
        if (this.dataValid && this.cursor != null) {
            if (this.cursor.moveToPosition(position)) {
                return this.cursor.getLong(this.rowIdColumn);
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        // Unlike getCount, this throws instead of degrading when data is invalid or the position
        // is out of range.
        if (!this.dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!this.cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        if (convertView == null) {
            v = this.newView(parent);
        } else {
            v = convertView;
        }
        this.bindView(v, this.cursor);
        return v;
    }
}
