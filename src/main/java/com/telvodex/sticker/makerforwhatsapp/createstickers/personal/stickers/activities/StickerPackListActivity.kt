package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.BannerAdListener
import app.ads.BaseActivity
import app.ads.CreateStickersClickListener
import app.ads.DialogKeyListener
import app.ads.DialogShowListener
import app.ads.DismissOnClickListener
import app.ads.PackItemClickListener
import app.ads.SearchButtonClickListener
import app.ads.SearchQueryListener
import app.ads.SearchViewClickListener
import app.sticker.adapters.StickerPacksAdapter
import app.sticker.data.StickerPack
import app.sticker.data.StickerPackStore
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeBannerAd
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.R

/**
 * The main list of sticker packs, with search, create, help and the exit dialog.
 */
class StickerPackListActivity : BaseActivity() {
    lateinit var packList: RecyclerView
    lateinit var searchView: SearchView
    lateinit var dialog: Dialog
    var nativeBannerAd: NativeBannerAd? = null
    var nativeAdLayout: NativeAdLayout? = null
    lateinit var nativeBannerAdView: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sticker_pack_list)
        StickerPackStore.loadStickerPacks(this)

        packList = findViewById(R.id.sticker_pack_list)
        packList.layoutManager = LinearLayoutManager(this)
        searchView = findViewById(R.id.search_view)
        searchView.setOnQueryTextListener(SearchQueryListener(this))
        findViewById<View>(R.id.search_bar).setOnClickListener(SearchViewClickListener(searchView))
        findViewById<View>(R.id.search_button).setOnClickListener(SearchButtonClickListener(this, searchView))
        val names = ArrayAdapter(this, android.R.layout.simple_list_item_1, StickerPackStore.allStickerPacks.map { it.name })
        val nameList = findViewById<ListView>(R.id.pack_name_list)
        nameList.adapter = names
        nameList.onItemClickListener = PackItemClickListener(this, names)
        findViewById<View>(R.id.create_pack_button).setOnClickListener(CreateStickersClickListener(this))
        findViewById<View>(R.id.how_to_use_button).setOnClickListener {
            startActivity(Intent(this, HowToUse::class.java))
        }

        // The exit dialog's content exists before the banner loads into it.
        dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.exit_dialog)
        val adContainer = dialog.findViewById<View>(R.id.native_banner_ad_container)
        dialog.setOnShowListener(DialogShowListener(this, adContainer, dialog))
        dialog.setOnKeyListener(DialogKeyListener(this, adContainer, dialog))
        dialog.findViewById<View>(R.id.exit_cancel_button).setOnClickListener(DismissOnClickListener(this, adContainer, dialog))
        dialog.findViewById<View>(R.id.exit_button).setOnClickListener { finishAffinity() }
        nativeBannerAd = NativeBannerAd(this, "YOUR_FACEBOOK_NATIVE_BANNER_PLACEMENT_ID")
        nativeBannerAd!!.setAdListener(BannerAdListener(this))
        nativeBannerAd!!.loadAd()
    }

    override fun onResume() {
        super.onResume()
        searchImage(searchView.query.toString())
    }

    /** Shows the packs whose name contains the query, ignoring case; an empty query shows all. */
    fun searchImage(query: String) {
        val found = ArrayList<StickerPack>()
        for (stickerPack in StickerPackStore.allStickerPacks) {
            if (stickerPack.name?.contains(query, ignoreCase = true) == true) found.add(stickerPack)
        }
        packList.adapter = StickerPacksAdapter(found)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 12 && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            startActivity(Intent(this, CreateStickerPacks::class.java))
        }
    }

    override fun onBackPressed() {
        dialog.show()
    }

    override fun onDestroy() {
        nativeBannerAd?.destroy()
        super.onDestroy()
    }
}
