/*
 * Runs the list screen's image search with the text of the tapped item. The item is taken from the
 * adapter at the clicked position and converted with String.valueOf, so a null item searches for
 * the text "null".
 */
package app.ads;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.StickerPackListActivity;

public final class PackItemClickListener implements AdapterView.OnItemClickListener {
  public final StickerPackListActivity activity;
  public final ArrayAdapter adapter;

  public PackItemClickListener(
      StickerPackListActivity activity, ArrayAdapter adapter) {
    this.activity = activity;
    this.adapter = adapter;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    activity.searchImage(String.valueOf(adapter.getItem(position)));
  }
}
