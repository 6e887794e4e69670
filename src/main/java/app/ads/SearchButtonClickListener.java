/*
 * On a click, runs the list screen's image search with whatever query text the search view holds
 * at that moment, including an empty query when nothing has been typed.
 */
package app.ads;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.StickerPackListActivity;

public final class SearchButtonClickListener implements View.OnClickListener {
  public final StickerPackListActivity activity;
  public final SearchView searchView;

  public SearchButtonClickListener(StickerPackListActivity activity, SearchView searchView) {
    this.activity = activity;
    this.searchView = searchView;
  }

  @Override
  public final void onClick(View view) {
    activity.searchImage(searchView.getQuery().toString());
  }
}
