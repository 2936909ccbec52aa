/*
 * Presents a source cursor's rows in sorted order without copying them. The constructor reads each
 * row's key string into keys, fills order with row numbers 0 to count-1, and sorts that array
 * through IndexedStringComparator. Afterward order[i] is the source row shown at sorted position
 * i. Every move goes through moveToPosition, which stores the requested logical position and moves
 * the source to the mapped row, so the column getters simply read the source's current row. keys
 * and order are assigned only in the constructor.
 */
package app.cursor;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import java.util.Arrays;
import java.util.Comparator;

/*
 * Cursor that presents the rows of the source cursor sorted case-insensitively
 * by the string in column 1.
 */
public final class SortedCursor implements Cursor {
    /**
     * Source whose current row every column getter reads, so its position has to match the row
     * mapped from the logical position.
     */
    public final Cursor cursor;
    public final Comparator comparator;
    /**
     * Logical position in sorted order, where -1 means before the first row; after moving past the
     * end it can also sit at order.length or beyond.
     */
    public int position;
    /**
     * Maps a sorted position to a source row: with keys {"b", "A", "c"} the sort yields {1, 0, 2},
     * so sorted row 0 is source row 1.
     */
    public Integer[] order;
    /**
     * Column-1 string of each source row, indexed by source row number and read by
     * IndexedStringComparator during the sort.
     */
    public String[] keys;

    public SortedCursor(Cursor cursor) {
        this.position = -1;
        this.cursor = cursor;
        // Case-insensitive order makes "apple" and "Apple" compare equal, and Arrays.sort on
        // objects is stable, so such rows keep their source order.
        this.comparator = String.CASE_INSENSITIVE_ORDER;
        // With a null source, keys stay unset and order is empty, so every move fails, and the
        // column accessors below return fixed default values instead.
        if(cursor == null || comparator == null) {
            this.order = new Integer[0];
            return;
        }
        else {
            // The key column is fixed at index 1, the second column, so the source needs at least
            // two columns.
            final int columnIndex = 1;
            final int count = cursor.getCount();
            if(this.keys == null || this.keys.length != count) {
                this.keys = new String[count];
            }
            for(int i = 0; i < count; i++) {
                // Walking the source leaves it on its last row, which is why the position is reset
                // at the end.
                cursor.moveToPosition(i);
                this.keys[i] = cursor.getString(columnIndex);
            }
            if(this.order == null || this.order.length != count) {
                this.order = new Integer[count];
            }
            for(int i = 0; i < count; i++) {
                // Starts from the identity order so that the sort below permutes source row
                // numbers.
                this.order[i] = i;
            }
            Arrays.sort(this.order, new IndexedStringComparator(this));
            // Position -1 falls outside order, so it passes to the source unchanged, and both this
            // cursor and the source end up before the first row.
            this.moveToPosition(-1);
        }
    }

    @Override
    public final void close() {
        if(this.cursor != null) {
            this.cursor.close();
        }
    }

