package app.ads;

import android.view.View;

import androidx.appcompat.widget.SearchView;

/**
 * Opens the search field on any click, ignoring which view was clicked.
 */
public final class SearchViewClickListener implements View.OnClickListener {
  public final SearchView searchView;

  public SearchViewClickListener(SearchView searchView) {
    this.searchView = searchView;
  }

  @Override
  public final void onClick(View view) {
    searchView.onActionViewExpanded();
  }
}
