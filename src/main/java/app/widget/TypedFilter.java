/*
 * Implements Android's Filter for several adapter kinds, and an integer filter type fixed at
 * construction picks the behaviour. performFiltering, which Filter runs off the UI thread, builds
 * FilterResults. For the cursor-owner type it queries search suggestions into a Cursor. For the
 * list types it collects the indexes of the owner's items whose lowercased text contains the
 * constraint. publishResults then passes the cursor to the owner's changeCursor, or passes the
 * index list and the owner's filteredItems to AdapterUtils.publishFiltered.
 */
package app.widget;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import app.search.SearchEntry;

import items.NamedItem;

import lists.CursorListAdapter;
import lists.EntryListAdapter;
import lists.FilterableListAdapter;
import lists.ItemListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import util.AdapterUtils;

import widget.SearchSuggestionsAdapter;

/**
 * A filter implementation that handles given owner type using the given filter type.
 */
public final class TypedFilter extends Filter {
    /**
     * @see CursorBaseAdapter
     */
    private static final int TYPE_CURSOR_OWNER = 0;

    /**
     * @see CursorListAdapter
     */
    private static final int TYPE_PAST_HISTORY = 5;

    /**
     * @see EntryListAdapter
     */
    private static final int TYPE_FAVORITE_PATHS = 1;

    /**
     * @see EntryListAdapter
     */
    private static final int TYPE_FAVORITE_NAMES = 2;

    /**
     * @see ItemListAdapter
     */
    private static final int TYPE_CACHED_NAMES = 3;

    /**
     * @see ItemListAdapter
     */
    private static final int TYPE_PLAIN_NAMES = 4;

    /**
     * Every switch below branches on this value, and it never changes after construction; values
     * other than the named constants fall to the default branches, which treat owner as an
     * ItemListAdapter of NamedItem.
     */
    private final int filterType;
    /**
     * Held as Object and cast in each branch, so the owner's class must match the filter type or
     * the cast fails with ClassCastException when filtering runs.
     */
    private final Object owner;

    /**
     * CursorBaseAdapter.getFilter calls this constructor; the owner is later cast to both
     * SearchSuggestionsAdapter and CursorBaseAdapter, so it has to be both.
     */
    public TypedFilter(CursorOwner cursorOwner) {
        filterType = TYPE_CURSOR_OWNER;
        this.owner = cursorOwner;
    }

