package app.ads;

import androidx.appcompat.widget.SearchView;

import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.StickerPackListActivity;

/**
 * Only a submitted query starts a search and returns true. A changed query is ignored and returns
 * false.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
  public final StickerPackListActivity activity;

  public SearchQueryListener(StickerPackListActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onQueryTextChange(String query) {
    return false;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    activity.searchImage(query);
    return true;
  }
}
