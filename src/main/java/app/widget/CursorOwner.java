package app.widget;

/**
 * An adapter that owns a cursor, which TypedFilter fills with search suggestions.
 */
public interface CursorOwner {
}
