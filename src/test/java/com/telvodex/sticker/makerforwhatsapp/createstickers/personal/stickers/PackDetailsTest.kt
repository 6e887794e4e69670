/*
 * Opens the pack details screen, either from a list row or directly, and checks its header,
 * sticker grid, menus and speed dial, then the delete flow. Delete is tried from the delete
 * button, the toolbar menu and the speed dial, and each shows the same confirmation. Answering no
 * leaves the pack and its files alone. Answering yes removes the pack from StickerPackStore,
 * deletes its folder, finishes the screen and restarts the list as a new task. Helpers read the
 * dial's visible labels, answer the latest alert dialog and inspect the started intents on the
 * activity shadow.
 */
package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sticker.data.StickerPack
import app.sticker.data.StickerPackStore
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.Host.view
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.EditStickerActivityActivity
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.StickerPackDetailsActivity
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.StickerPackListActivity
import io.github.kobakei.materialfabspeeddial.FabSpeedDial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The details screen, and deleting a pack from it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PackDetailsTest {
    /**
     * Packs in first-run order; the delete tests rely on packs[1] and packs[2] being named
     * Romantic Stickers and In love.
     */
    private lateinit var packs: List<StickerPack>

    @Before
    fun firstRun() {
        packs = Host.firstRun()
    }

    @Test
    fun rowTapShowsThePack() {
        val list = Host.list()
        Host.row(list, 0).performClick()
        // The details screen is built from the very intent the row tap started, so it reads
        // exactly the extras the list passed.
        val details = Robolectric.buildActivity(StickerPackDetailsActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        Host.settle()
        assertEquals("Emoji stickers", details.view<TextView>(R.id.pack_name).text.toString())
        // The size label counts the pack's stickers; the first pack has four, which matches the
        // grid's item count below.
        assertEquals("Size: 4", details.view<TextView>(R.id.pack_size).text.toString())
        assertEquals("Emoji stickers", details.supportActionBar!!.title.toString())
        assertTrue(details.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        // The tray drawable is polled for instead of being expected right after setup.
        Host.until("tray image") { details.view<ImageView>(R.id.tray_image).drawable != null }
        val grid = details.view<RecyclerView>(R.id.sticker_list)
        assertEquals(4, grid.adapter!!.itemCount)
        // The span count is the grid width divided by one sticker cell's size, rounded down; for
        // example, a 1000 px grid with 240 px cells gives 4 spans.
        assertEquals(grid.width / details.resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
            (grid.layoutManager as GridLayoutManager).spanCount)
        // All four cells are attached as children, not only counted by the adapter.
        assertEquals(4, grid.childCount)
        val menu = details.view<Toolbar>(R.id.toolbar).menu
        assertEquals(listOf("Share", "Edit", "Delete"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
    }

    @Test
    fun speedDialShowsItsItemsAndItemOneOrTheMenuOpensTheEditor() {
        val details = Host.details(packs[0]).get()
        val dial = details.view<FabSpeedDial>(R.id.fab1)
        // Before the main fab is tapped no label is shown, so items returns an empty list.
        assertEquals(emptyList<TextView>(), items(dial))
        dial.mainFab.performClick()
        val labels = items(dial)
        assertEquals(listOf("Edit Sticker Pack", "Delete Sticker Pack"), labels.map { it.text.toString() })
        // The first label and then the toolbar's edit item must each start the editor for the same
        // pack; each assertEditorOpened call consumes one started intent.
        labels[0].performClick()
        assertEditorOpened(details, packs[0])
        details.view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_edit, 0)
        assertEditorOpened(details, packs[0])
    }

    @Test
    fun deleteButtonAsksThenRemovesThePackAndItsFiles() {
        val controller = Host.details(packs[0])
        val details = controller.get()
        // The pack's files live in a folder named after the pack's display name, not its
        // identifier.
        val folder = File(details.filesDir, "Emoji stickers")
        details.view<View>(R.id.btn_delete_sticker).performClick()
        // Answering no must leave the pack in the store, its files on disk and the screen open.
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertNotNull(StickerPackStore.getStickerPack(packs[0].identifier))
        assertTrue(File(folder, "emoji1.png").exists())
        assertFalse(details.isFinishing)

        details.view<View>(R.id.btn_delete_sticker).performClick()
        answer(DialogInterface.BUTTON_POSITIVE)
        assertDeleted(details, packs[0], folder)
        // The saved-packs string is read after the lifecycle ends, so it covers whatever the
        // screen has written by destroy.
        controller.pause().stop().destroy()
        val saved = details.getSharedPreferences("StickerMaker", 0).getString("stickerbook", "")!!
        // The deleted pack's identifier is gone from the saved string while another pack's
        // remains, so only that one pack was removed.
        assertFalse(saved.contains(packs[0].identifier))
        assertTrue(saved.contains(packs[1].identifier))
    }

    @Test
    fun menuAndSpeedDialDeleteTheSameWay() {
        val byMenu = Host.details(packs[1]).get()
        byMenu.view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.ic_delete, 0)
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertNotNull(StickerPackStore.getStickerPack(packs[1].identifier))
        byMenu.view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.ic_delete, 0)
        answer(DialogInterface.BUTTON_POSITIVE)
        assertDeleted(byMenu, packs[1], File(byMenu.filesDir, "Romantic Stickers"))

        val byDial = Host.details(packs[2]).get()
        val dial = byDial.view<FabSpeedDial>(R.id.fab1)
        dial.mainFab.performClick()
        items(dial)[1].performClick()
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertNotNull(StickerPackStore.getStickerPack(packs[2].identifier))
        dial.mainFab.performClick()
        items(dial)[1].performClick()
        answer(DialogInterface.BUTTON_POSITIVE)
        assertDeleted(byDial, packs[2], File(byDial.filesDir, "In love"))
        // After packs 1 and 2 are deleted, the store holds just the first pack.
        assertEquals(listOf(packs[0]), StickerPackStore.allStickerPacks)
    }

    /**
     * The dial's first child holds one row per item, with the label at index 0. Only shown labels
     * are kept, so a closed dial yields an empty list.
     */
    private fun items(dial: FabSpeedDial): List<TextView> {
        val rows = dial.getChildAt(0) as ViewGroup
        return (0 until rows.childCount).map { (rows.getChildAt(it) as ViewGroup).getChildAt(0) as TextView }.filter { it.isShown }
    }

    private fun answer(button: Int) {
        // Every delete path must show this same dialog. After the click the looper is idled, so
        // the dismiss and any deletion have run before the checks.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Are you sure?", shadowOf(dialog).title.toString())
        dialog.getButton(button).performClick()
        Host.idle()
        assertFalse(dialog.isShowing)
    }

    private fun assertEditorOpened(details: StickerPackDetailsActivity, pack: StickerPack) {
        val intent = shadowOf(details).nextStartedActivity
        // The editor is chosen by class name and is told which pack to edit through the
        // sticker_pack extra.
        assertEquals(EditStickerActivityActivity::class.java.name, intent.component!!.className)
        assertEquals(pack.identifier, intent.getStringExtra("sticker_pack"))
    }

    private fun assertDeleted(details: StickerPackDetailsActivity, pack: StickerPack, folder: File) {
        assertNull(StickerPackStore.allStickerPacks.find { it.identifier == pack.identifier })
        assertFalse(folder.exists())
        assertTrue(details.isFinishing)
        // Deleting restarts the list as a new task that clears the old one, and the flags must
        // equal exactly these two.
        val next = shadowOf(details).nextStartedActivity
        assertEquals(StickerPackListActivity::class.java.name, next.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertEquals("Sticker Pack deleted", ShadowToast.getTextOfLatestToast())
    }
}
