/*
 * Operations a search panel's host must provide: setting the query, showing or hiding the
 * keyboard, visibility and dismissal, bounds, posting work, and managing result item views.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.graphics.Rect;
import android.view.View;
import com.oblaren.gfc.WGSearchGAO.search.SearchResult;

public interface SearchHost {
    void setQuery(String query);
    void showKeyboard();
    void hideKeyboard();
    boolean isShowing();
    void dismiss();
    Rect getBounds();
    void postAction(Runnable action);
    boolean hasItem(SearchResult item);
    boolean removeItem(SearchResult item);
    View getItemView(SearchResult item);
}
