/*
 * Checks SearchEntry's tab-separated line format and its round trip, that data may be left out
 * only for type 2, and that equality depends on key and title alone.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class SearchEntryTest {
    @Test
    public void readsALineAndWritesItBack() {
        // The fields run type, key, title, data, and serialize rebuilds the same line.
        SearchEntry entry = SearchEntry.parse("1\tkey\tTitle\tdata");
        assertEquals(1, entry.type);
        assertEquals("key", entry.key);
        assertEquals("Title", entry.title);
        assertEquals("data", entry.data);
        assertEquals("1\tkey\tTitle\tdata", entry.serialize());
    }

    @Test
    public void onlyPropertyGroupsMayOmitData() {
        SearchEntry group = SearchEntry.parse("2\tk\tt");
        assertNull(group.data);
        assertEquals("2\tk\tt", group.serialize());
        // The same three-field line is rejected when its type is 1.
        assertThrows(IllegalArgumentException.class, () -> SearchEntry.parse("1\tk\tt"));
    }

    @Test
    public void entriesAreEqualByKeyAndTitleAlone() {
        SearchEntry entry = new SearchEntry(1, "k", "t", "x");
        // This entry differs in type and data, yet it equals entry and hashes alike, as equal
        // objects must.
        SearchEntry same = new SearchEntry(2, "k", "t", null);
        assertEquals(entry, same);
        assertEquals(entry.hashCode(), same.hashCode());
        assertNotEquals(entry, new SearchEntry(1, "k", "other", "x"));
    }
}
