/*
 * Holds one search entry (an integer type, a key, a title and optional data) and turns it into,
 * and back from, one tab-separated line. parse splits a line into these fields and calls the
 * constructor, which enforces the data rule; serialize writes them back in the same order. Two
 * entries are equal when their key and title match, whatever their type or data.
 */
package app.search;

import java.util.Objects;
import java.util.StringTokenizer;

public final class SearchEntry {
    public static final int PROPERTY_GROUP = 2;

    public final int type;
    public final String key;
    public final String title;
    public final String data;

    public SearchEntry(int type, String key, String title, String data) {
        this.type = type;
        this.key = key;
        this.title = title;
        this.data = data;
        // Only type PROPERTY_GROUP may have null data, so parse accepts a line with three fields
        // only when its type is 2; any other type throws here.
        if (type != PROPERTY_GROUP && data == null)
            throw new IllegalArgumentException("Value must exist if the property needs to be updated");
    }

    public static SearchEntry parse(String line) {
        StringTokenizer tokenizer = new StringTokenizer(line, "\t");
        int type = Integer.parseInt(tokenizer.nextToken());
        String key = tokenizer.nextToken();
        String title = tokenizer.nextToken();
        String data = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;
        return new SearchEntry(type, key, title, data);
    }

    public final String serialize() {
        StringBuilder result = new StringBuilder();
        result.append(type);
        result.append('\t');
        result.append(key);
        result.append('\t');
        result.append(title);
        // Null data leaves out the fourth field, so (2, "k", "T", null) gives "2\tk\tT", and parse
        // reads that back with data null.
        if (data != null) {
            result.append('\t');
            result.append(data);
        }
        return result.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SearchEntry)) return false;
        SearchEntry that = (SearchEntry) o;
        // Type and data are ignored, so entries that differ only in those fields count as
        // duplicates in sets and maps.
        return Objects.equals(key, that.key) &&
                Objects.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, title);
    }
}
