package app.ads

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.Toast
import app.sticker.data.StickerPackExporter
import app.sticker.data.StickerPackValidator
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.StickerPackDetailsActivity

/**
 * Kind 0 shares the pack, kind 1 asks the messaging app to add it.
 */
class DetailsActionClickListener(private val kind: Int,
                                 private val activity: StickerPackDetailsActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val stickerPack = activity.getStickerPack()
        when (kind) {
            0 -> try {
                activity.packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
                StickerPackExporter(activity, stickerPack).execute()
            } catch (e: PackageManager.NameNotFoundException) {
                Toast.makeText(activity, "Please Install Whatsapp First", Toast.LENGTH_SHORT).show()
            }
            1 -> {
                val intent = Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK")
                intent.putExtra("sticker_pack_id", stickerPack.identifier)
                intent.putExtra("sticker_pack_authority", StickerPackValidator.getProviderAuthority(activity))
                intent.putExtra("sticker_pack_name", stickerPack.name)
                try {
                    activity.startActivityForResult(intent, 200)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "Please Install Whatsapp First", Toast.LENGTH_SHORT).show()
                }
            }
            else -> throw NullPointerException()
        }
    }
}
