/*
 * Checks two app-wide singletons under Robolectric: the interstitial ad held by AdManager's
 * companion, and NativeLoader's library loading, which needs a delegate first. The ad test resets
 * static state, creates EntryActivity and cancels its timer before driving the ad. The loader test
 * clears the delegate itself. Each test therefore sets the global state it depends on and does not
 * rely on the order the tests run in.
 */
package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers

import app.sticker.data.AdManager
import com.facebook.soloader.nativeloader.NativeLoaderDelegate
import com.facebook.soloader.nativeloader.NativeLoader
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.EntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdsAndNativeLoaderTest {

    @Test
    fun editorInterstitialShowsOnlyWhenLoadedAndReloadsAfterItCloses() {
        Host.freshStart()
        // mTimer is cancelled right after create, so nothing the entry screen scheduled runs while
        // the ad is checked.
        Robolectric.buildActivity(EntryActivity::class.java).create().get().mTimer!!.cancel()
        val ad = AdManager.companion.interstitialAd
        AdManager.companion.showAd()
        // An ad that has not loaded is never shown, so the count stays 0.
        assertEquals(0, ad.showCount)

        ad.simulateLoaded()
        AdManager.companion.loadInterstitialAd()
        assertTrue(ad.isAdLoaded)
        AdManager.companion.showAd()
        assertEquals(1, ad.showCount)
        // One show uses up the loaded ad, so isAdLoaded is false again straight after it.
        assertFalse(ad.isAdLoaded)
    }

    @Test
    fun nativeLibrariesLoadThroughTheSystemOnceAfterADelegateIsSet() {
        NativeLoader.delegate = null
        // Only the text before the first double space is compared, so any detail after it can
        // change without breaking the test.
        assertEquals("NativeLoader has not been initialized.",
                runCatching { NativeLoader.loadLibrary("prefs") }.exceptionOrNull()!!.message!!.substringBefore("  "))
        NativeLoader.delegate = NativeLoaderDelegate()
        assertTrue(NativeLoader.loadLibrary("prefs"))
        // A second load of the same name returns false, so each library is loaded once per
        // process.
        assertFalse(NativeLoader.loadLibrary("prefs"))
    }
}
