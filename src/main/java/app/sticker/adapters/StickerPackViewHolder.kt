/*
 * Holds the views of one sticker pack row, looks each one up once per holder, and gives the share
 * button a vector icon when the holder is built. openPackDetails opens StickerPackDetailsActivity
 * for a pack. StickerPacksAdapter writes spacing and the shared sharedSpacing while it lays out
 * the preview row.
 */
package app.sticker.adapters

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.sticker.data.StickerPack
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.R
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.StickerPackDetailsActivity

class StickerPackViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

    val titleView: TextView = rootView.findViewById(R.id.sticker_pack_title)

    val publisherView: TextView = rootView.findViewById(R.id.sticker_pack_publisher)

    val fileSizeView: TextView = rootView.findViewById(R.id.sticker_pack_filesize)

    val addButton: TextView = rootView.findViewById(R.id.add_button_on_list)

    val shareButton: TextView

    val imageRow: LinearLayout = rootView.findViewById(R.id.sticker_packs_list_item_image_list)

    /**
     * Per-holder gap in pixels for the preview row; the adapter overwrites it for each preview it
     * adds, and the value can be negative.
     */
    var spacing: Int = 20

    init {
        this.shareButton = rootView.findViewById(R.id.share_button_on_list)

        try {
            val drawable = VectorDrawableCompat.create(shareButton.context.resources, R.drawable.ic_share_adapter, null)
            this.shareButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        } catch (e: Exception) {
            // the button stays without an icon
        }

    }

    fun openPackDetails(stickerPack: StickerPack, position: Int) {
        val context = itemView.context
        val intent = Intent(context,StickerPackDetailsActivity::class.java)
        // The pack is passed by its identifier and its list position, and the details screen is
        // told to show its up button.
        intent.putExtra(StickerPackDetailsActivity.getShowUpButtonKey(), true)
        intent.putExtra(StickerPackDetailsActivity.getPositionKey(), position)
        intent.putExtra(StickerPackDetailsActivity.getStickerPackKey(), stickerPack.getIdentifierValue())
        context.startActivity(intent)
    }

    companion object {
        /**
         * One value shared by every holder: the adapter stores each positive spacing here and
         * falls back on it, starting at 40, while a row is not yet measured.
         */
        var sharedSpacing = 40
    }
}
