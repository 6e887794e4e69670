/*
 * Shows the entry screen: it loads saved sticker packs, starts three Facebook ad loads and runs a
 * timer that fills a progress bar. When the bar reaches its maximum, the bar is hidden and a
 * button appears that opens StickerPackListActivity. On first run, three asset folders are copied
 * into internal storage as sticker packs, and the full pack list is saved as JSON. Coming back to
 * this screen after a pause skips straight to the list screen.
 */
package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import app.ads.BaseActivity
import app.ads.EntryAdListener
import app.sticker.data.AdHolder
import app.sticker.data.AdManager
import app.sticker.data.AppPreferences
import app.sticker.data.InterstitialDismissListener
import app.sticker.data.StickerListTypeToken
import app.sticker.data.StickerPack
import app.sticker.data.StickerPackStore
import app.sticker.data.UriSerializer
import com.google.gson.GsonBuilder
import com.daimajia.numberprogressbar.NumberProgressBar
import com.daimajia.numberprogressbar.OnProgressBarListener
import com.facebook.ads.InterstitialAd
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.R
import java.io.File
import java.io.FileOutputStream
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import util.log.DebugLog

class EntryActivity : BaseActivity() {
    lateinit var adView: LinearLayout
    lateinit var nativeAdLayout: NativeAdLayout
    lateinit var progressLayout: LinearLayout
    /**
     * Only created in onCreate and cancelled in onDestroy; nullable so onDestroy can run even if
     * it was never set.
     */
    var mTimer: Timer? = null
    lateinit var progressBar: NumberProgressBar
    lateinit var button: Button
    lateinit var nativeAd: NativeAd


    companion object{
        /**
         * Lets outside code reach this activity's native ad; reading it before onCreate assigns it
         * throws, because the property is lateinit.
         */
        fun getNativeAd(activity: EntryActivity) = activity.nativeAd
    }

    /**
     * Set in onPause and read in onResume to tell a return to this screen from the first resume.
     */
    var paused = false

