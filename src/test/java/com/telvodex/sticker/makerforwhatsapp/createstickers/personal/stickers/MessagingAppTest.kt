/*
 * Drives the list and details screens with the messaging app installed or absent, and checks what
 * the app sends to it and what it reads back. Each test starts from Host.firstRun, whose returned
 * packs are indexed by position. Most tests call Host.installMessagingApp before opening a screen,
 * because the added state is read when a screen is built. WhitelistStandIn.added holds the
 * authority and pack-identifier pairs that count as added, so a test fills it before the screen
 * asks. Started intents are taken from the activity shadow and answered with receiveResult, and
 * the main looper is settled or polled before assertions.
 */
package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import app.sticker.data.StickerPack
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.Host.view
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.StickerPackDetailsActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.zip.ZipInputStream

/** Adding and sharing a pack, and the share prompt; the messaging app is played by the test (see Host). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp") // room for all three list rows
class MessagingAppTest {
    /**
     * Packs from the fresh first run, in list order; index 0 is the pack named Emoji stickers in
     * these tests.
     */
    private lateinit var packs: List<StickerPack>

    @Before
    fun firstRun() {
        packs = Host.firstRun()
    }

    @Test
    fun addedStateFollowsTheMessagingAppsAnswer() {
        Host.installMessagingApp()
        // Only the first pack is marked added, so the list should show ADDED on row 0 and ADD on
        // the other two, and only that pack's details screen hides its add button.
        WhitelistStandIn.added += Host.authority to packs[0].identifier
        val list = Host.list()
        assertEquals(listOf("ADDED", "ADD", "ADD"), (0..2).map { addText(list, it) })
        assertAdded(true, Host.details(packs[0]).get())
        assertAdded(false, Host.details(packs[1]).get())
    }

    @Test
    fun addAsksTheMessagingAppToEnableThePack() {
        Host.installMessagingApp()
        // The controller is kept so the activity can be paused and resumed around the returned
        // result below.
        val controller = Host.details(packs[0])
        val details = controller.get()
        details.view<View>(R.id.add_to_whatsapp_button).performClick()
        val sent = shadowOf(details).nextStartedActivityForResult
        // The add path uses request code 200, while awaitShare expects 987 for sharing, so the two
        // results are told apart by code.
        assertEquals(200, sent.requestCode)
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", sent.intent.action)
        assertEquals(packs[0].identifier, sent.intent.getStringExtra("sticker_pack_id"))
        assertEquals("Emoji stickers", sent.intent.getStringExtra("sticker_pack_name"))
        // the messaging app reads the pack from the authority it was given, adds it, and the user comes back
        val authority = sent.intent.getStringExtra("sticker_pack_authority")!!
        assertEquals(Host.authority, authority)
        // The provider behind the passed authority must answer a metadata row carrying the pack's
        // name, which is what the messaging app reads before adding.
        Host.app.contentResolver.query(Uri.parse("content://$authority/metadata/${packs[0].identifier}"), null, null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("Emoji stickers", it.getString(it.getColumnIndexOrThrow("sticker_pack_name")))
        }
        // Marking the pack added before the result arrives means the screen's recheck after resume
        // finds it added.
        WhitelistStandIn.added += authority to packs[0].identifier
        // Pausing, delivering the result and then resuming mirrors a return from another app; the
        // added state is checked only after resume and settle.
        controller.pause()
        shadowOf(details).receiveResult(sent.intent, Activity.RESULT_OK, null)
        controller.resume()
        Host.settle()
        assertAdded(true, details)
    }

    @Test
    fun shareSendsTheArchiveThenPromptsToTellAFriend() {
        Host.installMessagingApp()
        val details = Host.details(packs[0]).get()
        details.view<View>(R.id.btn_share_sticker).performClick()
        // awaitShare checks the archive, the uri and the provider's answers and returns the sent
        // intent, which is answered with RESULT_OK to bring up the prompt.
        val sent = awaitShare(details, packs[0])
        shadowOf(details).receiveResult(sent, Activity.RESULT_OK, null)
        Host.idle()
        // The prompt is a DialogFragment added under this tag after the share result; the cast
        // fails the test if any other fragment type is found there.
        val prompt = details.supportFragmentManager.findFragmentByTag("add_photo_dialog_fragment") as DialogFragment
        assertTrue(prompt.dialog!!.isShowing)
        val sheet = prompt.dialog!!.window!!.decorView
        assertEquals("Tell Your Friend About 'Private Stickers' App.", sheet.findViewById<TextView>(R.id.tv_text).text.toString())
        sheet.findViewById<View>(R.id.btn_bottem_sheet).performClick()
        val link = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, link.action)
        assertEquals(Host.WA, link.`package`)
        // Only the ending is checked: the sent text must end with the store page address built
        // from the app's own package name.
        assertTrue(link.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://play.google.com/store/apps/details?id=" + Host.app.packageName))
    }

    @Test
    fun shareFromTheMenuAndTheListRow() {
        Host.installMessagingApp()
        val details = Host.details(packs[1]).get()
        // Shares from the toolbar's menu item and then from the third list row; each must send its
        // own pack, checked against the activity that started it.
        details.view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.ic_share, 0)
        awaitShare(details, packs[1])
        val list = Host.list()
        Host.row(list, 2).findViewById<View>(R.id.share_button_on_list).performClick()
        awaitShare(list, packs[2])
    }

    @Test
    fun withoutTheMessagingAppNothingIsAddedOrSent() {
        // The whitelist provider is registered at the messaging app's authority while the app
        // itself is not installed, so any added answer it could give must be ignored.
        Robolectric.setupContentProvider(WhitelistStandIn::class.java, "${Host.WA}.provider.sticker_whitelist_check")
        WhitelistStandIn.added += Host.authority to packs[0].identifier // would say added, were com.whatsapp installed
        val list = Host.list()
        assertEquals("ADD", addText(list, 0))
        val details = Host.details(packs[0]).get()
        assertAdded(false, details)
        // Four entry points, the add button among them, must each refuse with the same toast when
        // the app is missing.
        val shares = listOf(
            { details.view<View>(R.id.btn_share_sticker).performClick() },
            { details.view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.ic_share, 0) },
            { Host.row(list, 0).findViewById<View>(R.id.share_button_on_list).performClick() },
            { details.view<View>(R.id.add_to_whatsapp_button).performClick() })
        for (tap in shares) {
            // Resetting first makes each assertion see the toast from its own tap rather than an
            // earlier one.
            ShadowToast.reset()
            tap()
            assertEquals("Please Install Whatsapp First", ShadowToast.getTextOfLatestToast())
        }
        Host.settle()
        // No activity was started for a result, and no folder for the pack exists under filesDir,
        // so no archive work began.
        assertNull(shadowOf(details).nextStartedActivityForResult)
        assertFalse(File(details.filesDir, packs[0].identifier).exists())
    }

    @Test
    fun noAnswerMeansNotAddedAndAFailedArchiveIsNotSent() {
        // With whitelist set to false no added answer is given, so every pack reads as not added.
        Host.installMessagingApp(whitelist = false)
        assertEquals("ADD", addText(Host.list(), 0))
        val details = Host.details(packs[0]).get()
        assertAdded(false, details)
        // Deleting the fourth sticker's file makes archiving the pack fail, which must end in a
        // toast and no share intent.
        File(packs[0].stickers[3].uri.path!!).delete()
        details.view<View>(R.id.btn_share_sticker).performClick()
        // The failure toast is polled for, not read right after the click.
        Host.until("a message") { ShadowToast.shownToastCount() > 0 }
        assertEquals("Sticker pack could not be shared", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(details).nextStartedActivityForResult)
    }

    /**
     * Text of a list row's add button, either ADD or ADDED in these tests.
     */
    private fun addText(list: Activity, position: Int) =
        Host.row(list, position).findViewById<TextView>(R.id.add_button_on_list).text.toString()

    /**
     * Added means the add button is gone and the already-added text is visible, and not added is
     * the reverse. Both views are checked, which catches a screen that shows both or neither.
     */
    private fun assertAdded(added: Boolean, details: StickerPackDetailsActivity) {
        assertEquals(if (added) View.GONE else View.VISIBLE, details.view<View>(R.id.add_to_whatsapp_button).visibility)
        assertEquals(if (added) View.VISIBLE else View.GONE, details.view<View>(R.id.already_added_text).visibility)
    }

    /** The archive is written, handed to com.whatsapp for result 987, and served through the uri the intent names. */
    private fun awaitShare(activity: Activity, pack: StickerPack): Intent {
        // The share intent is polled for, because it is only started once the archive is ready; it
        // is then taken for the checks below.
        Host.until("the share intent") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val sent = shadowOf(activity).nextStartedActivityForResult
        assertEquals(987, sent.requestCode)
        val intent = sent.intent
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals(Host.WA, intent.`package`)
        // The read-uri grant flag lets the receiving app open the content uri without holding its
        // own permission.
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The exact uri form is checked: the share_pack path with the pack identifier in the name
        // parameter.
        assertEquals("content://${Host.authority}/share_pack?name=${pack.identifier}", uri.toString())
        val zip = File(activity.filesDir, "${pack.identifier}/${pack.identifier}.zip")
        // Bytes read through the provider must match the zip on disk byte for byte, so the
        // provider serves that archive file.
        val served = Host.app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        assertArrayEquals(zip.readBytes(), served)
        // The provider's query must report the display name as the identifier plus .zip, and the
        // size as the file's length on disk.
        Host.app.contentResolver.query(uri, null, null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("${pack.identifier}.zip", it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)))
            assertEquals(zip.length(), it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE)))
        }
        // The tray image plus every sticker file, made distinct so that a file listed both as tray
        // and as sticker is expected only once.
        val files = (listOf(pack.trayImageUri) + pack.stickers.map { it.uri }).map { File(it.path!!) }.distinct()
        val entries = HashMap<String, ByteArray>()
        // Reads every entry into a map keyed by entry name; if a name repeats, only the last
        // entry's bytes are kept.
        ZipInputStream(served.inputStream()).use { z -> while (true) { val e = z.nextEntry ?: break; entries[e.name] = z.readBytes() } }
        // Entry names must equal the file names exactly, so the archive holds no extra or missing
        // files and stores them without folders.
        assertEquals(files.map { it.name }.toSet(), entries.keys)
        files.forEach { assertArrayEquals(it.readBytes(), entries[it.name]) }
        return intent
    }
}
