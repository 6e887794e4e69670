package app.sticker.adapters

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sticker.data.StickerPack
import com.bumptech.glide.Glide
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.R
import java.io.File

/**
 * Like StickerPreviewAdapter, but clicks report an extra flag.
 */
class UpdatedStickerPreviewAdapter(
    private val inflater: LayoutInflater?,
    unusedInt: Int,
    private val imageSize: Int,
    private val imagePadding: Int,
    private val stickerPack: StickerPack,
    private var viewMode: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Assigned from parent.context, which must implement UpdatedItemClickListener.
     */
    lateinit var itemClickListener: UpdatedItemClickListener

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StickerPreviewAdapter.ImageViewHolder) {
            holder.imageView.setOnClickListener(UpdatedClickListener(0, this, holder))


        } else if (holder is StickerImageViewHolder) {

            // mode 1 loads the sticker from its file, mode 2 from its uri
            if (viewMode == 1) {
                // Only a sticker position gets this holder, so the entry is non-null here.
                val sticker = stickerPack.getSticker(position)
                val fileName = sticker!!.imageFileName
                val file = File(fileName)
                if (file.exists()) {
                    Glide.with(holder.preview.context).load(Uri.fromFile(file)).into(holder.preview)
                } else {
                    // A reused cell drops the image of the sticker it showed before.
                    Glide.with(holder.preview.context).clear(holder.preview)
                }
            } else if (viewMode == 2) {

                Glide.with(holder.preview.context).load(this.stickerPack.getSticker(position)!!.uri)
                    .into(holder.preview)
            }

            // Preview taps report false, and taps on the clear icon report true.
            holder.preview.setOnClickListener(UpdatedClickListener(1, this, holder))
            holder.cleanImage.setOnClickListener(UpdatedClickListener(2, this, holder))

        }


    }

    /**
     * An empty slot (type 100) gets the gallery_picker layout, every sticker the sticker_image one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 100) {
            itemClickListener = parent.context as UpdatedItemClickListener
            return StickerPreviewAdapter.ImageViewHolder(this.inflater!!.inflate(R.layout.gallery_picker, parent, false))
        }
        val stickerLayout = this.inflater!!.inflate(R.layout.sticker_image, parent, false)

        itemClickListener = parent.context as UpdatedItemClickListener
        val stickerHolder = StickerImageViewHolder(stickerLayout)
        val params = stickerHolder.preview.layoutParams
        params.width = this.imageSize
        params.height = this.imageSize
        stickerHolder.preview.layoutParams = params

        // The padding shrinks the image inside the imageSize square, for example 120 minus 2×10
        // gives 100.
        stickerHolder.preview.setPadding(
            this.imagePadding,
            this.imagePadding,
            this.imagePadding,
            this.imagePadding
        )
        return stickerHolder


    }


    override fun getItemCount(): Int {
        // A null sticker list counts as zero items.
        return this.stickerPack.getStickers()?.size ?: 0

    }

    // 100 marks an empty slot, 101 a sticker
    override fun getItemViewType(position: Int): Int {
        return if (this.stickerPack.getStickers()[position] == null) {
            100
        } else {
            101
        }
    }

    // region UpdatedItemClickListener
    fun interface UpdatedItemClickListener {

        /**
         * delete is true for kinds 0 and 2 and false for the preview tap, kind 1.
         */
        fun onItemClick(view: View?, position: Int, delete: Boolean)
    }
    // endregion

    // region UpdatedClickListener
    // kind tells which view of the holder the listener was set on
    private class UpdatedClickListener(
        private val kind: Int,
        private val adapter: UpdatedStickerPreviewAdapter,
        private val holder: RecyclerView.ViewHolder
    ) : View.OnClickListener {


        override fun onClick(view: View) {
            when (kind) {
                0 -> adapter.itemClickListener.onItemClick(
                    view,
                    holder.adapterPosition, true
                )
                1 -> adapter.itemClickListener.onItemClick(
                    view,
                    holder.adapterPosition, false
                )
                2 -> adapter.itemClickListener.onItemClick(
                    view,
                    holder.adapterPosition, true
                )
                else -> throw NullPointerException()
            }
        }


    }
    // endregion


}
