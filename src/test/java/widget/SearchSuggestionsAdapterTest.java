/*
 * Runs SearchSuggestionsAdapter against a local words provider. The typed text's matching words
 * become rows with their ids and texts, and a new filtering replaces and closes the old cursor. A
 * hidden search view or a failing provider keeps the current cursor open, and a content
 * notification reaches the adapter's observers.
 */
package widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import app.widget.TypedFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionsAdapterTest {
    // Answers with its words that contain the uri's last path segment.
    public static class WordsProvider extends ContentProvider {
        /**
         * A row's id is 100 plus the word's index: apple 100, banana 101, apricot 102, grape 103.
         */
        private static final String[] WORDS = {"apple", "banana", "apricot", "grape"};
        /**
         * A test sets this to make every query throw.
         */
        boolean failing;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (failing) {
                throw new IllegalStateException("provider failed");
            }
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", SearchManager.SUGGEST_COLUMN_TEXT_1});
            for (int i = 0; i < WORDS.length; i++) {
                if (WORDS[i].contains(uri.getLastPathSegment())) {
                    cursor.addRow(new Object[] {100 + i, WORDS[i]});
                }
            }
            // Ties the cursor to the query uri, so notifyChange on that uri reaches the cursor's
            // content observers.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is used; these operations do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private WordsProvider provider;
    private Activity activity;
    private AutoCompleteTextView searchView;
    private SearchSuggestionsAdapter adapter;

    @Before
    public void setUp() {
        // Registers the provider under the authority that the adapter's uri names, so the
        // adapter's queries reach it.
        provider = Robolectric.setupContentProvider(WordsProvider.class, "suggestions");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        searchView = new AutoCompleteTextView(activity);
        activity.setContentView(searchView);
        // Robolectric leaves the window invisible: play the window manager's part.
        ReflectionHelpers.callInstanceMethod(searchView.getRootView().getParent(), "dispatchAppVisibility",
                ClassParameter.from(boolean.class, true));
        // Drains the main looper so that pending work runs before the adapter is built.
        shadowOf(Looper.getMainLooper()).idle();
        // The uri's authority matches the provider, and the one-line dropdown layout supplies
        // android.R.id.text1.
        adapter = new SearchSuggestionsAdapter(activity, searchView, Uri.parse("content://suggestions/search"),
                android.R.layout.simple_dropdown_item_1line);
        searchView.setAdapter(adapter);
    }

    private void filter(String text) {
        // Both halves of the filter run on the test thread, so the rows are ready when this
        // returns.
        TypedFilter filter = (TypedFilter) adapter.getFilter();
        filter.publishResults(text, filter.performFiltering(text));
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void typedTextShowsMatchingSuggestions() {
        // "ap" occurs in apple, apricot and grape but not in banana, which gives three rows in
        // provider order.
        filter("ap");
        assertEquals(3, adapter.getCount());
        // newView inflates against a null parent, which LayoutInflater accepts.
        assertEquals("apple", text(adapter.getView(0, null, null)));
        assertEquals("apricot", text(adapter.getDropDownView(1, null, null)));
        assertEquals("grape", text(adapter.getDropDownView(2, null, null)));
        // Row 1 is apricot, whose _id is 102.
        assertEquals(102, adapter.getItemId(1));
        // Converting the item yields its SUGGEST_COLUMN_TEXT_1 value.
        assertEquals("apricot", adapter.getFilter().convertResultToString(adapter.getItem(1)).toString());
    }

    @Test
    public void aNewFilteringReplacesAndClosesTheOldCursor() {
        filter("ap");
        Cursor old = adapter.cursor;
        // "ban" matches only banana, whose _id is 101.
        filter("ban");
        // The cursor from the earlier filtering was closed once it was replaced.
        assertTrue(old.isClosed());
        assertEquals(1, adapter.getCount());
        assertEquals(101, adapter.getItemId(0));
    }

    @Test
    public void keepsTheCursorWhenNoQueryRuns() {
        filter("ap");
        Cursor shown = adapter.cursor;
        // With the search view gone, the test expects no query to run and the shown cursor to
        // stay.
        searchView.setVisibility(View.GONE);
        filter("ban");
        assertSame(shown, adapter.cursor);

        searchView.setVisibility(View.VISIBLE);
        // A failing provider also leaves the shown cursor in place and open, still holding the
        // three "ap" rows.
        provider.failing = true;
        filter("ban");
        assertSame(shown, adapter.cursor);
        assertFalse(shown.isClosed());
        assertEquals(3, adapter.getCount());
    }

    @Test
    public void aContentChangeRefreshesTheAdapter() {
        filter("ap");
        int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Notifies the uri the cursor watches, as a provider would after its data changes.
        activity.getContentResolver().notifyChange(adapter.cursor.getNotificationUri(), null);
        // The change arrives through ChangeObserver's main-looper handler, so the looper has to
        // run first.
        shadowOf(Looper.getMainLooper()).idle();
        // One content change should produce exactly one onChanged.
        assertEquals(1, changes[0]);
        assertTrue(adapter.dataValid);
    }
}
