/*
 * Adapts a list of names for filtering and reads each item as a String or as a NamedItem,
 * depending on filter type.
 */
package lists;

import items.NamedItem;

import java.util.List;

/**
 * The names lists: String items (filter types 3 and 4) or NamedItem items (any type above 5).
 */
public final class ItemListAdapter extends FilterableListAdapter {
    public final List items;

    public ItemListAdapter(List items, int filterType) {
        super(filterType, items.size());
        this.items = items;
    }

    @Override
    public Object getSourceItem(int sourcePosition) {
        return items.get(sourcePosition);
    }

    @Override
    public String getText(Object item) {
        // Types 5 and below cast the item to String; types above 5 cast it to NamedItem.
        return filterType > 5 ? ((NamedItem) item).name : (String) item;
    }
}
