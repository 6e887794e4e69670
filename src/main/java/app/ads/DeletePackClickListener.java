/*
 * Asks for confirmation before deleting the sticker pack shown on the details screen. Cancel only
 * dismisses the dialog through the shared NegativeDismissListener. Confirm removes the pack from
 * the store and deletes the folder named after the pack's publisher under the app's files
 * directory. It then closes the details screen and restarts the list screen in a fresh task.
 */
package app.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.sticker.data.StickerPackStore;

import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.StickerPackDetailsActivity;
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.StickerPackListActivity;

import java.io.File;

public final class DeletePackClickListener implements View.OnClickListener {

    public final StickerPackDetailsActivity activity;

    public DeletePackClickListener(StickerPackDetailsActivity stickerPackDetailsActivity) {
        activity = stickerPackDetailsActivity;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog alertDialog =
            new AlertDialog.Builder(activity)
                .setNegativeButton("Cancel", NegativeDismissListener.instance)
                .setPositiveButton(
                        "Confirm",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The store entry is removed by the pack's identifier, while the
                                // folder below is found by publisher name, so both come from the
                                // same pack object.
                                StickerPackStore.deleteStickerPack(activity.getStickerPack().getIdentifier());
                                // The path is the files directory joined with the publisher name;
                                // for a publisher "Ann" that is <filesDir>/Ann.
                                File folderTobeDeleted = new File(activity.getFilesDir().toString(), activity.getStickerPack().getPublisher());
                                if (folderTobeDeleted.exists()) {
                                    activity.deleteRecursively(folderTobeDeleted);
                                }
                                activity.finish();
                                Intent intent = new Intent(activity, StickerPackListActivity.class);
                                // NEW_TASK together with CLEAR_TASK wipes the existing back stack,
                                // so Back from the new list screen cannot return to the finished
                                // details screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(intent);
                                Toast.makeText(activity, "Sticker Pack deleted", Toast.LENGTH_SHORT).show();
                            }
                        })
                .create();
        alertDialog.setTitle("Are you sure?");
        alertDialog.setMessage("Deleting this package will also remove it from your WhatsApp app.");
        alertDialog.show();
    }
}
