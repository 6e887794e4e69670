/*
 * Binds a list of sticker packs to rows inflated from sticker_packs_list_item. Each row shows the
 * pack's name and sticker count, an add button in its added or not-added state, up to four sticker
 * previews, and listeners for the row, the count and the share button. Preview gaps come from the
 * row's measured width, and any positive gap is kept in StickerPackViewHolder.sharedSpacing so
 * that rows bound before layout reuse the last good value.
 */
package app.sticker.adapters

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.sticker.data.StickerPack
import app.sticker.data.StickerPackValidator
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.R

/**
 * packs is untyped: every entry is cast to StickerPack on bind, and a null or empty list shows no
 * rows.
 */
class StickerPacksAdapter(private var packs: ArrayList<*>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.sticker_packs_list_item, parent, false)
        return StickerPackViewHolder(layout)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var index: Int
        val viewHolder = holder as StickerPackViewHolder
        val stickerPack = packs!![position] as StickerPack
        val stickers = stickerPack.getStickers()
        var params: LinearLayout.LayoutParams
        // A pack whose sticker list is null is left unbound: no text, previews or listeners are
        // set for it.
        if (stickers != null) {
            // Added packs get the added icon and the ADDED label, and they lose their click
            // listener and background so the button does nothing; in the other branch only the
            // selectable ripple background is set.
            if (StickerPackValidator.isStickerPackAdded(viewHolder.addButton.context, stickerPack.getIdentifierValue())) {
                viewHolder.addButton
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.sticker_3rdparty_added, 0, 0, 0)
                viewHolder.addButton.text = "ADDED"
                viewHolder.addButton.isClickable = false
                viewHolder.addButton.setOnClickListener(null)
                viewHolder.addButton.setBackgroundDrawable(null)

            } else if (!StickerPackValidator.isStickerPackAdded(viewHolder.addButton.context, stickerPack.getIdentifierValue())) {
                val outValue = TypedValue()
                viewHolder.addButton.context.theme.resolveAttribute(
                        android.R.attr.selectableItemBackground, outValue, true)
                viewHolder.addButton.setBackgroundResource(outValue.resourceId)
            }

            // Shows the sticker count followed by a space; for example, 5 stickers gives "5 ".
            viewHolder.fileSizeView.text = "${stickerPack.getStickerCount()} "
            viewHolder.titleView.text = stickerPack.getNameValue()
            viewHolder.rootView.setOnClickListener(StickerPackClickListener(0, position, viewHolder, stickerPack))
            viewHolder.fileSizeView.setOnClickListener(StickerPackClickListener(1, position, viewHolder, stickerPack))
            // Removes the previews of an earlier bind so that they do not pile up when the holder
            // is bound again.
            viewHolder.imageRow.removeAllViews()
            // previews are spread evenly over the row width
            if (stickers.size == 3) {
                index = 0
                while (index <= 2) {
                    val preview = LayoutInflater.from(viewHolder.imageRow.context).inflate(R.layout.sticker_pack_list_item_image, viewHolder.imageRow, false) as ImageView
                    preview.setImageURI(stickerPack.getSticker(index)!!.uri)
                    params = preview.layoutParams as LinearLayout.LayoutParams
                    // Gap between three previews: the width left after three preview images, split
                    // over two gaps, minus the preview's own margins. For example, 1000 px with
                    // 200 px previews and no margins gives (1000 - 600) / 2 = 200. Before layout,
                    // measuredWidth is 0, the result is negative, and sharedSpacing keeps its last
                    // value.
                    viewHolder.spacing = (viewHolder.imageRow.measuredWidth - viewHolder.imageRow.context.resources.getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size) * 3) / 2 - params.leftMargin - params.rightMargin
                    if (viewHolder.spacing > 0) {
                        StickerPackViewHolder.sharedSpacing = viewHolder.spacing
                    }
                    // The third preview gets no extra right margin.
                    if (index != 2 && StickerPackViewHolder.sharedSpacing > 0) {
                        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin + StickerPackViewHolder.sharedSpacing, params.bottomMargin)
                        preview.layoutParams = params
                    }
                    viewHolder.imageRow.addView(preview)
                    ++index
                }
            } else {
                index = 0
                // A pack with fewer than four stickers shows each one it has.
                while (index <= 3 && index < stickers.size) {
                    val preview = LayoutInflater.from(viewHolder.imageRow.context).inflate(R.layout.sticker_pack_list_item_image, viewHolder.imageRow, false) as ImageView
                    preview.setImageURI(stickerPack.getSticker(index)!!.uri)
                    params = preview.layoutParams as LinearLayout.LayoutParams
                    // The same gap for four slots over three gaps, using integer division: 1000 px
                    // with 200 px previews gives (1000 - 800) / 3 = 66. Packs with one or two
                    // stickers are spaced as if they had four.
                    viewHolder.spacing = (viewHolder.imageRow.measuredWidth - viewHolder.imageRow.context.resources.getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size) * 4) / 3 - params.leftMargin - params.rightMargin
                    if (viewHolder.spacing > 0) {
                        StickerPackViewHolder.sharedSpacing = viewHolder.spacing
                    }
                    // Only the fourth preview skips the extra right margin, so with fewer than
                    // four stickers the last one shown still carries it.
                    if (index != 3 && StickerPackViewHolder.sharedSpacing > 0) {
                        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin + StickerPackViewHolder.sharedSpacing, params.bottomMargin)
                        preview.layoutParams = params
                    }
                    viewHolder.imageRow.addView(preview)
                    ++index
                }
            }
            viewHolder.shareButton.setOnClickListener(ShareClickListener(viewHolder, stickerPack))
        }
    }

    override fun getItemCount(): Int {
        return if (this.packs != null && this.packs!!.size > 0) this.packs!!.size else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Each position is its own view type, so RecyclerView reuses a recycled holder only for
        // that same position.
        return position
    }
}
