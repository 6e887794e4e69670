/*
 * Exercises the pack list screen: its rows, search, the create button with its storage permission
 * step, the exit dialog with its ad banner, and the help entry. Each test starts after
 * Host.firstRun, with a freshly set-up list activity and an idled main looper. The row helpers
 * read only the recycler's attached children. So after anything that changes the list, the looper
 * is idled first through rowsAfterLayout, letting the adapter rebind before the rows are read.
 */
package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.sticker.adapters.StickerPackViewHolder
import app.sticker.data.StickerPackStore
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.CreateStickerPacks
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.HowToUse
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.StickerPackDetailsActivity
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.StickerPackListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The tall screen gives room for all three rows to be attached, which rows() needs because it
 * reads only laid-out children.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
class PackListTest {
    private lateinit var list: StickerPackListActivity

    @Before
    fun start() {
        Host.firstRun()
        list = Robolectric.buildActivity(StickerPackListActivity::class.java).setup().get()
        // Idling after setup lets posted layout and binding run, so the rows exist before the
        // first read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun rows(): List<StickerPackViewHolder> {
        val recycler = list.findViewById<RecyclerView>(R.id.sticker_pack_list)
        // Rows in on-screen order, each cast to the adapter's view holder to reach its title,
        // size, images and buttons.
        return (0 until recycler.childCount).map { recycler.getChildViewHolder(recycler.getChildAt(it)) as StickerPackViewHolder }
    }

    private fun titles() = rows().map { it.titleView.text.toString() }

    @Test
    fun rowsShowEachPackAndOpenItsDetails() {
        assertEquals(listOf("Emoji stickers", "Romantic Stickers", "In love"), titles())
        val row = rows()[1]
        // The size text is the sticker count followed by a space: 3 for the second pack.
        assertEquals("3 ", row.fileSizeView.text.toString())
        // The image row shows one preview per sticker here, three for the second pack and four for
        // the first.
        assertEquals(3, row.imageRow.childCount)
        assertEquals(4, rows()[0].imageRow.childCount)
        assertEquals("ADD", row.addButton.text.toString())

        row.rootView.performClick()
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(StickerPackDetailsActivity::class.java.name, intent.component!!.className)
        assertEquals(StickerPackStore.allStickerPacks[1].identifier, intent.getStringExtra("sticker_pack"))

        // Removing a sticker from the third pack and then running an empty search rebinds the
        // rows, so its preview count drops from 3 to 2.
        StickerPackStore.allStickerPacks[2].removeSticker(2)
        list.searchImage("")
        assertEquals(2, rowsAfterLayout()[2].imageRow.childCount)
    }

    @Test
    fun shareWithoutTheMessagingAppSaysSo() {
        rows()[0].shareButton.performClick()
        // With no messaging app installed, the row's share button only shows this toast.
        assertEquals("Please Install Whatsapp First", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun searchNarrowsTheListFromEachEntryPoint() {
        val searchView = list.findViewById<SearchView>(R.id.search_view)
        // Submitting LOVE matches In love, so the match ignores case.
        searchView.setQuery("LOVE", true)
        assertEquals(listOf("In love"), titlesAfterLayout())

        // An empty query sent through the search button brings back all three packs.
        searchView.setQuery("", false)
        list.findViewById<View>(R.id.search_button).performClick()
        assertEquals(3, titlesAfterLayout().size)

        // stick matches the two names that contain Stickers or stickers, and not In love.
        searchView.setQuery("stick", false)
        list.findViewById<View>(R.id.search_button).performClick()
        assertEquals(listOf("Emoji stickers", "Romantic Stickers"), titlesAfterLayout())

        val names = list.findViewById<ListView>(R.id.pack_name_list)
        // Picking the first entry of the name list narrows the list to that single pack.
        names.performItemClick(names, 0, 0)
        assertEquals(listOf("Emoji stickers"), titlesAfterLayout())

        // Tapping the bar expands the search view.
        list.findViewById<View>(R.id.search_bar).performClick()
        assertFalse(searchView.isIconified)
    }

    private fun titlesAfterLayout() = rowsAfterLayout().map { it.titleView.text.toString() }

    private fun rowsAfterLayout(): List<StickerPackViewHolder> {
        shadowOf(Looper.getMainLooper()).idle()
        return rows()
    }

    @Test
    fun createAsksForStorageFirstThenOpensTheCreateScreen() {
        // Lets the permission request screen be started even though no activity resolves for it
        // under the test runner.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false) // the host's permission dialog
        list.findViewById<View>(R.id.create_pack_button).performClick()
        // The first tap asks for storage with request code 12 instead of opening the create
        // screen.
        assertEquals(12, shadowOf(list).lastRequestedPermission.requestCode)
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(list).nextStartedActivity.action)

        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Grant results of 0 mean PERMISSION_GRANTED for both permissions, so the callback goes on
        // to open the create screen.
        list.onRequestPermissionsResult(12, shadowOf(list).lastRequestedPermission.requestedPermissions, intArrayOf(0, 0))
        assertEquals(CreateStickerPacks::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)

        // Once the permissions are granted, a tap opens the create screen at once.
        list.findViewById<View>(R.id.create_pack_button).performClick()
        assertEquals(CreateStickerPacks::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }

    @Test
    fun backShowsTheExitDialogWhoseButtonsCancelOrLeave() {
        // Back opens the exit dialog instead of leaving; its cancel button dismisses it and keeps
        // the list, while its exit button finishes the activity.
        list.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.exit_cancel_button).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(list.isFinishing)

        list.onBackPressed()
        dialog.findViewById<View>(R.id.exit_button).performClick()
        assertTrue(list.isFinishing)
    }

    @Test
    fun aLoadedNativeBannerFillsTheExitDialog() {
        // A loaded banner becomes the first child of the exit dialog's container, showing the
        // advertiser name and the call-to-action text.
        list.nativeBannerAd!!.simulateLoaded("Advertiser", "Body", "Social", "Install", "Sponsored")
        val container = list.dialog.findViewById<ViewGroup>(R.id.native_banner_ad_container)
        val banner = container.getChildAt(0) as LinearLayout
        assertEquals("Advertiser", banner.findViewById<TextView>(R.id.native_ad_title).text.toString())
        assertEquals("Install", banner.findViewById<TextView>(R.id.native_ad_call_to_action).text.toString())
    }

    @Test
    fun howToUseOpensTheHelpScreen() {
        list.findViewById<View>(R.id.how_to_use_button).performClick()
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(HowToUse::class.java.name, intent.component!!.className)
        val help = Robolectric.buildActivity(HowToUse::class.java, intent).setup().get()
        // The help screen only has to inflate some content.
        assertTrue(help.findViewById<ViewGroup>(android.R.id.content).childCount > 0)
    }
}
