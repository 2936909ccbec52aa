/*
 * Shows a filtered view over an indexed source: subclasses supply each item by source position and
 * its text, and filteredItems maps each shown row to a source position. Filtering replaces that
 * list, and getCount, getItem, getItemId and getView all read rows through it.
 */
package lists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.widget.TypedFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that shows the source positions kept by its TypedFilter, one text row each.
 */
public abstract class FilterableListAdapter extends BaseAdapter implements Filterable {
    public final int filterType;
    /**
     * The kept source positions in ascending order; every position until the first filtering.
     */
    public final List<Integer> filteredItems;
    public TypedFilter filter;

    public FilterableListAdapter(int filterType, int count) {
        this.filterType = filterType;
        // Starts as the identity mapping, so a count of 3 gives [0, 1, 2] and every item shows
        // before any filtering.
        this.filteredItems = new ArrayList<>(count);
        for (int i = 0; i < count; ++i)
            filteredItems.add(i);
    }

    /**
     * The item at a source position.
     */
    public abstract Object getSourceItem(int sourcePosition);

    /**
     * The text that a row shows and the filter matches.
     */
    public abstract String getText(Object item);

    @Override
    public final Filter getFilter() {
        // Created once and then reused, so every caller shares one filter.
        if (this.filter == null) {
            this.filter = new TypedFilter(this, filterType);
        }
        return filter;
    }

    @Override
    public final int getCount() {
        return filteredItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return getSourceItem(filteredItems.get(position));
    }

    @Override
    public final long getItemId(int position) {
        // The id is the source position, so a row keeps its id across filterings; with kept
        // positions [0, 2], row 1 has id 2.
        return filteredItems.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Reuses a recycled row and inflates only a missing one, without attaching it to parent.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(getText(getItem(position)));
        return view;
    }
}
