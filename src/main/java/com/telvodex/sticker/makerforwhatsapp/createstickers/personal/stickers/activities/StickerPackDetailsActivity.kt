package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import app.ads.DeletePackClickListener
import app.ads.DetailsActionClickListener
import app.ads.StickerActivity
import app.sticker.adapters.StickerPreviewAdapter
import app.sticker.data.AdManager
import app.sticker.data.StickerListTypeToken
import app.sticker.data.StickerPack
import app.sticker.data.StickerPackExporter
import app.sticker.data.StickerPackStore
import app.sticker.data.StickerPackValidator
import app.sticker.data.UriSerializer
import app.sticker.share.SharePromptDialog

import com.bumptech.glide.Glide
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.GsonBuilder
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.R

import io.github.kobakei.materialfabspeeddial.FabSpeedDial
import io.github.kobakei.materialfabspeeddial.FabSpeedDialMenu

import java.io.File
import java.lang.ref.WeakReference

/**
 * Shows one sticker pack: a header with its tray image, name and sticker count, a grid preview,
 * and a speed-dial menu and toolbar menu for editing, deleting and sharing. On each resume it
 * starts a background whitelist check that decides whether the add button or the already-added
 * text is visible. On destroy it writes the store's full pack list to shared preferences.
 */
class StickerPackDetailsActivity : StickerActivity(), StickerPreviewAdapter.ItemClickListener {

    /**
     * Resolved once in onCreate from StickerPackStore using the id passed under
     * getStickerPackKey(). Every delete, edit and share action uses its identifier.
     */
    private lateinit var stickerPack: StickerPack
    private lateinit var stickerList: RecyclerView
    private lateinit var addToWhatsAppButton: View
    private lateinit var alreadyAddedText: View
    /**
     * Nullable so onCreate can build the adapter only when none exists yet.
     */
    private var adapter: StickerPreviewAdapter? = null
    private lateinit var addDetailLayout: RelativeLayout
    /**
     * Shown only while the list is scrolled away from its top, through scrollListener.
     */
    var divider: View? = null
    private lateinit var layoutManager: GridLayoutManager
    private lateinit var toolbar: Toolbar
    /**
     * First assigned in onResume. onPause reads it, which relies on the lifecycle always calling
     * onResume before onPause.
     */
    private lateinit var validationTask: PackValidationTask
    private lateinit var adView: AdView
    private lateinit var titleText: TextView
    private lateinit var speedDial: FabSpeedDial
    /**
     * Starts at 0, so on the first layout pass any nonzero computed column count differs from it
     * and updates the grid's span count.
     */
    private var columnCount = 0

    private lateinit var btn_share_sticker: Button
    private lateinit var btn_delete_sticker: Button


    /**
     * Exposes the pack to code that holds a reference to this activity.
     */
    fun getStickerPack(): StickerPack {
        return stickerPack
    }

