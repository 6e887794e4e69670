package app.ads;

import androidx.appcompat.widget.SearchView;

import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.StickerPackListActivity;

/**
 * Only b starts a search and returns true. a ignores its query and returns false.
 */
public final class SearchQueryListener implements SearchView.l_2 {
  public final StickerPackListActivity activity;

  public SearchQueryListener(StickerPackListActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean a(String query) {
    return false;
  }

  @Override
  public boolean b(String query) {
    activity.searchImage(query);
    return true;
  }
}
