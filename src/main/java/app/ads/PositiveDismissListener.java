/*
 * Dismisses the dialog on a button click; the class holds no state, so its one static instance can
 * serve any dialog.
 */
package app.ads;

import android.content.DialogInterface;

public final class PositiveDismissListener implements DialogInterface.OnClickListener {
  public static final PositiveDismissListener instance = new PositiveDismissListener();

  public PositiveDismissListener() {}

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
