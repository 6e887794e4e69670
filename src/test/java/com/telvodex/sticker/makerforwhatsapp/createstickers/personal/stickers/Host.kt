/*
 * Shared Robolectric helpers: resetting the app's static state, running EntryActivity's first run,
 * and installing a package under the messaging app's name with activities for its add and share
 * intents and an optional whitelist provider. They also open the list and details screens.
 * WhitelistStandIn answers any query with a one-column, one-row cursor holding 1 when the query's
 * (authority, identifier) pair is in added, else 0. settle and until bring the main looper up to
 * date, because the app's work runs on AsyncTask threads and then posts results to the main
 * thread.
 */
package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers

import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.AsyncTask
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.sticker.data.AppPreferences
import app.sticker.data.StickerPack
import app.sticker.data.StickerPackStore
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.EntryActivity
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.StickerPackDetailsActivity
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.StickerPackListActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The messaging app's whitelist provider, played by the test: 1 for the (authority, identifier) pairs in [added]. */
class WhitelistStandIn : ContentProvider() {
    /**
     * Shared by all tests and cleared by firstRun; a pair may hold nulls when a query lacks a
     * parameter.
     */
    companion object { val added = HashSet<Pair<String?, String?>>() }
    override fun onCreate() = true
    /**
     * Projection, selection and sort order are ignored; only the two query parameters count.
     */
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor {
        val hit = (uri.getQueryParameter("authority") to uri.getQueryParameter("identifier")) in added
        return MatrixCursor(arrayOf("result")).apply { addRow(arrayOf(if (hit) 1 else 0)) }
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, v: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
}

/** The host around the app: its first run, the stand-in messaging app, and waiting for work to finish. */
object Host {
    /**
     * The package name that the installed package and its provider authority are built from.
     */
    const val WA = "com.whatsapp"
    val app get() = RuntimeEnvironment.getApplication()

    /** This app's provider authority, as the manifest declares it. */
    val authority: String get() =
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers[0].authority

    /** Forgets what an earlier test left in the app's static state, as a new process would. */
    fun freshStart() {
        StickerPackStore.allStickerPacks = ArrayList()
        // Cleared so that no preferences instance from an earlier test is reused.
        AppPreferences.instance = null
    }

    /** The app's first run (EntryActivity) copies the bundled packs: "Emoji stickers" (4), "Romantic Stickers", "In love". */
    fun firstRun(): List<StickerPack> {
        freshStart()
        WhitelistStandIn.added.clear()
        shadowOf(app).checkActivities(true) // as on a device: an intent that no installed app takes fails
        val entry = Robolectric.buildActivity(EntryActivity::class.java).create()
        // mTimer is cancelled before destroy, so nothing it scheduled runs later in the test.
        entry.get().mTimer!!.cancel()
        entry.destroy()
        // A copy, so later changes to the store don't change the returned list.
        return ArrayList(StickerPackStore.allStickerPacks)
    }

    /** Installs com.whatsapp: activities for the add and share intents and, unless told otherwise, its whitelist provider. */
    fun installMessagingApp(whitelist: Boolean = true) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = WA; applicationInfo = ApplicationInfo().apply { packageName = WA } })
        val main = ComponentName(WA, "$WA.Main")
        pm.addActivityIfNotPresent(main)
        // CATEGORY_DEFAULT is required for implicit startActivity to resolve to main; ACTION_SEND
        // takes any MIME type.
        pm.addIntentFilterForActivity(main, IntentFilter("$WA.intent.action.ENABLE_STICKER_PACK").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("*/*") })
        // With whitelist false, queries to that authority find no provider, for tests of a
        // messaging app without one.
        if (whitelist) Robolectric.setupContentProvider(WhitelistStandIn::class.java, "$WA.provider.sticker_whitelist_check")
    }

    /** The pack list as the app opens it, its rows laid out. */
    fun list(): StickerPackListActivity =
        Robolectric.buildActivity(StickerPackListActivity::class.java).setup().get().also { idle() }

    fun row(list: Activity, position: Int): View =
        list.findViewById<RecyclerView>(R.id.sticker_pack_list).getChildAt(position)

    fun details(pack: StickerPack): ActivityController<StickerPackDetailsActivity> {
        val intent = Intent(app, StickerPackDetailsActivity::class.java).putExtra("sticker_pack", pack.identifier)
        // settle runs after setup so that the details screen's background loading has landed.
        return Robolectric.buildActivity(StickerPackDetailsActivity::class.java, intent).setup().also { settle() }
    }

    /** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
    fun settle() {
        val done = CountDownLatch(1)
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this task runs only after every
        // task queued before it. await fails the test after 30 s.
        AsyncTask.SERIAL_EXECUTOR.execute { done.countDown() }
        assertTrue(done.await(30, TimeUnit.SECONDS))
        idle()
    }

    /**
     * Runs everything currently due on the main looper.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun until(what: String, condition: () -> Boolean) {
        // Polls every 20 ms and idles the main looper each round so posted results can land; it
        // fails with the given label after 30 s.
        val deadline = System.currentTimeMillis() + 30000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
            idle()
        }
    }

    /**
     * findViewById with the view type inferred from the caller.
     */
    fun <T : View> Activity.view(id: Int): T = findViewById(id)
}
