/*
 * Dismisses the dialog on a button click; the class holds no state, so its one static instance can
 * be shared by any dialog.
 */
package app.ads;

import android.content.DialogInterface;

public final class NegativeDismissListener implements DialogInterface.OnClickListener {
  public static final NegativeDismissListener instance = new NegativeDismissListener();

  public NegativeDismissListener() {}

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