    @Override
    public final void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        if(this.cursor == null) {
            buffer.sizeCopied = 0;
        }
        else {
            this.cursor.copyStringToBuffer(columnIndex, buffer);
        }
    }

    @Override
    public final void deactivate() {
        if(this.cursor != null) {
            this.cursor.deactivate();
        }
    }

    @Override
    public final byte[] getBlob(int columnIndex) {
        if(this.cursor == null) {
            return null;
        }
        else {
            return this.cursor.getBlob(columnIndex);
        }
    }

    @Override
    public final int getColumnCount() {
        if(this.cursor == null) {
            return 0;
        }
        else {
            return this.cursor.getColumnCount();
        }
    }

    @Override
    public final int getColumnIndex(String columnName) {
        if(this.cursor == null) {
            return -1;
        }
        else {
            return this.cursor.getColumnIndex(columnName);
        }
    }

    @Override
    public final int getColumnIndexOrThrow(String columnName) {
        if(this.cursor == null) {
            throw new IllegalArgumentException();
        }
        else {
            return this.cursor.getColumnIndexOrThrow(columnName);
        }
    }

    @Override
    public final String getColumnName(int columnIndex) {
        if(this.cursor == null) {
            return "";
        }
        else {
            return this.cursor.getColumnName(columnIndex);
        }
    }

    @Override
    public final String[] getColumnNames() {
        if(this.cursor == null) {
            return new String[0];
        }
        else {
            return this.cursor.getColumnNames();
        }
    }

    @Override
    public final int getCount() {
        if(this.cursor == null) {
            return 0;
        }
        else {
            // The count comes from the source, and it matches order.length only while the source
            // has the row count seen at construction.
            return this.cursor.getCount();
        }
    }

    @Override
    public final double getDouble(int columnIndex) {
        if(this.cursor == null) {
            return Double.NaN;
        }
        else {
            return this.cursor.getDouble(columnIndex);
        }

    }

    @Override
    public final Bundle getExtras() {
        if(this.cursor == null) {
            return Bundle.EMPTY;
        }
        else {
            return this.cursor.getExtras();
        }
    }

    @Override
    public final float getFloat(int columnIndex) {
        if(this.cursor == null) {
            return Float.NaN;
        }
        else {
            return this.cursor.getFloat(columnIndex);
        }
    }

    @Override
    public final int getInt(int columnIndex) {
        if(this.cursor == null) {
            return Integer.MIN_VALUE;
        }
        else {
            return this.cursor.getInt(columnIndex);
        }
    }

    @Override
    public final long getLong(int columnIndex) {
        if(this.cursor == null) {
            return Long.MIN_VALUE;
        }
        else {
            return this.cursor.getLong(columnIndex);
        }
    }

    @Override
    public final Uri getNotificationUri() {
        if(this.cursor == null) {
            return null;
        }
        else {
            return this.cursor.getNotificationUri();
        }
    }

    @Override
    public final int getPosition() {
        // Returns the sorted position, not the source cursor's own position.
        return this.position;
    }

    @Override
    public final short getShort(int columnIndex) {
        if(this.cursor == null) {
            return Short.MIN_VALUE;
        }
        else {
            return this.cursor.getShort(columnIndex);
        }
    }

    @Override
    public final String getString(int columnIndex) {
        if(this.cursor == null) {
            return null;
        }
        else {
            return this.cursor.getString(columnIndex);
        }
    }

    @Override
    public final int getType(int columnIndex) {
        if(this.cursor == null) {
            return Cursor.FIELD_TYPE_NULL;
        }
        else {
            return this.cursor.getType(columnIndex);
        }
    }

    @Override
    public final boolean getWantsAllOnMoveCalls() {
        return false;
    }

    @Override
    public final boolean isAfterLast() {
        // This is judged against order.length, so with a null source any position from 0 upward
        // counts as after the last row.
        return this.position >= this.order.length;
    }

    @Override
    public final boolean isBeforeFirst() {
        return this.position < 0;
    }

    @Override
    public final boolean isClosed() {
        return this.cursor != null && this.cursor.isClosed();
    }

    @Override
    public final boolean isFirst() {
        return this.position == 0;
    }

    @Override
    public final boolean isLast() {
        // With three rows, position 2 is last because 2 + 1 equals order.length.
        return this.position + 1 == this.order.length;
    }

    @Override
    public final boolean isNull(int columnIndex) {
        // A null source reports every column as null.
        return this.cursor == null || this.cursor.isNull(columnIndex);
    }

    @Override
    public final boolean move(int offset) {
        // The offset is applied to the sorted position, so move(1) goes to the next row in sorted
        // order, not the next source row.
        return this.moveToPosition(this.position + offset);
    }

    @Override
    public final boolean moveToFirst() {
        return this.moveToPosition(0);
    }

    @Override
    public final boolean moveToLast() {
        return this.moveToPosition(this.order.length - 1);
    }

    @Override
    public final boolean moveToNext() {
        return this.moveToPosition(this.position + 1);
    }

    @Override
    public final boolean moveToPosition(int logicalPosition) {
        // The position is stored before any range check, so moving past either end still records
        // the requested value, which isAfterLast and isBeforeFirst then read.
        this.position = logicalPosition;
        final int physicalPosition;
        // In-range positions are mapped through order; with order {1, 0, 2}, logical 0 moves the
        // source to row 1.
        if(logicalPosition >= 0 && logicalPosition < this.order.length) {
            physicalPosition = this.order[logicalPosition];
        }
        else {
            // Out-of-range positions pass through unchanged, so logical 3 with three rows sends
            // the source to position 3 and leaves the result to the source.
            physicalPosition = logicalPosition;
        }
        // Reports the source's move result, and false whenever there is no source.
        return this.cursor != null && this.cursor.moveToPosition(physicalPosition);
    }

    @Override
    public final boolean moveToPrevious() {
        return this.moveToPosition(this.position - 1);
    }

    @Override
    public final void registerContentObserver(ContentObserver observer) {
        if(this.cursor != null) {
            this.cursor.registerContentObserver(observer);
        }
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
        if(this.cursor != null) {
            this.cursor.registerDataSetObserver(observer);
        }
    }

    @Override
    public final boolean requery() {
        // With no source this reports success; otherwise it defers to the source and leaves keys
        // and order as they were built.
        return this.cursor == null || this.cursor.requery();
    }

    @Override
    public final Bundle respond(Bundle extras) {
        if(this.cursor == null) {
            return Bundle.EMPTY;
        }
        else {
            return this.cursor.respond(extras);
        }
    }

    @Override
    public final void setExtras(Bundle extras) {
        if(this.cursor != null) {
            this.cursor.setExtras(extras);
        }
    }

    @Override
    public final void setNotificationUri(ContentResolver cr, Uri uri) {
        if(this.cursor != null) {
            this.cursor.setNotificationUri(cr, uri);
        }
    }

    @Override
    public final void unregisterContentObserver(ContentObserver observer) {
        if(this.cursor != null) {
            this.cursor.unregisterContentObserver(observer);
        }
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        if(this.cursor != null) {
            this.cursor.unregisterDataSetObserver(observer);
        }
    }
}
