/*
 * Holds one sticker cell of a RecyclerView, looking up its preview image and its iv_cleanImage
 * view once per holder.
 */
package app.sticker.adapters

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.R

class StickerImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val preview: ImageView = view.findViewById(R.id.sticker_preview)
    val cleanImage: ImageView = view.findViewById(R.id.iv_cleanImage)
}
