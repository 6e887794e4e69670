/*
 * On a click, cancels the stored dialog if it is showing and then hides the stored view. Nothing
 * happens when the activity is finishing, the view is null, or the dialog is absent or hidden;
 * exceptions from cancel are swallowed.
 */
package app.ads;

import android.app.Dialog;
import android.view.View;

import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.StickerPackListActivity;

public final class DismissOnClickListener implements View.OnClickListener {
  public final StickerPackListActivity activity;
  public final View view;
  public final Dialog dialog;

  public DismissOnClickListener(StickerPackListActivity activity, View view, Dialog dialog) {
    this.activity = activity;
    this.view = view;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View clicked) {
    if (activity.isFinishing() || view == null) {
      return;
    }
    if (dialog != null && dialog.isShowing()) {
      try {
        dialog.cancel();
        view.setVisibility(View.INVISIBLE);
      } catch (Exception e) {
        // do nothing
      }
    }
  }
}
