/*
 * Orders row indices of a SortedCursor by the key strings those indices point to, so sorting an
 * index array reorders rows without moving their strings.
 */
package app.cursor;

import java.util.Comparator;

public final class IndexedStringComparator implements Comparator<Integer> {
    public final SortedCursor owner;
    
    public IndexedStringComparator(final SortedCursor owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(final Integer index1, final Integer index2) {
        final String key1 = this.owner.keys[index1];
        final String key2 = this.owner.keys[index2];
        return this.owner.comparator.compare(key1, key2);
    }
}
