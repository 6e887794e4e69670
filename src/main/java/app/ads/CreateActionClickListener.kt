package app.ads

import android.view.View
import android.widget.Toast
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.CreateStickerPacks

/**
 * Kind 0 (tick) checks the name and the sticker count, then saves the pack; kind 1 leaves.
 */
class CreateActionClickListener(private val kind: Int,
                                private val packs: CreateStickerPacks) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val name = packs.packNameInput.text.toString()
                if (name.length < 5) {
                    Toast.makeText(packs, "Sticker Pack Name Incomplete", Toast.LENGTH_SHORT).show()
                } else if (packs.stickers.size < 3) {
                    Toast.makeText(packs, "Minimum three Images Required For a Sticker Pack ", Toast.LENGTH_SHORT).show()
                } else {
                    packs.SaveStickerPackTask(packs, name, packs.selectedPack).execute()
                }
            }
            1 -> packs.finish()
            else -> throw NullPointerException()
        }
    }
}
