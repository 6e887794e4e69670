/*
 * Opens the CreateStickerPacks screen when the bound view is clicked, once storage write access is
 * available. On API 23 and later it first checks WRITE_EXTERNAL_STORAGE. If that permission is
 * missing, it requests read and write storage access and returns without navigating, so this click
 * does not open the screen. Below API 23 the check is skipped and the screen opens directly.
 */
package app.ads

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.CreateStickerPacks
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.StickerPackListActivity

class CreateStickersClickListener(private val activity: StickerPackListActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val intent: Intent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val resultCheck = ContextCompat.checkSelfPermission(activity.applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (resultCheck != PackageManager.PERMISSION_GRANTED) {
                // Request code 12 identifies this request in the activity's permission-result
                // callback.
                ActivityCompat.requestPermissions(activity,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 12)
            } else {
                intent = Intent(activity, CreateStickerPacks::class.java)
                // Assigning activity.intent replaces the intent that started
                // StickerPackListActivity, so later reads of its intent return this one.
                activity.intent = intent
                activity.startActivity(activity.intent)
            }
        } else {
            intent = Intent(activity, CreateStickerPacks::class.java)
            activity.intent = intent
            activity.startActivity(activity.intent)
        }
    }
}
