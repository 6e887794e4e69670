/*
 * A single test walks the three screens in order. Each activity is built from the intent the
 * previous screen actually started, so the real hand-off intents are exercised rather than fresh
 * ones. show() both records a screen and returns its visible texts, which the last step checks.
 * collect() gathers those texts by a depth-first walk of the view tree.
 */
package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.EntryActivity
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.StickerPackListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/**
 * The app as a first-time user starts it: launcher, privacy consent, splash, pack list.
 * Prints each screen's activity and visible texts and saves a PNG of it under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTourTest {

    @Test
    fun firstRunReachesThePackList() {
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        show(privacy, "1-privacy")
        // With the box unticked, the click must only raise a toast. That makes the click after
        // ticking the one that starts EntryActivity.
        privacy.findViewById<View>(R.id.button).performClick()
        assertEquals("Please tick the box to accept privacy policy", ShadowToast.getTextOfLatestToast())
        privacy.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        privacy.findViewById<View>(R.id.button).performClick()
        val toEntry = shadowOf(privacy).nextStartedActivity
        assertEquals(EntryActivity::class.java.name, toEntry.component!!.className)

        val entry = Robolectric.buildActivity(EntryActivity::class.java, toEntry).setup().get()
        val button = entry.findViewById<View>(R.id.button)
        // The loop waits in real time for the continue button to become visible, sleeping 100 ms
        // and draining the main looper each round. It gives up after 30 s, which is about 300
        // rounds.
        val deadline = System.currentTimeMillis() + 30000
        while (button.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        show(entry, "2-splash")
        button.performClick()
        val toList = shadowOf(entry).nextStartedActivity
        assertEquals(StickerPackListActivity::class.java.name, toList.component!!.className)

        val list = Robolectric.buildActivity(StickerPackListActivity::class.java, toList).setup().get()
        // Idling runs any work the list posted during setup, before its item count and texts are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val texts = show(list, "3-pack-list")
        assertEquals(3, list.findViewById<RecyclerView>(R.id.sticker_pack_list).adapter!!.itemCount)
        assertTrue(texts.containsAll(listOf("Emoji stickers", "Romantic Stickers", "In love")))
    }

    private fun show(activity: Activity, name: String): List<String> {
        val root = activity.window.decorView
        val texts = ArrayList<String>()
        collect(root, texts)
        println("== ${activity.javaClass.simpleName}: ${texts.joinToString(" | ")}")
        // coerceAtLeast(1) keeps createBitmap from throwing when the decor view has a width or
        // height of 0. Such a screen is saved as a 1x1 image.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the test's working directory. mkdirs does nothing if the folder
        // exists, and the new PNG overwrites one of the same name.
        File("target/screens").mkdirs()
        FileOutputStream("target/screens/$name.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return texts
    }

    private fun collect(view: View, texts: MutableList<String>) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole. Empty texts are skipped as well.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }
}
