/*
 * Handles key presses on a dialog for the list screen. Back cancels the stored dialog if it is
 * showing and hides the stored view; other keys pass through. Every Back press is consumed, even
 * when the activity is finishing or the view is null.
 */
package app.ads;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.StickerPackListActivity;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
  public final StickerPackListActivity activity;
  public final View view;
  public final Dialog dialog;

  public DialogKeyListener(StickerPackListActivity activity, View view, Dialog dialog) {
    this.activity = activity;
    this.view = view;
    this.dialog = dialog;
  }

  @Override
  public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
    if (keyCode != KeyEvent.KEYCODE_BACK) {
      // Returning false lets the dialog handle keys other than Back in its normal way.
      return false;
    }
    if (activity.isFinishing() || (view == null)) {
      return true;
    }
    if ((dialog != null) && (dialog.isShowing())) {
      try {
        dialog.cancel();
        view.setVisibility(View.INVISIBLE);
      } catch (Exception e) {
        // do nothing
      }
    }
    return true;
  }
}
