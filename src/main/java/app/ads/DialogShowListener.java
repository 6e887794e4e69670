/*
 * When a dialog is shown, shows the stored dialog again and makes the stored view visible, unless
 * the activity is finishing or the view is null. Exceptions are swallowed, so if show fails the
 * view keeps its previous visibility.
 */
package app.ads;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.StickerPackListActivity;

public final class DialogShowListener implements DialogInterface.OnShowListener {
  public final StickerPackListActivity activity;
  public final View view;
  public final Dialog dialog;

  public DialogShowListener(StickerPackListActivity activity, View view, Dialog dialog) {
    this.activity = activity;
    this.view = view;
    this.dialog = dialog;
  }

  @Override
  public final void onShow(DialogInterface dialogInterface) {
    if (activity.isFinishing() || view == null) {
      return;
    }
    try {
      dialog.show();
      view.setVisibility(View.VISIBLE);
    } catch (Exception e) {
      // do nothing
    }
  }
}
