/*
 * Turns a suggestions provider into list rows: getSuggestions queries the provider for the typed
 * text. Each row's SUGGEST_COLUMN_TEXT_1 value is both the text it shows and the string a chosen
 * row converts to. The two observers requery the cursor and keep dataValid current when content or
 * the data set changes.
 */
package widget;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.widget.ChangeObserver;
import app.widget.CursorBaseAdapter;

/**
 * Shows the rows that the suggestions provider at searchable gives for the text typed in
 * searchView, one dropDownLayout row each with the suggestion's text in android.R.id.text1.
 */
public final class SearchSuggestionsAdapter extends CursorBaseAdapter {
    public final View searchView;
    public final Uri searchable;
    public final LayoutInflater inflater;
    public final int dropDownLayout;

    public SearchSuggestionsAdapter(Context context, View searchView, Uri searchable, int dropDownLayout) {
        this.searchView = searchView;
        this.searchable = searchable;
        this.inflater = LayoutInflater.from(context);
        this.dropDownLayout = dropDownLayout;
        // Lets ChangeObserver requery the cursor on content changes; with this off, those changes
        // are ignored.
        this.autoRequery = true;
        this.changeObserver = new ChangeObserver(this);
        this.dataSetObserver = new DataSetChangeObserver(this);
    }

    // The query is the last path segment of the provider's uri.
    public Cursor getSuggestions(Uri searchable, String query) {
        // appendPath encodes the query as a single segment, so the query "ap" adds the segment
        // "ap", and a slash inside a query is encoded instead of splitting the path.
        Uri uri = searchable.buildUpon().appendPath(query).build();
        // ContentResolver.query can return null when no provider answers.
        return inflater.getContext().getContentResolver().query(uri, null, null, null, null);
    }

    @Override
    public String convertToString(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no suggestion
        // text column.
        return cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1));
    }

    @Override
    public View newView(ViewGroup parent) {
        return inflater.inflate(dropDownLayout, parent, false);
    }

    @Override
    public void bindView(View view, Cursor cursor) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(convertToString(cursor));
    }
}
