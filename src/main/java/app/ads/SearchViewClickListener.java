package app.ads;

import android.view.View;

import androidx.appcompat.widget.SearchView;

/**
 * Forwards any click to searchView.c(), ignoring which view was clicked.
 */
public final class SearchViewClickListener implements View.OnClickListener {
  public final SearchView searchView;

  public SearchViewClickListener(SearchView searchView) {
    this.searchView = searchView;
  }

  @Override
  public final void onClick(View view) {
    searchView.c();
  }
}
