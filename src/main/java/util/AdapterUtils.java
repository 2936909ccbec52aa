/*
 * A static helper that copies a filter's kept positions into an adapter's list.
 */
package util;

import lists.FilterableListAdapter;

import java.util.List;

public final class AdapterUtils {
    private AdapterUtils() {}

    /**
     * Replaces the adapter's kept positions with the published ones and notifies its observers.
     */
    public static void publishFiltered(FilterableListAdapter adapter, List<Integer> filteredItems, List<Integer> positions) {
        // Clears the list first so it holds exactly the new positions, then notifies so the list
        // redraws.
        filteredItems.clear();
        filteredItems.addAll(positions);
        adapter.notifyDataSetChanged();
    }
}
