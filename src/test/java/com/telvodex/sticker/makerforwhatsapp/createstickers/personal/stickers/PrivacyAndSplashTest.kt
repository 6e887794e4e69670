/*
 * Drives the consent screen (PrivacyActivity) and the splash (EntryActivity) under Robolectric and
 * checks what they leave behind: the "isFirst" flag in the "MyPrefs" preferences, the next intent
 * each screen starts, and the packs saved in the "StickerMaker" preferences. Each test first calls
 * Host.freshStart(). The tests reach into activity fields (interstitialAd, mTimer, nativeAd,
 * progressBar, adView) to stand in for ad callbacks or to stop the splash timer. A test cancels
 * the timer whenever it needs the splash to stay put while it makes its checks.
 */
package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.EntryActivity
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.StickerPackListActivity
import lib.ads.mobile.sdk.internal.client.FullScreenAdCore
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
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PrivacyAndSplashTest {
    /**
     * The application context is used only to read the preference files that the activities write.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() = Host.freshStart()

    @Test
    fun acceptedPolicyIsRememberedAndLaterRunsSkipIt() {
        val first = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        first.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        first.findViewById<View>(R.id.button).performClick()
        // The default of true makes the check strict: it passes only if the click really stored
        // isFirst as false, because a missing key would read as true.
        assertFalse(context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("isFirst", true))

        // A second launch on the same preferences has to finish during setup and forward to
        // EntryActivity.
        val later = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        assertTrue(later.isFinishing)
        assertEquals(EntryActivity::class.java.name, shadowOf(later).nextStartedActivity.component!!.className)
    }

    @Test
    fun linkAndPolicyTextOpenThePolicy() {
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        // nextStartedActivity pops one intent per call, so each pass of the loop checks the intent
        // from its own click. Both views must send an ACTION_VIEW intent to the same document URL
        // prefix.
        for (id in listOf(R.id.link, R.id.privacyText)) {
            privacy.findViewById<View>(id).performClick()
            val view = shadowOf(privacy).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, view.action)
            assertTrue(view.dataString!!.startsWith("https://docs.google.com/document/"))
        }
    }

    @Test
    fun aLoadedFullScreenAdIsShownAndTheAppGoesOnWhenItCloses() {
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        // With a Remote that answers true, the accept click below starts no activity, so
        // navigation has to wait for the ad's close callback.
        privacy.interstitialAd.core.remote = FullScreenAdCore.Remote { true }
        privacy.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        privacy.findViewById<View>(R.id.button).performClick()
        assertEquals(null, shadowOf(privacy).nextStartedActivity)

        // Calling onAdClosed directly plays the ad's dismissal. Only after it is isFirst cleared
        // and EntryActivity started.
        privacy.interstitialAd.adCallback.onAdClosed()
        assertFalse(context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("isFirst", true))
        assertEquals(EntryActivity::class.java.name, shadowOf(privacy).nextStartedActivity.component!!.className)
    }

    @Test
    fun firstRunCopiesTheBundledPacksOnceAndStoresThem() {
        // The bundled packs are copied into filesDir under their pack names, for example "Emoji
        // stickers/emoji4.png". A tray Uri then points at the copied file.
        val packs = Host.firstRun()
        assertEquals(listOf("Emoji stickers", "Romantic Stickers", "In love"), packs.map { it.name })
        assertEquals(4, packs[0].stickers.size)
        assertTrue(File(context.filesDir, "Emoji stickers/emoji4.png").length() > 0)
        assertEquals(File(context.filesDir, "In love/love1.png").path, packs[2].trayImageUri.path)
        // The saved list is one string under "stickerbook". The check only looks for a pack name
        // inside it.
        val stored = context.getSharedPreferences("StickerMaker", Context.MODE_PRIVATE).getString("stickerbook", "")!!
        assertTrue(stored.contains("Romantic Stickers"))

        Host.freshStart()
        // Only create() runs, and the timer is cancelled at once so the splash cannot move on. The
        // store must then hold exactly the three packs again.
        Robolectric.buildActivity(EntryActivity::class.java).create().get().mTimer!!.cancel()
        assertEquals(3, app.sticker.data.StickerPackStore.allStickerPacks.size)
    }

    @Test
    fun splashComingBackFromTheBackgroundGoesToTheList() {
        val controller = Robolectric.buildActivity(EntryActivity::class.java).setup()
        // A pause followed by a resume counts as coming back from the background. The splash
        // finishes and opens the pack list directly.
        controller.pause().resume()
        assertTrue(controller.get().isFinishing)
        assertEquals(StickerPackListActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)

        controller.pause().stop().destroy() // the splash's timer stops with it
        // The test reads the progress, sleeps 500 ms in real time and drains the main looper. If a
        // timer tick were still posting to the main thread, the progress would have changed.
        val progress = controller.get().progressBar.progress
        Thread.sleep(500)
        Host.idle()
        assertEquals(progress, controller.get().progressBar.progress)
    }

    @Test
    fun aLoadedNativeAdFillsTheSplashSlot() {
        val entry = Robolectric.buildActivity(EntryActivity::class.java).setup().get()
        entry.mTimer!!.cancel()
        // The arguments are advertiser, body, social context, call to action and sponsored label.
        // onAdLoaded must inflate exactly one ad view into nativeAdLayout and bind the body text
        // to it.
        entry.nativeAd.simulateLoaded("Advertiser", "Body text", "Social", "Open", "Sponsored")
        assertEquals(1, entry.nativeAdLayout.childCount)
        assertEquals("Body text", entry.adView.findViewById<android.widget.TextView>(R.id.native_ad_body).text.toString())
    }
}