    fun copyAssetsToFiles(name: String) {
        try {
            // A random UUID plus the current time in milliseconds, so each copied pack gets a new
            // identifier.
            val packIdentifier = UUID.randomUUID().toString() + System.currentTimeMillis()

            //get the files inside asset
            val dir = File(filesDir, name)
            // Each asset folder is copied once: an existing directory means it was done. A copy that
            // fails partway removes the directory, so the next start copies it again.
            if (dir.exists()) {
                return
            }
            dir.mkdir()
            val files = assets.list(name)
            var stickerPack: StickerPack? = null
            // A null listing throws here; the catch then deletes the new directory. An empty
            // folder runs no loop, so no pack is added.
            for (i in files!!.indices) {
                val stickerFile = File(dir, files[i])
                // The pack is created from the first file's Uri; every file, including the first,
                // is then added as a sticker.
                if (i == 0) {
                    stickerPack = StickerPack(packIdentifier, name, name, Uri.fromFile(stickerFile), "mail", "", "", "")
                    stickerPack.androidPlayStoreLink1 = "https://play.google.com/store/apps/details?id=$packageName"
                }
                DebugLog.log(stickerFile.absolutePath + "Mypath009")
                /*copy file to the new directory*/
                val fout = FileOutputStream(stickerFile)
                // The Uri is added before the bytes are written; if the write throws, the pack is
                // dropped because it is only stored after the loop.
                stickerPack!!.addSticker(Uri.fromFile(stickerFile))
                // use closes both the asset stream and the output file, even when copyTo throws.
                fout.use { assets.open("$name/" + files[i]).use { it.copyTo(fout) } }

            }
            if (stickerPack != null)
                StickerPackStore.allStickerPacks.add(stickerPack)
        } catch (e: Exception) {
            File(filesDir, name).deleteRecursively()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_splash)
        // Loaded before the copies, which append to StickerPackStore.allStickerPacks; that list is
        // later serialized as a whole.
        StickerPackStore.loadStickerPacks(this)

        overridePendingTransition(0, 0)
        val actionBar = supportActionBar
        actionBar?.hide()
        // Both interstitials are stored in shared holders so later screens can show them; only the
        // editor one gets a dismiss listener here.
        AdHolder.interstitialAd = InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID")
        AdHolder.interstitialAd!!.loadAd()
        AdManager.interstitialAd = InterstitialAd(this, "YOUR_FACEBOOK_EDITOR_INTERSTITIAL_PLACEMENT_ID")

        AdManager.interstitialAd!!.loadAd()
        AdManager.interstitialAd!!.setAdListener(InterstitialDismissListener())
        nativeAd = NativeAd(this, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID")
        nativeAd.setAdListener(EntryAdListener(this))
        nativeAd.loadAd()


        progressLayout = findViewById(R.id.progressLayout)
        button = findViewById(R.id.button)
        progressBar = findViewById(R.id.progressBar)
        progressBar.setOnProgressBarListener(object : OnProgressBarListener {
            override fun onProgressChange(current: Int, max: Int) {

                if (current == max) {
                    progressLayout.visibility = View.GONE
                    button.visibility = View.VISIBLE
                }


            }
        })
        // Starts after 300 ms and fires every 100 ms on a background thread, so the increment is
        // posted to the UI thread. With a max of 100, the button shows after about 300 + 99 × 100
        // ms, roughly 10 s.
        mTimer = Timer().also {
            it.schedule(object : TimerTask(){
                override fun run() {
                    runOnUiThread((object : Runnable{

                        override fun run() {

                            progressBar.incrementProgressBy(1)
                        }

                    }))
                }

            },300,100)
        }
        button.setOnClickListener {
            val intent = Intent(this, StickerPackListActivity::class.java)
            // Clearing the task removes this screen from the back stack, so Back from the list
            // does not return here.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }

        // Uses the shared AppPreferences instance, creating and storing it if none exists yet.
        var preferences = AppPreferences.instance
        if (preferences == null) {
            preferences = AppPreferences(this)
            AppPreferences.instance = preferences
        }
        // First run only; the flag is set once the three copies are done, so they are not repeated.
        if (!preferences.preferences!!.getBoolean(getString(R.string.check_for_manule), false)) {
            copyAssetsToFiles("Emoji stickers")
            copyAssetsToFiles("Romantic Stickers")
            copyAssetsToFiles("In love")
            var appPreferences = AppPreferences.instance
            if (appPreferences == null) {
                appPreferences = AppPreferences(this)
                AppPreferences.instance = appPreferences
            }
            // Setting the flag only when all three directories exist leaves it unset after a
            // failed copy, because a failure deletes that folder.
            if (listOf("Emoji stickers", "Romantic Stickers", "In love").all { File(filesDir, it).exists() })
                appPreferences.preferences!!.edit().putBoolean(getString(R.string.check_for_manule), true).apply()

            val packs = StickerPackStore.allStickerPacks
            // Uri values are written through UriSerializer. Any failure here is swallowed, so the
            // packs stay only in memory.
            try {
                val sharedPreferences = getSharedPreferences("StickerMaker", Context.MODE_PRIVATE)
                val builder = GsonBuilder()
                builder.registerTypeAdapter(Uri::class.java, UriSerializer())

                val gson = builder.create()
                val json = gson.toJson(packs, StickerListTypeToken().type)
                val editor = sharedPreferences.edit()
                editor.putString("stickerbook", json)
                editor.apply()
            } catch (e: Exception) {

            }
        }
    }


    public override fun onBackPressed() {
        super.onBackPressed()

    }

    /**
     * Stops the progress timer and releases the native ad before the activity is torn down.
     */
    override fun onDestroy() {
        mTimer?.cancel()
        nativeAd.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()

        // On the first resume paused is still false. After the user leaves and returns, this opens
        // the list directly. isFinishing skips this when the button has already called finish().
        if (paused && !isFinishing) {
            val intent = Intent(this, StickerPackListActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

}
