/*
 * Adapts a list of favourites for filtering and picks each item's text by filter type.
 */
package lists;

import app.search.SearchEntry;

import java.util.List;

/**
 * The favourites lists: String[] paths (filter type 1, text in element 0) or SearchEntry names
 * (filter type 2, text in the title).
 */
public final class EntryListAdapter extends FilterableListAdapter {
    public final List items;

    public EntryListAdapter(List items, int filterType) {
        super(filterType, items.size());
        this.items = items;
    }

    @Override
    public Object getSourceItem(int sourcePosition) {
        return items.get(sourcePosition);
    }

    @Override
    public String getText(Object item) {
        // Type 1 takes element 0 of a String[]; every other type casts to SearchEntry and takes
        // its title.
        return filterType == 1 ? ((String[]) item)[0] : ((SearchEntry) item).title;
    }
}
