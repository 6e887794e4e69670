/*
 * Handles a tap on a pack's share button: it asks the package manager whether WhatsApp is
 * installed, and if so runs a StickerPackExporter for the pack from the button's activity;
 * otherwise it shows a short toast.
 */
package app.sticker.adapters

import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import android.widget.Toast
import app.sticker.data.StickerPack
import app.sticker.data.StickerPackExporter

class ShareClickListener(private val holder: StickerPackViewHolder,
                         private val stickerPack: StickerPack) : View.OnClickListener {

    override fun onClick(view: View) {

        // true when WhatsApp is installed
        var isWhatsAppInstalled: Boolean
        try {
            // getPackageInfo throws NameNotFoundException when no package has this name, so
            // reaching the next line means the app is installed.
            holder.shareButton.context.packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            isWhatsAppInstalled = true
        } catch (e: PackageManager.NameNotFoundException) {
            isWhatsAppInstalled = false

        }

        if (isWhatsAppInstalled) {

            // This cast needs the button's context to be an Activity; any other context throws
            // ClassCastException here.
            val activity = holder.shareButton.context as Activity
            StickerPackExporter(activity, stickerPack).execute()
        } else {
            Toast.makeText(holder.shareButton.context, "Please Install Whatsapp First", Toast.LENGTH_SHORT).show()
        }

    }
}
