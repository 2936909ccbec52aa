/*
 * Checks each filterable list adapter through its TypedFilter. It covers which rows a constraint
 * keeps, by a substring match on each item's text that ignores case, how items and ids map back to
 * source positions, and how an empty or null constraint brings back the full list.
 */
package lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.database.DataSetObserver;
import android.database.MatrixCursor;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.search.SearchEntry;
import app.widget.TypedFilter;

import items.NamedItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterableListAdapterTest {
    private static void filter(FilterableListAdapter adapter, String constraint) {
        // Runs both halves of the filter on the calling thread, without Filter.filter's background
        // thread, so the results are in place when this returns.
        TypedFilter filter = (TypedFilter) adapter.getFilter();
        filter.publishResults(constraint, filter.performFiltering(constraint));
    }

    // The texts of the rows that the list shows.
    private static List<String> shown(FilterableListAdapter adapter) {
        // Rows need a parent to inflate against; the row is never attached to it.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView text = adapter.getView(i, null, parent).findViewById(android.R.id.text1);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    private static CursorListAdapter history() {
        // The text sits in column 1, the column CursorListAdapter reads, and _id runs from 1 to 3.
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "query"});
        cursor.addRow(new Object[] {1, "Red Apple"});
        cursor.addRow(new Object[] {2, "banana"});
        cursor.addRow(new Object[] {3, "apple pie"});
        return new CursorListAdapter(cursor);
    }

    @Test
    public void filtersPastHistory() {
        CursorListAdapter adapter = history();
        // Keeps positions 0 and 2: case is ignored, so "Red Apple" matches, while "banana" is
        // dropped.
        filter(adapter, "apple");
        assertEquals(Arrays.asList("Red Apple", "apple pie"), shown(adapter));
        // Row 1 shows source position 2, which is also its id.
        assertEquals(2, adapter.getItemId(1));
        assertSame(adapter.cursor, adapter.getItem(1));
        // getItem moved the shared cursor to position 2, whose _id is 3.
        assertEquals(3, adapter.cursor.getLong(0));
    }

    @Test
    public void filtersFavouritePaths() {
        String[] music = {"/Music", "m"};
        EntryListAdapter adapter = new EntryListAdapter(
                Arrays.asList(new String[] {"/Docs", "music"}, music, new String[] {"/mUSIC/old", "o"}), 1);
        // Type 1 matches element 0 only, so "/Docs" is dropped even though its second element is
        // "music".
        filter(adapter, "music");
        assertEquals(Arrays.asList("/Music", "/mUSIC/old"), shown(adapter));
        // getItem hands back the array held in the source list.
        assertSame(music, adapter.getItem(0));
    }

    @Test
    public void filtersFavouriteNames() {
        SearchEntry song = new SearchEntry(1, "song", "Songs", "d");
        EntryListAdapter adapter = new EntryListAdapter(
                Arrays.asList(new SearchEntry(1, "songs", "Photos", "d"), song), 2);
        // Type 2 matches the title only, so the entry keyed "songs" but titled "Photos" is
        // dropped.
        filter(adapter, "song");
        assertEquals(Arrays.asList("Songs"), shown(adapter));
        assertSame(song, adapter.getItem(0));
    }

    @Test
    public void filtersCachedAndPlainNames() {
        // Types 3 and 4 both read String items and keep the same rows.
        for (int type : new int[] {3, 4}) {
            ItemListAdapter adapter = new ItemListAdapter(Arrays.asList("Alpha", "beta", "alphabet"), type);
            filter(adapter, "alpha");
            assertEquals(Arrays.asList("Alpha", "alphabet"), shown(adapter));
            assertEquals("alphabet", adapter.getItem(1));
        }
    }

    @Test
    public void filtersNamedItemsForAnyOtherType() {
        NamedItem report = new NamedItem("Report.TXT");
        // Type 9 reads NamedItems, and "txt" matches "Report.TXT" because case is ignored.
        ItemListAdapter adapter = new ItemListAdapter(Arrays.asList(new NamedItem("image.png"), report), 9);
        filter(adapter, "txt");
        assertEquals(Arrays.asList("Report.TXT"), shown(adapter));
        assertSame(report, adapter.getItem(0));
    }

    @Test
    public void anEmptyConstraintKeepsEveryPositionAndNotifiesObservers() {
        ItemListAdapter adapter = new ItemListAdapter(Arrays.asList("one", "two", "three"), 4);
        int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Keeps only source position 1, which is "two".
        filter(adapter, "two");
        assertEquals(Arrays.asList(1), adapter.filteredItems);
        // An empty constraint restores every position; each publish notifies once, which makes two
        // changes.
        filter(adapter, "");
        assertEquals(Arrays.asList("one", "two", "three"), shown(adapter));
        assertEquals(2, changes[0]);

        CursorListAdapter history = history();
        filter(history, "apple");
        // A null constraint also restores the identity mapping.
        filter(history, null);
        assertEquals(Arrays.asList(0, 1, 2), history.filteredItems);
    }

    @Test
    public void pastHistoryRefusesAConstraintWhileInvalid() {
        CursorListAdapter adapter = history();
        // With valid cleared, a lookup with a constraint throws instead of filtering.
        adapter.valid = false;
        TypedFilter filter = (TypedFilter) adapter.getFilter();
        assertThrows(IllegalStateException.class, () -> filter.performFiltering("apple"));
    }
}
