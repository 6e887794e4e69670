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
        var isExternalStorageAvailable: Boolean
        try {
            // getPackageInfo throws NameNotFoundException when com.whatsapp is not installed, and
            // this sets the flag.
            holder.shareButton.context.packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            isExternalStorageAvailable = true
        } catch (e: PackageManager.NameNotFoundException) {
            isExternalStorageAvailable = false

        }

        if (isExternalStorageAvailable) {

            val stickerPackExporter = stickerPack
            val packName = holder.shareButton.context
            // The button's context must be an Activity, otherwise this cast throws.
            val activity = packName as Activity

            val name = stickerPackExporter.identifier
            // The pack's folder under the app's files dir, for example files/abc for identifier
            // abc.
            val directory = activity.filesDir.toString() + "/" + name
            val stickerPackExporterListener = StickerPackExporter(activity, stickerPackExporter).execute()

            // For example files/abc/abc.zip.
            val zipPath = "$directory/${stickerPackExporter.getIdentifier()}.zip"
        } else {
            Toast.makeText(holder.shareButton.context, "Please Install Whatsapp First", Toast.LENGTH_SHORT).show()
        }

    }
}
