/*
 * Queries the app's sticker ContentProvider through Host.app's ContentResolver, using content URIs
 * under Host.authority. Before each test, Host.firstRun() stores the three bundled packs. rows()
 * turns a query's cursor into lists of the named columns' strings. bytes() reads an opened stream,
 * or gives null when none opens. file() reads the saved file behind a pack's Uri, so the bytes the
 * provider serves can be compared with what was saved.
 */
package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers

import android.database.Cursor
import android.net.Uri
import app.sticker.data.StickerPack
import app.sticker.data.StickerPackStore
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.FileNotFoundException

/** The provider answers what the messaging app asks, through the ContentResolver. */
@RunWith(RobolectricTestRunner::class)
class StickerProviderTest {
    private lateinit var packs: List<StickerPack>

    @Before
    fun firstRun() {
        packs = Host.firstRun()
    }

    @Test
    fun servesEveryPackItsStickersAndTheirFiles() {
        val pack = packs[0]
        // Sticker i gets the first i % 3 + 1 emojis, so stickers 0 to 3 get 1, 2, 3 and then 1
        // emoji. The provider joins them with commas, for example "😀,🎉" for sticker 1.
        pack.stickers.forEachIndexed { i, sticker -> sticker.emojis = listOf("😀", "🎉", "❤").take(i % 3 + 1) }
        assertEquals(packs.map { listOf(it.identifier, it.name, it.publisher) },
            rows("metadata", "sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher"))

        // The destructuring takes the single row a pack's metadata query returns. The icon column
        // holds the tray file name, and the store link is built from the package name.
        val (meta) = rows("metadata/${pack.identifier}", "sticker_pack_identifier", "sticker_pack_name", "sticker_pack_icon", "android_play_store_link")
        assertEquals(listOf(pack.identifier, "Emoji stickers", "trayimage", "https://play.google.com/store/apps/details?id=" + Host.app.packageName), meta)

        val stickers = rows("stickers/${pack.identifier}", "sticker_file_name", "sticker_emoji")
        assertEquals(listOf(listOf("0", "😀"), listOf("1", "😀,🎉"), listOf("2", "😀,🎉,❤"), listOf("3", "😀")), stickers)
        stickers.forEachIndexed { i, (name) -> assertArrayEquals(file(pack.stickers[i].uri), bytes("stickers_asset/${pack.identifier}/$name")) }
        assertArrayEquals(file(pack.trayImageUri), bytes("stickers_asset/${pack.identifier}/${meta[2]}"))
    }

    @Test
    fun afterARestartItServesTheSavedPacks() {
        // Emptying the in-memory list stands in for a restart. Emptying it again before the asset
        // read makes that read reload the packs by itself.
        StickerPackStore.allStickerPacks = ArrayList()
        assertEquals(packs.map { listOf(it.identifier) }, rows("metadata", "sticker_pack_identifier"))
        StickerPackStore.allStickerPacks = ArrayList()
        assertArrayEquals(file(packs[1].trayImageUri), bytes("stickers_asset/${packs[1].identifier}/trayimage"))
    }

    @Test
    fun refusesWhatItDoesNotHave() {
        // An unknown path kind makes the query throw, while an unknown pack id gives an empty
        // cursor rather than null.
        assertThrows(IllegalArgumentException::class.java) { rows("emoji/${packs[0].identifier}") }
        assertEquals(emptyList<List<String?>>(), rows("metadata/unknown", "sticker_pack_name"))
        assertEquals(emptyList<List<String?>>(), rows("stickers/unknown", "sticker_file_name"))
        // A missing sticker number and an unknown pack both open no stream. bytes() maps both a
        // null stream and FileNotFoundException to null.
        assertNull(bytes("stickers_asset/${packs[0].identifier}/9"))
        assertNull(bytes("stickers_asset/unknown/0"))
        assertNull(bytes("share_pack?name=${packs[0].identifier}")) // not shared yet
    }

    private fun uri(path: String) = Uri.parse("content://${Host.authority}/$path")

    /**
     * generateSequence stops at the first null, which comes once moveToNext returns false. A
     * missing column fails through getColumnIndexOrThrow, and use closes the cursor.
     */
    private fun rows(path: String, vararg columns: String): List<List<String?>> =
        Host.app.contentResolver.query(uri(path), null, null, null, null)!!.use { c: Cursor ->
            generateSequence { if (c.moveToNext()) columns.map { c.getString(c.getColumnIndexOrThrow(it)) } else null }.toList()
        }

    /** The file's bytes, or null when the provider has none to give. */
    private fun bytes(path: String) =
        try { Host.app.contentResolver.openInputStream(uri(path))?.use { it.readBytes() } } catch (e: FileNotFoundException) { null }

    /**
     * The packs' Uris are file Uris, so path is the saved file's absolute path.
     */
    private fun file(uri: Uri) = File(uri.path!!).readBytes()
}
