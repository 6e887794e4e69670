package app.sticker.adapters

import android.view.View
import app.sticker.data.StickerPack

/**
 * Kinds 0 (the row) and 1 (the count) both open the pack's details.
 */
class StickerPackClickListener(private val kind: Int,
                               private val position: Int,
                               private val holder: StickerPackViewHolder,
                               private val stickerPack: StickerPack) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0, 1 -> holder.openPackDetails(stickerPack, position)
            else -> throw NullPointerException()
        }
    }
}
