/*
 * Drives EditStickerActivityActivity on packs seeded into StickerPackStore and the "StickerMaker"
 * preferences, using the files/<name>/FileN.WEBP layout that the create screen writes. The screen
 * is held through an ActivityController, so a test can pause it before it checks what was stored.
 * The helpers add from the gallery, re-edit or delete an added sticker, and leave with tick or
 * back. The asserts then re-read the pack by id, so sticker files, counts and names are checked
 * against the store rather than the views.
 */
package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers

import android.content.Context
import android.content.Intent
import android.graphics.*
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sticker.data.StickerListTypeToken
import app.sticker.data.StickerPack
import app.sticker.data.StickerPackStore
import app.sticker.data.UriSerializer
import com.google.gson.GsonBuilder
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.UUID

/** Editing a stored pack. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditPackTest {
    /**
     * Kept as a controller so tests can pause the screen; opening again replaces it, and edit
     * always returns the current instance.
     */
    private lateinit var controller: ActivityController<EditStickerActivityActivity>
    private val edit get() = controller.get()
    /**
     * Source row plus the gallery's pictures; row 0 opens the chooser.
     */
    private val phone get() = edit.findViewById<RecyclerView>(R.id.sticker_list_edit_old)
    /**
     * The pack's stickers; taps here re-edit or delete them.
     */
    private val added get() = edit.findViewById<RecyclerView>(R.id.sticker_list_edit_add)
    private val counter get() = edit.findViewById<TextView>(R.id.pack_size_updated_update).text.toString()

    @Before
    fun freshStore() {
        // The store is static, so packs seeded in an earlier test would otherwise still be there.
        StickerPackStore.allStickerPacks = ArrayList()
    }

    /** A pack stored as the create screen leaves it (stickers in files/<name>/); its id. */
    private fun seed(name: String, count: Int): String {
        val app = RuntimeEnvironment.getApplication()
        val dir = File(app.filesDir, name)
        val pack = StickerPack(UUID.randomUUID().toString(), name, name, Uri.fromFile(File(dir, "FileIcon.WEBP")), "", "", "", "")
        // Sticker i is written to File<i>.WEBP, so a pack of 4 holds File0..File3.
        repeat(count) { pack.addSticker(Uri.fromFile(picture(File(dir, "File$it.WEBP"), Bitmap.CompressFormat.WEBP))) }
        StickerPackStore.allStickerPacks.add(pack)
        // Uri needs its own Gson adapter; the whole store is written, so packs seeded earlier in
        // the same test stay stored.
        val json = GsonBuilder().registerTypeAdapter(Uri::class.java, UriSerializer()).create().toJson(StickerPackStore.allStickerPacks, StickerListTypeToken().type)
        // commit writes synchronously, so the screen opened next can read the pack.
        app.getSharedPreferences("StickerMaker", Context.MODE_PRIVATE).edit().putString("stickerbook", json).commit()
        return pack.identifier
    }

    /**
     * Reads the store on each call, so the asserts see what the screen changed.
     */
    private fun pack(id: String) = StickerPackStore.getStickerPack(id)!!
    private fun sticker(id: String, i: Int) = File(pack(id).getSticker(i).uri.path!!)

    private fun open(intent: Intent) {
        // setup runs create, start and resume; idle then runs the work they posted.
        controller = Robolectric.buildActivity(EditStickerActivityActivity::class.java, intent).setup()
        idle()
    }

    private fun open(id: String) = open(Intent().putExtra("sticker_pack", id))

    private fun fromGallery(n: Int) {
        tap(phone, 0, R.id.sticker_gallery)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.liner_pick_gallery).performClick()
        galleryPicks(edit, n)
        cropAndErase(edit)
    }

    private fun reEdit(position: Int) {
        tap(added, position, R.id.sticker_preview)
        // Yes sends the added sticker through crop and erase again.
        yes()
        cropAndErase(edit)
    }

    private fun delete(position: Int) {
        tap(added, position, R.id.iv_cleanImage)
        yes()
    }

    /** Names the pack and leaves with the given button; the screen the app opens, if any. */
    private fun leave(button: Int, name: String): Intent? {
        edit.findViewById<EditText>(R.id.et_set_foler_edit_sticker).setText(name)
        edit.click(button)
        // Null when the screen refused to leave and started nothing.
        return shadowOf(edit).nextStartedActivity
    }

    @Test
    fun editRenamesAddsReEditsAndDeletesThenReturnsToTheList() {
        gallery(2)
        val id = seed("Seed pack", 4)
        val list = start(StickerPackListActivity::class.java)
        idle()
        list.findViewById<RecyclerView>(R.id.sticker_pack_list).row(0).performClick()
        val details = start(StickerPackDetailsActivity::class.java, shadowOf(list).nextStartedActivity)
        shadowOf(details).clickMenuItem(R.id.action_edit)
        open(shadowOf(details).nextStartedActivity)
        // Four seeded stickers show as 4/30.
        assertEquals("4/30", counter)

        tap(phone, 1, R.id.sticker_preview)
        no()
        // The as-is add lands after main-thread work, so the test waits for 5/30 before
        // continuing.
        idleUntil { counter == "5/30" }
        fromGallery(1)
        assertEquals("6/30", counter)

        val first = sticker(id, 0)
        // Re-editing sticker 0 deletes its old file and appends the edited one. The count stays 6,
        // all six file names stay distinct, and index 5 has a transparent centre.
        reEdit(0)
        assertEquals("6/30", counter)
        assertEquals(6, pack(id).stickers.map { it.imageFileName }.toSet().size)
        assertFalse(first.exists())
        assertTrue(Color.alpha(BitmapFactory.decodeFile(sticker(id, 5).path).getPixel(256, 256)) < 128)
        val second = sticker(id, 0)
        // Deleting removes the sticker's file as well as the entry.
        delete(0)
        assertEquals("5/30", counter)
        assertFalse(second.exists())

        val toList = leave(R.id.iv_tick_edit_sticker, "Renamed pack")!!
        assertEquals(StickerPackListActivity::class.java.name, toList.component!!.className)
        // Tick leaves for the list with CLEAR_TOP | NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK, toList.flags)
        controller.pause()
        val back = start(StickerPackListActivity::class.java, toList)
        idle()
        val row = back.findViewById<RecyclerView>(R.id.sticker_pack_list).row(0)
        assertEquals("Renamed pack", row.findViewById<TextView>(R.id.sticker_pack_title).text.toString())
        // The rename keeps all 5 stickers under the same id.
        assertEquals(5, pack(id).getStickerCount())
    }

    @Test
    fun anAddedStickerTakesAFileNameNoEarlierStickerHas() {
        gallery(1)
        val id = seed("Crowded pack", 3)
        // Names File3..File5010 exist except File77, so the new sticker must take the one free
        // number rather than the next number after the count (3).
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "Crowded pack")
        (3..5010).filter { it != 77 }.forEach { File(dir, "File$it.WEBP").writeText("earlier") }
        open(id)
        tap(phone, 1, R.id.sticker_preview)
        no()
        idleUntil { counter == "4/30" }
        // Index 3 is the fourth sticker, the one just added.
        assertEquals("File77.WEBP", sticker(id, 3).name)
    }

    @Test
    fun shortNamesTooFewAndTooManyStickersAreRefused() {
        gallery(1)
        val small = seed("Small pack", 4)
        val full = seed("Full pack", 30)
        open(small)
        // Both tick and back refuse a four-letter name, so neither starts a screen.
        assertNull(leave(R.id.iv_tick_edit_sticker, "abcd"))
        assertEquals("Sticker Pack Name Incomplete", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        assertNull(leave(R.id.iv_back_edit_sticker, "abcd"))
        assertEquals("Sticker Pack Name Incomplete", ShadowToast.getTextOfLatestToast())

        delete(0)
        assertEquals("3/30", counter)
        // At three stickers, a delete is refused with the minimum toast before any confirmation
        // dialog, and the count stays 3.
        tap(added, 0, R.id.iv_cleanImage)
        assertEquals("Minimum three Images Required For a Sticker Pack ", ShadowToast.getTextOfLatestToast())
        assertEquals(3, pack(small).getStickerCount())

        open(full)
        ShadowToast.reset()
        // With 30 stickers, both the source row and a picture row are refused with the maximum
        // toast.
        tap(phone, 0, R.id.sticker_gallery)
        assertEquals("Maximum 30 Stickers Allowed", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        tap(phone, 1, R.id.sticker_preview)
        assertEquals("Maximum 30 Stickers Allowed", ShadowToast.getTextOfLatestToast())
        assertEquals(30, pack(full).getStickerCount())
    }

    @Test
    fun declinedReEditKeepsItsStickerAndARenamedPackStillFindsItsFiles() {
        // the gallery refuses to list pictures but still hands over the one picked
        gallery(1, refuse = true)
        val id = seed("Small pack", 3)
        open(id)
        // Only the source row shows, yet picking from the gallery still works.
        assertEquals(1, phone.adapter!!.itemCount)
        val kept = sticker(id, 1)
        tap(added, 1, R.id.sticker_preview)
        no()
        // Declining the re-edit leaves sticker 1 in place with its file, even after another
        // sticker is added.
        fromGallery(0)
        assertEquals("4/30", counter)
        assertEquals(kept, sticker(id, 1))
        assertTrue(kept.exists())

        val toList = leave(R.id.iv_back_edit_sticker, "Small pack 2")!!
        // Back leaves with NEW_TASK | CLEAR_TASK, unlike tick's CLEAR_TOP | NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, toList.flags)
        controller.pause()
        // After the pause, the new name is in storage.
        assertTrue(stored(edit).contains("Small pack 2"))

        // Reopened after the rename, the list is [s0, kept, s2, gallery]. Re-edit deletes s0's
        // file and appends the new sticker, giving [kept, s2, gallery, new]. Delete(0) then
        // removes kept and its file, leaving 3.
        open(id)
        val first = sticker(id, 0)
        reEdit(0)
        assertFalse(first.exists())
        delete(0)
        assertEquals("3/30", counter)
        assertFalse(kept.exists())
    }
}
