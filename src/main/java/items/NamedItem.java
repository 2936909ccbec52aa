/*
 * An immutable item holding only a name, which ItemListAdapter shows and filters.
 */
package items;

public final class NamedItem {
    public final String name;

    public NamedItem(String name) {
        this.name = name;
    }
}
