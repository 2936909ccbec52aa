/*
 * Checks that SortedCursor presents a source cursor's rows ordered by name, ignoring case. Moves
 * and positions count in sorted order, and a null source acts as an empty cursor.
 */
package app.cursor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SortedCursorTest {
    private static SortedCursor sorted(String... names) {
        // Each row's _id is its source index, so the ids show where a sorted row came from.
        MatrixCursor source = new MatrixCursor(new String[] {"_id", "name"});
        for (int i = 0; i < names.length; i++) {
            source.addRow(new Object[] {i, names[i]});
        }
        return new SortedCursor(source);
    }

    @Test
    public void showsRowsSortedIgnoringCaseWithTiesInSourceOrder() {
        // Ignoring case, "A" and "a" tie ahead of "b", and the tie keeps source order, so the ids
        // run 1, 2, 0.
        SortedCursor cursor = sorted("b", "A", "a");
        assertTrue(cursor.isBeforeFirst());
        List<String> names = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        for (boolean moved = cursor.moveToFirst(); moved; moved = cursor.moveToNext()) {
            // Positions count sorted rows, so the nth row read sits at position n.
            assertEquals(names.size(), cursor.getPosition());
            names.add(cursor.getString(1));
            ids.add(cursor.getLong(0));
        }
        assertEquals(Arrays.asList("A", "a", "b"), names);
        assertEquals(Arrays.asList(1L, 2L, 0L), ids);
        assertTrue(cursor.isAfterLast());
    }

    @Test
    public void relativeAndLastMovesLandOnSortedRows() {
        SortedCursor cursor = sorted("b", "A", "a");
        assertTrue(cursor.moveToLast());
        assertTrue(cursor.isLast());
        assertEquals("b", cursor.getString(1));
        // From the last row, at position 2, a move of -1 lands on sorted row 1, which is "a".
        assertTrue(cursor.move(-1));
        assertEquals(1, cursor.getPosition());
        assertEquals("a", cursor.getString(1));
        // A move of -2 from position 1 would reach -1, so it returns false and leaves the cursor
        // before the first row.
        assertFalse(cursor.move(-2));
        assertTrue(cursor.isBeforeFirst());
    }

    @Test
    public void nullSourceHasNoRowsToMoveTo() {
        SortedCursor cursor = new SortedCursor(null);
        assertFalse(cursor.moveToFirst());
        assertFalse(cursor.moveToNext());
        assertTrue(cursor.isAfterLast());
        assertFalse(cursor.moveToLast());
    }
}