    @SuppressLint("WrongConstant")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.sticker_pack_details)
        val showUpButton = intent.getBooleanExtra(getShowUpButtonKey(), false)
        // If the store returns null for this id, the !! throws and the activity fails during
        // creation.
        stickerPack = StickerPackStore.getStickerPack(intent.getStringExtra(getStickerPackKey()))!!
        intent.getIntExtra(getPositionKey(), 786)
        titleText = findViewById(R.id.tv_sticker_pack_detail)


        titleText.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.sticker_3rdparty_wa, 0, 0, 0
        )

        this.addToWhatsAppButton = findViewById(R.id.add_to_whatsapp_button)
        this.alreadyAddedText = findViewById(R.id.already_added_text)

        //code for fab
        speedDial = findViewById(R.id.fab1)
        this.addDetailLayout = findViewById(R.id.rv_add_detail)

        // Any exception from building the vector drawable is swallowed, so the main fab keeps
        // whatever icon the layout gives it.
        try {

            speedDial.mainFab.setImageDrawable(VectorDrawableCompat.create(addDetailLayout.resources,R.drawable.sticker_3rdparty_add, null))
        } catch (e: Exception) {
        }

        // ad banner
        adView = AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50)
        // The banner is attached to its container before loadAd is called.
        val adContainer = findViewById<LinearLayout>(R.id.banner_container)
        adContainer.addView(adView)
        adView.loadAd()

        //code for fab
        val fm = FabSpeedDialMenu(this)

        var firstName =  Html.fromHtml("<font color=\"#ff4b4b\">Edit Sticker Pack</font>")
        // The id is fm.size() + 1, so the first item gets id 1 (size 0) and the second gets id 2
        // (size 1). The click listener below dispatches on exactly these ids.
        fm.add(0, fm.size() + 1, fm.size() + 1, firstName).setIcon(R.drawable.ic_mode_edit_white)

        var secondName =  Html.fromHtml("<font color=\"#ff4b4b\">Delete Sticker Pack</font>")
        fm.add(0, fm.size() + 1, fm.size() + 1, secondName).setIcon(R.drawable.del)

        speedDial.setMenu(fm)
        var tray_image = findViewById<ImageView>(R.id.tray_image)
        var pack_name = findViewById<TextView>(R.id.pack_name)
        var pack_size = findViewById<TextView>(R.id.pack_size)

        pack_name.setText(stickerPack.getName())
        pack_size.setText("Size: " + stickerPack.getStickerCount().toString())
        // Glide loads the tray image URI asynchronously into the header view.
        Glide.with(this).load(stickerPack.trayImageUri).into(tray_image)

        //code for fab
        try {
            // Item 2 opens a delete confirmation and item 1 opens the editor. Any other id does
            // nothing, and exceptions while registering the listener are ignored.
            speedDial.addOnMenuItemClickListener(object : FabSpeedDial.OnMenuItemClickListener {
                public override fun onMenuItemClick(miniFab: FloatingActionButton?, label: TextView?, itemId: Int) {
                    if (itemId == 2) {
                        val dialog = AlertDialog.Builder(this@StickerPackDetailsActivity).create()
                        dialog.setTitle("Are you sure?")
                        dialog.setMessage("Deleting this package will also remove it from your WhatsApp app.")
                        // On confirm, the steps run in order: remove the pack from the store,
                        // delete its files, finish, then relaunch the list. The toolbar delete in
                        // onOptionsItemSelected repeats the same sequence.
                        dialog.setButton(DialogInterface.BUTTON_POSITIVE,"Confirm",object :DialogInterface.OnClickListener{
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                dialog.dismiss()
                                StickerPackStore.deleteStickerPack(stickerPack.identifier)
                                // Files live under filesDir/<publisher>. The whole tree is
                                // removed, but only if it exists.
                                val myDir =
                                    File(filesDir.toString(),stickerPack.publisher)
                                if (myDir.exists()) {
                                    deleteRecursively(myDir)
                                }
                                finish()
                                val i = Intent(
                                    this@StickerPackDetailsActivity,
                                    StickerPackListActivity::class.java
                                )
                                // NEW_TASK together with CLEAR_TASK clears the back stack, so the
                                // list becomes the only activity and back cannot return to the
                                // deleted pack.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                startActivity(i)

                                    Toast.makeText(this@StickerPackDetailsActivity,"Sticker Pack deleted", Toast.LENGTH_SHORT).show()

                            }
                        })
                        // Cancel only dismisses the dialog and leaves the pack untouched.
                        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancel",CancelDismissListener)
                        dialog.show()
                    }
                    else
                    if (itemId == 1){
                        val i = Intent(
                            applicationContext,
                            EditStickerActivityActivity::class.java
                        )
                        // Passes the identifier under the same key this activity reads in
                        // onCreate.
                        i.putExtra(getStickerPackKey(), stickerPack.identifier)
                        startActivity(i)
                    }
                }
            })

        } catch (e: Exception) {
        }

        this.btn_share_sticker = findViewById(R.id.btn_share_sticker)
        this.btn_delete_sticker = findViewById(R.id.btn_delete_sticker)

        // Starts with one column. globalLayoutListener replaces the span count once the list's
        // width is known.
        this.layoutManager = GridLayoutManager(this, 1)
        this.stickerList = findViewById<View>(R.id.sticker_list) as RecyclerView
        val window = this.window
        window.setNavigationBarColor(ContextCompat.getColor(this,R.color.colorPrimary))
        this.toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(this.toolbar)
        stickerList.setLayoutManager(layoutManager)
        // The listener stays registered and runs on every global layout, but it changes the grid
        // only when the computed column count differs.
        stickerList.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener)
        stickerList.addOnScrollListener(this.scrollListener)
        this.divider = findViewById(R.id.divider)
        // Guards against replacing an adapter that already exists.
        if (this.adapter == null) {
            val layoutInflater = layoutInflater
            this.adapter = StickerPreviewAdapter(
                layoutInflater,
                R.drawable.sticker_error,
                resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding),
                stickerPack, 2
            )
            stickerList.setAdapter(this.adapter)
        }
        try {
            val supportActionBarSupport = getSupportActionBar()
            if (supportActionBarSupport != null) {
                supportActionBarSupport.setDisplayHomeAsUpEnabled(showUpButton)
                // The pack name is wrapped in an HTML font tag so the action bar title renders
                // white.
                val spannedHtml = Html.fromHtml("<font color=\"#ffffff\">" + stickerPack.getNameValue() + "</font>")
                supportActionBarSupport.setTitle(spannedHtml)
            }
        } catch (e: Exception) {
        }

        // The share and add buttons share the DetailsActionClickListener class but are told apart
        // by its first argument (0 for share, 1 for add). Delete has its own listener.
        this.btn_share_sticker.setOnClickListener(DetailsActionClickListener(0, this))
        this.btn_delete_sticker.setOnClickListener(DeletePackClickListener(this))
        this.addToWhatsAppButton.setOnClickListener(DetailsActionClickListener(1, this))
        // The Handler is bound to the main looper here, so showAd runs on the UI thread 800 ms
        // after creation.
        Handler().postDelayed({AdManager.companion.showAd()}, 800)
    }


    /**
     * The banner is destroyed before super.onDestroy. The store's whole list is then serialized
     * with Gson, using UriSerializer for Uri fields, into the "stickerbook" key of the
     * "StickerMaker" preferences. apply() writes asynchronously. Any exception is swallowed, which
     * leaves the previously saved value in place.
     */
    override fun onDestroy() {
        this.adView.destroy()
        super.onDestroy()
        val stickerPacks = StickerPackStore.allStickerPacks
        try {
            val preferences = getSharedPreferences("StickerMaker", Context.MODE_PRIVATE)
            val builder = GsonBuilder()
            builder.registerTypeAdapter(Uri::class.java, UriSerializer())
            val jsonString = builder.create().toJson(stickerPacks, StickerListTypeToken().type)
            val editor = preferences.edit()
            editor.putString("stickerbook", jsonString)
            editor.apply()
        } catch (e: Exception) {
        }
    }

    /**
     * Handles three toolbar items: delete (with confirmation), edit and share. Delete and edit
     * return true to consume the event. Share falls through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == R.id.ic_delete) {
            val dialog = AlertDialog.Builder(this)
                .setNegativeButton("Cancel", NegativeDismissListener)
                .setPositiveButton("Confirm", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        StickerPackStore.deleteStickerPack(stickerPack.identifier)
                        val myDir =
                            File(filesDir.toString(),stickerPack.publisher)
                        if (myDir.exists()) {
                            deleteRecursively(myDir)
                        }
                        finish()
                        val i = Intent(this@StickerPackDetailsActivity, StickerPackListActivity::class.java)
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(i)
                        Toast.makeText(this@StickerPackDetailsActivity,"Sticker Pack deleted", Toast.LENGTH_SHORT).show()

                    }

                }).create()
            dialog.setTitle("Are you sure?")
            dialog.setMessage("Deleting this package will also remove it from your WhatsApp app.")
            dialog.show()
            return true
        } else if (item.getItemId() == R.id.action_edit) {
            val i = Intent(this, EditStickerActivityActivity::class.java)
            i.putExtra(getStickerPackKey(), stickerPack.identifier)
            startActivity(i)
            return true
        } else if (item.getItemId() == R.id.ic_share) {
            var whatsappInstalled: Boolean
            // getPackageInfo throws NameNotFoundException when the package is absent, so the
            // try/catch acts as an install check.
            try {
                getPackageManager().getPackageInfo("com.whatsapp",
                        PackageManager.GET_ACTIVITIES)
                whatsappInstalled = true
            } catch (e: PackageManager.NameNotFoundException) {
                whatsappInstalled = false
            }

            if (whatsappInstalled) {
                // The exporter is started only when the package was found. Otherwise a toast asks
                // the user to install it.
                StickerPackExporter(this, stickerPack).execute()
            } else {
                Toast.makeText(this, "Please Install Whatsapp First", Toast.LENGTH_SHORT).show()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onItemClick(view: View?, position: Int) {}

    /**
     * Deletes depth-first, removing children before their parent because File.delete fails on a
     * non-empty directory. The boolean results are ignored.
     */
    fun deleteRecursively(file: File) {
        if (file.isDirectory) {
            for (child in file.listFiles()) deleteRecursively(child)
        }
        file.delete()
    }

    /**
     * super is not called. Back instead relaunches the list activity with the task cleared,
     * matching the navigation after a delete.
     */
    override fun onBackPressed() {
        val i = Intent(this, StickerPackListActivity::class.java)
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(i)

    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.toolbar, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * cancel(true) may interrupt the background check. A cancelled AsyncTask skips onPostExecute,
     * so a result that arrives after pause never touches the views.
     */
    override fun onPause() {
        super.onPause()
        if (!this.validationTask.isCancelled) {
            this.validationTask.cancel(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // A fresh task is created on every resume because an AsyncTask instance can execute only
        // once. This re-checks the whitelist each time the screen returns.
        this.validationTask = PackValidationTask(this)
        // The spread passes the pack as the single vararg element, read as args[0] in
        // doInBackground.
        this.validationTask.execute(*arrayOf(this.stickerPack))
    }



    /**
     * Holds the activity through a WeakReference so a slow check does not keep a destroyed
     * activity alive. Every use checks the reference for null.
     */
    class PackValidationTask(activity: StickerPackDetailsActivity) :
        AsyncTask<Any, Any, Any>() {
        private val activityRef: WeakReference<StickerPackDetailsActivity>

        init {
            this.activityRef = WeakReference<StickerPackDetailsActivity>(activity)
        }

        /**
         * Returns false when the pack or the activity is missing, which leads onPostExecute to
         * show the add button.
         */
        override fun doInBackground(vararg args: Any): Any {
            val stickerPack = args[0] as StickerPack?
            if (stickerPack != null) {
                val activity = this.activityRef.get()
                if (activity != null) {
                    return StickerPackValidator.isWhitelisted(activity, stickerPack!!.getIdentifierValue())
                }
            }
            return false
        }

        /**
         * Runs on the main thread. A whitelisted pack hides the add button and shows the
         * already-added text; otherwise the reverse. Nothing happens if the activity is gone.
         */
        override fun onPostExecute(result: Any) {
            val isWhitelisted = result as Boolean
            val activity = this.activityRef.get()
            if (activity == null) {
                return
            }
            if (isWhitelisted) {
                activity.addToWhatsAppButton.setVisibility(View.GONE)
                activity.alreadyAddedText.setVisibility(View.VISIBLE)
                return
            }
            activity.addToWhatsAppButton.setVisibility(View.VISIBLE)
            activity.alreadyAddedText.setVisibility(View.GONE)
        }
    }

    companion object {

        /**
         * Runs when the companion class is initialized, before this activity inflates any layout,
         * so vector drawables can be loaded from resources on older platforms.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        fun getShowUpButtonKey(): String {
            return "show_up_button"
        }

        /**
         * The same key is used to read the pack id in onCreate and to pass it to the edit screen.
         */
        fun getStickerPackKey(): String {
            return "sticker_pack"
        }
        fun getStickerPackIdKey(): String {
            return "sticker_pack_id"
        }
        fun getPositionKey(): String {
            return "position"
        }
    }

    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Integer division floors the result. For example, a width of 1080 px with a 270 px
            // image size gives 4 columns, and 1000 px gives 3.
            val columnCount = (this@StickerPackDetailsActivity.stickerList.width
                    / this@StickerPackDetailsActivity.stickerList.context.resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_size))
            if (this@StickerPackDetailsActivity.columnCount != columnCount) {
                this@StickerPackDetailsActivity.layoutManager.setSpanCount(columnCount)
                this@StickerPackDetailsActivity.columnCount = columnCount
                if (this@StickerPackDetailsActivity.adapter != null) {
                    // The adapter is told to rebind after a span change so the items are laid out
                    // in the new column count.
                    this@StickerPackDetailsActivity.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // computeVerticalScrollOffset is greater than 0 only when content has scrolled off the
        // top. The divider becomes INVISIBLE rather than GONE, so the layout does not shift.
        fun updateDividerVisibility(recyclerView: RecyclerView) {
            val showDivider =
                recyclerView.computeVerticalScrollOffset() > 0
            if (divider != null) {
                divider!!.setVisibility(if (showDivider) View.VISIBLE else View.INVISIBLE)
            }
        }

        // Updating on both the state change and each scroll step keeps the divider in sync during
        // flings and when scrolling settles.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            this.updateDividerVisibility(recyclerView)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            this.updateDividerVisibility(recyclerView)
        }
    }


    /**
     * The when branches are checked in order. Any request code other than 200 only opens
     * SharePromptDialog, and only for code 987. For 200, a result of 0 (RESULT_CANCELED) shows the
     * "validation_error" extra as a long toast if one is present. RESULT_OK does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode != 200 -> {
                if (requestCode == 987) {
                    var addStickerPackDialog = SharePromptDialog()
                    addStickerPackDialog.show(getSupportFragmentManager(), "add_photo_dialog_fragment")
                }
            }
            resultCode == 0 -> run {
                data?.getStringExtra("validation_error")?.let {
                    Toast.makeText(this, it, Toast.LENGTH_LONG).show()
                }
            }
            resultCode == Activity.RESULT_OK -> {
            }
        }
    }

    /**
     * Dismisses the dialog without any other effect. It is used by the builder-made toolbar delete
     * dialog.
     */
    private object NegativeDismissListener : DialogInterface.OnClickListener{
        public override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Does the same dismiss-only work for the Cancel button on the speed-dial delete dialog.
     */
    private object CancelDismissListener : DialogInterface.OnClickListener {
        public override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