    /**
     * Pairs a list adapter with a list filter type, which decides how each item is cast and which
     * of its text is matched.
     */
    public TypedFilter(FilterableListAdapter listAdapter, int filterType) {
        this.filterType = filterType;
        this.owner = listAdapter;
    }

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        // Only the cursor type supplies its own text; the other types use Filter's default, which
        // is the value's toString, or empty text for null.
        switch (filterType) {
            case TYPE_CURSOR_OWNER:
                // resultValue must be a Cursor here, and the owner's convertToString turns that
                // row into text.
                return ((SearchSuggestionsAdapter) owner).convertToString((Cursor) resultValue);
        }
        return super.convertResultToString(resultValue);
    }

    /**
     * Matching is a substring test, not a prefix test, and an empty constraint selects every item;
     * each list branch sets results.count to the number of indexes it collected.
     */
    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        switch (filterType) {
            case TYPE_CURSOR_OWNER: {
                SearchSuggestionsAdapter cursorOwner = (SearchSuggestionsAdapter) owner;
                String suffix;
                // A null constraint becomes empty text, so the suggestions query still runs
                // instead of failing on null.
                if (constraint == null) {
                    suffix = "";
                } else {
                    suffix = constraint.toString();
                }
                Cursor cursor;
                // Suggestions are queried only while both the search view and its window are
                // visible; otherwise the result is empty and no query runs.
                if (cursorOwner.searchView.getVisibility() == View.VISIBLE
                        && cursorOwner.searchView.getWindowVisibility() == View.VISIBLE) {
                    try {
                        cursor = cursorOwner.getSuggestions(cursorOwner.searchable, suffix);
                        if (cursor != null) {
                            // Touch the count so the query runs on this thread.
                            cursor.getCount();
                        }
                    } catch (RuntimeException e) {
                        // A failing query is logged and treated as no cursor, so filtering yields
                        // zero results and the exception does not leave this method.
                        Log.w("SuggestionsAdapter",
                                "Search suggestions query threw an exception.", e);
                        cursor = null;
                    }
                } else {
                    cursor = null;
                }

                FilterResults results = new FilterResults();
                // A null values tells publishResults to keep the current cursor, and a non-null
                // one carries the new cursor together with its row count.
                if (cursor != null) {
                    results.count = cursor.getCount();
                    results.values = cursor;
                } else {
                    results.count = 0;
                    results.values = null;
                }
                return results;
            }
            // History rows are matched on column 1 of the owner's cursor; the result holds cursor
            // positions, not row ids.
            case TYPE_PAST_HISTORY: {
                FilterResults results = new FilterResults();
                List<Integer> result = new ArrayList<>(((CursorListAdapter) owner).cursor.getCount());
                // An empty or null constraint keeps every row, adding each position from first to
                // last in order.
                if (TextUtils.isEmpty(constraint)) {
                    if (((CursorListAdapter) owner).cursor.moveToFirst()) {
                        do {
                            result.add(((CursorListAdapter) owner).cursor.getPosition());
                        } while (((CursorListAdapter) owner).cursor.moveToNext());
                    }
                } else {
                    CursorListAdapter historyAdapter = (CursorListAdapter) owner;
                    // Only the non-empty branch checks the owner's valid flag, and an invalid
                    // cursor there throws IllegalStateException.
                    if (!historyAdapter.valid) {
                        throw new IllegalStateException(
                                "Cannot lookup item id when cursor is in invalid state.");
                    }
                    if (((CursorListAdapter) owner).cursor.moveToFirst()) {
                        do {
                            String query = ((CursorListAdapter) owner).cursor.getString(1);

                            // The stored text is lowercased with Locale.ROOT and then tested with
                            // contains against the constraint exactly as typed: "Cats" becomes
                            // "cats", which matches "at" but not "At".
                            if (query.toLowerCase(Locale.ROOT).contains(constraint))
                                result.add(((CursorListAdapter) owner).cursor.getPosition());
                        } while (((CursorListAdapter) owner).cursor.moveToNext());
                    }
                }
                results.count = result.size();
                results.values = result;
                return results;
            }
            // Favorite path items are String arrays and only element 0 is matched: an item whose
            // first element is "/Music/Pop" matches "pop" through "/music/pop".
            case TYPE_FAVORITE_PATHS: {
                FilterResults results = new FilterResults();
                // The indexes are added in ascending order; publishResults passes them to
                // AdapterUtils.publishFiltered with filteredItems.
                List<Integer> result = new ArrayList<>(((EntryListAdapter) owner).items.size());
                if (TextUtils.isEmpty(constraint)) {
                    for (int i = 0; i < ((EntryListAdapter) owner).items.size(); ++i)
                        result.add(i);
                } else {
                    for (int i = 0; i < ((EntryListAdapter) owner).items.size(); ++i) {
                        String[] item = (String[]) ((EntryListAdapter) owner).items.get(i);
                        String accept = item[0].toLowerCase(Locale.ROOT);
                        if (accept.contains(constraint))
                            result.add(i);
                    }
                }
                results.count = result.size();
                results.values = result;
                return results;
            }
            // Favorite names are SearchEntry objects, matched on title only; key, type and data
            // play no part.
            case TYPE_FAVORITE_NAMES: {
                FilterResults results = new FilterResults();
                List<Integer> result = new ArrayList<>(((EntryListAdapter) owner).items.size());
                if (TextUtils.isEmpty(constraint)) {
                    for (int i = 0; i < ((EntryListAdapter) owner).items.size(); ++i)
                        result.add(i);
                } else {
                    for (int i = 0; i < ((EntryListAdapter) owner).items.size(); ++i) {
                        String accept = ((SearchEntry) ((EntryListAdapter) owner).items.get(i)).title.toLowerCase(Locale.ROOT);
                        if (accept.contains(constraint))
                            result.add(i);
                    }
                }
                results.count = result.size();
                results.values = result;
                return results;
            }
            // Cached names and plain names run the same code over String items, and they differ
            // only as separate type values.
            case TYPE_CACHED_NAMES: {
                FilterResults results = new FilterResults();
                List<Integer> result = new ArrayList<>(((ItemListAdapter) owner).items.size());
                if (TextUtils.isEmpty(constraint)) {
                    for (int i = 0; i < ((ItemListAdapter) owner).items.size(); ++i)
                        result.add(i);
                } else {
                    for (int i = 0; i < ((ItemListAdapter) owner).items.size(); ++i) {
                        String cachedElement = (String) ((ItemListAdapter) owner).items.get(i);
                        String accept = cachedElement.toLowerCase(Locale.ROOT);
                        if (accept.contains(constraint))
                            result.add(i);
                    }
                }
                results.count = result.size();
                results.values = result;
                return results;
            }
            case TYPE_PLAIN_NAMES: {
                FilterResults results = new FilterResults();
                List<Integer> result = new ArrayList<>(((ItemListAdapter) owner).items.size());
                if (TextUtils.isEmpty(constraint)) {
                    for (int i = 0; i < ((ItemListAdapter) owner).items.size(); ++i)
                        result.add(i);
                } else {
                    for (int i = 0; i < ((ItemListAdapter) owner).items.size(); ++i) {
                        String nameElement = (String) ((ItemListAdapter) owner).items.get(i);
                        String accept = nameElement.toLowerCase(Locale.ROOT);
                        if (accept.contains(constraint))
                            result.add(i);
                    }
                }
                results.count = result.size();
                results.values = result;
                return results;
            }
            // Any type outside the named constants lands here: items are taken as NamedItem and
            // matched on their name field.
            default: {
                FilterResults results = new FilterResults();
                List<Integer> result = new ArrayList<>(((ItemListAdapter) owner).items.size());
                if (TextUtils.isEmpty(constraint)) {
                    for (int i = 0; i < ((ItemListAdapter) owner).items.size(); ++i)
                        result.add(i);
                } else {
                    for (int i = 0; i < ((ItemListAdapter) owner).items.size(); ++i) {
                        NamedItem indexElement = (NamedItem) ((ItemListAdapter) owner).items.get(i);
                        String accept = indexElement.name.toLowerCase(Locale.ROOT);
                        if (accept.contains(constraint))
                            result.add(i);
                    }
                }
                results.count = result.size();
                results.values = result;
                return results;
            }
        }
    }

    /**
     * Filter calls this on the UI thread with the value performFiltering built, and each branch
     * returns that value to the same owner it came from.
     */
    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        switch (filterType) {
            case TYPE_CURSOR_OWNER: {
                CursorOwner cursorOwner = (CursorOwner) owner;
                Cursor oldCursor = ((CursorBaseAdapter) cursorOwner).cursor;
                // The cursor is swapped only when a different, non-null cursor arrived. A null
                // result (the query failed or the view was hidden) keeps the old cursor and its
                // rows. Passing the same cursor would make changeCursor do nothing anyway.
                if (results.values != null && results.values != oldCursor) {
                    Cursor newCursor = (Cursor) results.values;
                    ((SearchSuggestionsAdapter) cursorOwner).changeCursor(newCursor);
                }
                return;
            }
            // For every list type, results.values is the List<Integer> built by the matching
            // branch of performFiltering.
            case TYPE_PAST_HISTORY:
                AdapterUtils.publishFiltered((CursorListAdapter) owner, ((CursorListAdapter) owner).filteredItems, (List<Integer>) results.values);
                return;
            case TYPE_FAVORITE_PATHS:
                AdapterUtils.publishFiltered((EntryListAdapter) owner, ((EntryListAdapter) owner).filteredItems, (List<Integer>) results.values);
                return;
            case TYPE_FAVORITE_NAMES:
                AdapterUtils.publishFiltered((EntryListAdapter) owner, ((EntryListAdapter) owner).filteredItems, (List<Integer>) results.values);
                return;
            case TYPE_CACHED_NAMES:
                AdapterUtils.publishFiltered((ItemListAdapter) owner, ((ItemListAdapter) owner).filteredItems, (List<Integer>) results.values);
                return;
            case TYPE_PLAIN_NAMES:
                AdapterUtils.publishFiltered((ItemListAdapter) owner, ((ItemListAdapter) owner).filteredItems, (List<Integer>) results.values);
                return;
        }
        // Reached only by types outside the named constants, mirroring the default branch of
        // performFiltering.
        AdapterUtils.publishFiltered((ItemListAdapter) owner, ((ItemListAdapter) owner).filteredItems, (List<Integer>) results.values);
    }
}
