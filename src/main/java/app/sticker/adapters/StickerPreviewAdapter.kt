/*
 * Shows the slots of one sticker pack in a grid: a null slot becomes a gallery picker cell and a
 * filled slot becomes a sticker cell loaded through Glide, both sized to imageSize and padded by
 * imagePadding. onCreateViewHolder takes the host context as the ItemClickListener, and each tap
 * on either kind of cell is forwarded to it with the holder's current adapter position. viewMode
 * chooses whether a sticker's image comes from its file or from its uri; any other value loads
 * nothing.
 */
package app.sticker.adapters

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.sticker.data.StickerPack
import com.bumptech.glide.Glide
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.R
import java.io.File

/**
 * inflater must be non-null by the time a holder is created, and the second Int is never read.
 */
class StickerPreviewAdapter(
        private val inflater: LayoutInflater?,
        unusedInt: Int,
        private val imageSize: Int,
        private val imagePadding: Int,
        private val stickerPack: StickerPack,

        private var viewMode: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Assigned in each onCreateViewHolder by casting parent.context, so the hosting context must
     * implement ItemClickListener or the cast throws ClassCastException.
     */
    lateinit var itemClickListener: ItemClickListener

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImageViewHolder) {
            holder.imageView.setOnClickListener(StickerClickListener(0, this, holder))


        } else if (holder is StickerImageViewHolder) {

            // mode 1 loads the sticker from its file, mode 2 from its uri
            if (viewMode == 1) {
                val sticker = stickerPack.getSticker(position)
                // The sticker is non-null here because only non-null slots get type 101 and
                // therefore a StickerImageViewHolder.
                val fileName = sticker!!.imageFileName
                val file = File(fileName)
                // Only an existing file is handed to Glide; for a missing file a reused cell drops
                // the image it showed before.
                if (file.exists()) {
                    Glide.with(holder.preview.context).load(Uri.fromFile(file)).into(holder.preview)
                } else {
                    Glide.with(holder.preview.context).clear(holder.preview)
                }
            } else if (viewMode == 2) {
                Glide.with(holder.preview.context).load(this.stickerPack.getSticker(position)!!.uri).into(holder.preview)
            }
            holder.preview.setOnClickListener(StickerClickListener(1, this, holder))

            // The clean-image view is hidden on every sticker cell bind, and nothing in this
            // adapter shows it again.
            holder.cleanImage.visibility = View.INVISIBLE
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val viewHolder: RecyclerView.ViewHolder
        val imageView: ImageView
        // Any type other than 101, which in practice is 100, builds a gallery picker cell.
        if (viewType != 101) {
            val itemView = this.inflater!!.inflate(R.layout.gallery_picker, parent, false)
            this.itemClickListener = parent.context as ItemClickListener
            val holder = ImageViewHolder(itemView)
            viewHolder = holder
            val imageParams = holder.imageView.layoutParams
            imageParams.width = this.imageSize
            imageParams.height = this.imageSize
            holder.imageView.layoutParams = imageParams
            imageView = holder.imageView
        } else {
            val itemView = this.inflater!!.inflate(R.layout.sticker_image, parent, false)
            this.itemClickListener = parent.context as ItemClickListener
            val holder = StickerImageViewHolder(itemView)
            viewHolder = holder
            val imageParams = holder.preview.layoutParams
            imageParams.width = this.imageSize
            imageParams.height = this.imageSize
            holder.preview.layoutParams = imageParams
            imageView = holder.preview
        }

        // Padding goes on whichever image view was sized above.
        imageView.setPadding(this.imagePadding, this.imagePadding, this.imagePadding, this.imagePadding)
        return viewHolder
    }

    // region ItemClickListener
    fun interface ItemClickListener {

        fun onItemClick(view: View?, position: Int)
    }
    // endregion

    // region StickerClickListener
    // kind tells which view of the holder the listener was set on
    private class StickerClickListener(private val kind: Int,
                                       private  val adapter: StickerPreviewAdapter,
                                       private  val holder: RecyclerView.ViewHolder) : View.OnClickListener {


        override fun onClick(view: View) {
            when (kind) {
                // Both kinds forward the same call. adapterPosition is read at tap time, so it
                // reflects moves since the bind and is RecyclerView.NO_POSITION (-1) if the holder
                // is no longer tied to a position.
                0, 1 -> adapter.itemClickListener.onItemClick(view, holder.adapterPosition)
                else -> throw NullPointerException()
            }
        }


    }
    // endregion

    override fun getItemCount(): Int {
        // A null sticker list counts as zero slots.
        return this.stickerPack.getStickers()?.size ?: 0

    }

    // 100 marks an empty slot, 101 a sticker
    override fun getItemViewType(position: Int): Int {
        return if (this.stickerPack.getSticker(position) == null) {
            100
        } else {
            101
        }
    }

    // region ImageViewHolder
    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.sticker_gallery)
    }



}
