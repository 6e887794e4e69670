package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers

import android.os.Looper
import app.sticker.data.AppPreferences
import app.sticker.data.StickerPack
import app.sticker.data.StickerPackStore
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.EntryActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Test set-up shared by the screen tests. */
object Fixtures {

    /** Forgets what an earlier test left in the app's static state, as a new process would. */
    fun freshStart() {
        StickerPackStore.allStickerPacks = ArrayList()
        AppPreferences.instance = null
    }

    /** The splash's first run: copies and stores the three bundled packs, as the app does. */
    fun bundledPacks(): List<StickerPack> {
        freshStart()
        val controller = Robolectric.buildActivity(EntryActivity::class.java).create()
        controller.get().mTimer!!.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        return StickerPackStore.allStickerPacks
    }

    fun bundledPacksIdOf(name: String) = StickerPackStore.allStickerPacks.first { it.name == name }.identifier

    /** Runs the main looper until the condition holds, for work done on other threads. */
    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        check(condition()) { "timed out" }
    }
}
