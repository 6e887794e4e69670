/*
 * Lets the user build a new sticker pack from images on the device. A background task collects
 * every image path into newPack, which is shown with a null add-image tile at index 0; chosen
 * images collect in stickers/selectedPack and appear in a second grid with a count out of 30.
 * Tapping the tile offers gallery or camera, and the chosen image then passes through ImageCropper
 * (request 420) and EditImageActivity (222) before its edited path is appended.
 * SaveStickerPackTask writes the chosen images as WEBP files under the app's files directory,
 * registers the pack in StickerPackStore and stores all packs as JSON under "stickerbook". onPause
 * stores them the same way.
 */
package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.CreateActionClickListener
import app.sticker.adapters.StickerPreviewAdapter
import app.sticker.adapters.UpdatedStickerPreviewAdapter
import app.sticker.data.AdManager
import app.sticker.data.ImageFolderLoader
import app.sticker.data.StickerImage
import app.sticker.data.StickerImageSaver
import app.sticker.data.StickerListTypeToken
import app.sticker.data.StickerPack
import app.sticker.data.StickerPackStore
import app.sticker.data.UriSerializer
import com.google.gson.GsonBuilder
import com.dorrelin.photoeditor.EditImageActivity
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import util.log.DebugLog

/**
 * Listens to both preview adapters. The two-argument onItemClick handles taps on the source list.
 * The overload with a delete flag asks before removing an entry from selectedPack.
 */
class CreateStickerPacks : AppCompatActivity(), StickerPreviewAdapter.ItemClickListener,
    UpdatedStickerPreviewAdapter.UpdatedItemClickListener {

    /**
     * Set to this in onCreate; the nested listener classes read it through their activity
     * reference.
     */
    lateinit var context: Context

    /**
     * Shows newPack, the source images, in a horizontal list. Like the other views here it is
     * assigned only in initViews, which runs after LoadStickersTask finishes, so reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var oldStickerList: RecyclerView
    /**
     * Shows selectedPack, the chosen stickers, in the grid laid out by gridLayoutManager.
     */
    lateinit var addStickerList: RecyclerView
    /**
     * Its span count starts at 1 and is reset by layoutListener whenever the computed column count
     * changes.
     */
    lateinit var gridLayoutManager: GridLayoutManager
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var addAdapter: UpdatedStickerPreviewAdapter
    lateinit var listAdapter: StickerPreviewAdapter
    /**
     * Only holds the source image list; after initViews index 0 is null and serves as the
     * add-image tile.
     */
    lateinit var newPack: StickerPack
    /**
     * Each add assigns the stickers list to selectedPack.stickers, so after any add both names
     * refer to the same list.
     */
    lateinit var selectedPack: StickerPack
    lateinit var tickButton: Button
    lateinit var backButton: ImageView
    /**
     * One dialog reused for the gallery/camera chooser. Its content view is set again every time
     * position 0 is tapped, and it is cancelled once a source is chosen.
     */
    lateinit var dialog : Dialog
    lateinit var packNameInput: EditText
    lateinit var stickers: ArrayList<StickerImage>
    lateinit var sizeText : TextView
    /**
     * Ends with a slash, so appending "File1.jpg" gives the capture file path, for example
     * ".../Pictures/picFolder/File1.jpg". Set in initViews.
     */
    lateinit var folderPath : String
    /**
     * File Uri the camera writes to; read back on result 987 and handed to ImageCropper.
     */
    lateinit var cameraUri : Uri
    /**
     * Cropped image Uri from result 420. It keeps its earlier value when that result carries no
     * intent.
     */
    lateinit var editUri : Uri
    /**
     * Last span count applied by layoutListener. Starting at 0 means the first layout pass with a
     * non-zero width applies its value.
     */
    var columnCount = 0
    lateinit var adView: AdView

    companion object {
        /**
         * Posted from onCreate with an 800 ms delay to start loading an interstitial through
         * AdManager.
         */
        object AdLoadRunnable : Runnable{
            override fun run(){
                AdManager.companion.loadInterstitialAd()
            }
        }
    }

    /**
     * Stateless; serves as the "No" button of the delete confirmation.
     */
    object CancelDialogListener : DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }
    }

    /**
     * Consumes only the back key by cancelling the dialog; any other key returns false so normal
     * handling continues.
     */
    object BackKeyListener : DialogInterface.OnKeyListener{
        override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent?): Boolean {
            if ((keyCode != KeyEvent.KEYCODE_BACK)) {
                return false
            } else {
                dialog.cancel()
                return true
            }
        }

    }

    /**
     * Buttons of the chooser dialog. Mode 0 opens the gallery picker with request 123. Mode 1
     * launches the camera with request 987 when the permission is granted; otherwise it requests
     * the permission with code 134, and onRequestPermissionsResult repeats the same capture steps.
     * Any other mode throws.
     */
    class PickSourceListener(
        private val mode: Int,
        private val packs : CreateStickerPacks
    ) : View.OnClickListener{
        override fun onClick(view: View?) {
            when(mode){
                0 -> {
                    val intent = Intent(Intent.ACTION_PICK)
                    intent.type = "image/*"
                    packs.startActivityForResult(intent, 123)
                    packs.dialog.cancel()
                }

                1 -> {
                    val context = packs.context
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                        // The same file name is used for every capture, so each photo replaces the
                        // previous one.
                        val file = File("${packs.folderPath}File1.jpg")
                        try{
                            file.createNewFile()
                        }catch (e : IOException){
                            e.printStackTrace()
                        }

                        try{
                            val builder = StrictMode.VmPolicy.Builder()
                            StrictMode.setVmPolicy(builder.build())
                            packs.cameraUri = Uri.fromFile(file)
                            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, packs.cameraUri)
                            packs.startActivityForResult(intent, 987)
                        }catch (ignore: Exception){}

                        // Runs even when launching the camera threw, because that exception is
                        // swallowed above.
                        packs.dialog.cancel()
                    }else packs.requestPermissions(arrayOf(Manifest.permission.CAMERA),134)
                }

                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Answers the "edit this image?" prompt for the source item at position. Mode 0 (Yes) sends
     * the image to ImageCropper with request 420. Mode 1 (No) appends it unedited to the chosen
     * stickers and refreshes the grid.
     */
    class StickerChoiceListener(
        private val mode: Int,
        private val position: Int,
        private val packs: CreateStickerPacks
    ) : DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface?, which: Int) {
            when(mode){
                0 -> {
                    dialog!!.cancel()
                    // Position counts the null tile, so position n reads newPack.stickers[n], the
                    // entry the adapter showed. Its stored path is turned into a file Uri string
                    // for the cropper.
                    val uri = "file:///" + packs.newPack.getSticker(position)!!.imageFileName
                    val intent = Intent(packs, ImageCropper::class.java)
                    intent.data = Uri.parse(uri)
                    packs.startActivityForResult(intent, 420)
                }

                1 -> {
                    dialog!!.cancel()
                    val sticker = StickerImage()
                    sticker.imageFileName = packs.newPack.getSticker(position)!!.imageFileName
                    packs.stickers.add(sticker)
                    packs.selectedPack.stickers = packs.stickers
                    // A new adapter is built on every change instead of updating the old one, then
                    // the list scrolls to the last item. The counter shows the sticker count
                    // against 30.
                    packs.addAdapter = UpdatedStickerPreviewAdapter(packs.layoutInflater, R.drawable.sticker_error, packs.resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_size), packs.resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), packs.selectedPack, 1)
                    packs.addStickerList.adapter = packs.addAdapter
                    packs.addStickerList.scrollToPosition(packs.addAdapter.itemCount - 1)
                    packs.sizeText.text = "${packs.selectedPack.getStickerCount()}/30"
                    packs.addAdapter.notifyDataSetChanged()
                }

                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Buttons of the dialog shown on result 999; both read the image path from the intent extra
     * keyed by the EditImagePath string resource. Mode 0 (btn_no) adds that path as a sticker.
     * Mode 1 (btn_yes) sends it back to ImageCropper for another crop. Both dismiss the dialog.
     */
    class ImagePickResultListener(
        private val mode: Int,
        private val packs: CreateStickerPacks,
        private val intent: Intent,
        private val dialog: Dialog
    ) : View.OnClickListener{
        override fun onClick(view: View?) {
            when(mode){
                0 -> {
                    val sticker = StickerImage()
                    sticker.imageFileName = intent.getStringExtra(packs.getString(R.string.EditImagePath))
                    packs.stickers.add(sticker)
                    packs.selectedPack.stickers = packs.stickers
                    packs.addAdapter = UpdatedStickerPreviewAdapter(packs.layoutInflater, R.drawable.sticker_error, packs.resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_size), packs.resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), packs.selectedPack, 1)
                    packs.addStickerList.adapter = packs.addAdapter
                    packs.addStickerList.scrollToPosition(packs.addAdapter.itemCount - 1)
                    packs.sizeText.text = "${packs.selectedPack.getStickerCount()}/30"
                    packs.addAdapter.notifyDataSetChanged()
                    dialog.dismiss()
                }

                1 -> {
                    val imagePath = intent.getStringExtra(packs.getString(R.string.EditImagePath))
                    val uri = "file:///" + imagePath
                    val cropIntent = Intent(packs, ImageCropper::class.java)
                    cropIntent.data = Uri.parse(uri)
                    packs.startActivityForResult(cropIntent, 420)
                    dialog.dismiss()
                }

                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Both callbacks are empty, so attaching it to the lists in initViews changes no behaviour.
     */
    class StickerScrollListener : RecyclerView.OnScrollListener(){
        override fun onScrollStateChanged(view: RecyclerView, newState: Int) {}
        override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {}
    }
    val scrollListener : RecyclerView.OnScrollListener? = StickerScrollListener()

    // Adjusts the grid span count to the available width
    val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener{
        // Registered on both lists but measures only oldStickerList: columns = list width /
        // sticker image size. For example, 1080 px and 216 px give 5. Work is done only when the
        // value differs from columnCount, so repeated layout passes don't keep resetting the grid.
        // It notifies listAdapter, while the span count belongs to addStickerList's manager.
        override fun onGlobalLayout() {
            val minimumWidth = oldStickerList.context.resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_size)
            val w = oldStickerList.width / minimumWidth
            if(columnCount != w){
                gridLayoutManager.spanCount = w
                columnCount = w
                listAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Existing packs are loaded before the default name is built, so N in "Sticker Pack N" is the
     * stored count + 1; three saved packs give "Sticker Pack 4". The list views wait for
     * LoadStickersTask.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_sticker_pack)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        StickerPackStore.loadStickerPacks(this)
        context = this

        dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)

        packNameInput = findViewById(R.id.et_set_foler_create_sticker)
        val size = StickerPackStore.allStickerPacks.size + 1
        packNameInput.setText("Sticker Pack $size")
        sizeText = findViewById(R.id.pack_size_updated)
        stickers= ArrayList()
        tickButton = findViewById(R.id.iv_tick_create_sticker)
        backButton = findViewById(R.id.iv_back_create_sticker)
        selectedPack = StickerPack("","","","")
        // newPack gets an empty list here so initViews can still insert the null tile when the
        // folder scan finds nothing.
        newPack = StickerPack("","","","")
        newPack.stickers = ArrayList()

        // Scans image folders off the main thread; its onPostExecute calls initViews.
        LoadStickersTask().execute()

        tickButton.setOnClickListener(CreateActionClickListener(0, this@CreateStickerPacks))
        backButton.setOnClickListener(CreateActionClickListener(1,this))

        // The banner is added to banner_container and loaded right away; onDestroy releases it.
        adView = AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50)
        val adContainerLayout = findViewById<View>(R.id.banner_container) as LinearLayout
        adContainerLayout.addView(adView)
        adView.loadAd()

        // A Handler built with no looper uses the current thread's looper, here the main thread's.
        Handler().postDelayed(AdLoadRunnable, 800)
    }

    /**
     * Writes every pack in StickerPackStore as JSON, with Uri fields going through UriSerializer,
     * under "stickerbook" in the "StickerMaker" preferences. The format matches what
     * SaveStickerPackTask writes after a successful save. Any exception is swallowed.
     */
    override fun onPause() {
        super.onPause()
        val packList = StickerPackStore.allStickerPacks
        try {
            val preference =
                getSharedPreferences("StickerMaker", Context.MODE_PRIVATE)
            val gsonBuilders = GsonBuilder().registerTypeAdapter(
                Uri::class.java,
                UriSerializer()
            )
            val gson = gsonBuilders.create()
            val json = gson.toJson(packList, StickerListTypeToken().type)
            val editor: SharedPreferences.Editor = preference.edit()
            editor.putString("stickerbook", json)
            editor.apply()
        } catch (e: Exception) {
        }

    }

    /**
     * Handles code 134, the camera permission asked for by PickSourceListener mode 1. When it is
     * granted, the capture steps of that listener run again and the chooser dialog is closed; a
     * denial only shows a toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when(requestCode){
            134 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    val file = File("$folderPath" + "File1.jpg")
                    try{
                        file.createNewFile()
                    }catch (ignore : IOException){}

                    val builder = StrictMode.VmPolicy.Builder()
                    StrictMode.setVmPolicy(builder.build())
                    cameraUri = Uri.fromFile(file)
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                    startActivityForResult(intent, 987)

                    dialog.cancel()
                    if (dialog.isShowing) dialog.cancel()
                }else Toast.makeText(this, "Camera permission denied.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Chains the image flow by request code. Gallery (123) and camera (987) results go to
     * ImageCropper (420). An OK crop opens EditImageActivity (222), and its "path" extra is
     * appended as a sticker. Result 999 shows the add-or-crop-again dialog, and 124 restarts at
     * the pack list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 222 && resultCode == RESULT_OK){
            val path = data!!.getStringExtra("path")
            val sticker = StickerImage()
            sticker.imageFileName = path
            stickers.add(sticker)
            selectedPack.stickers = stickers
            addAdapter = UpdatedStickerPreviewAdapter(layoutInflater, R.drawable.sticker_error, resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_size), resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), selectedPack, 1)
            addStickerList.adapter = addAdapter
            addStickerList.scrollToPosition(addAdapter.itemCount - 1)
            sizeText.text = "${selectedPack.getStickerCount()}/30"
            addAdapter.notifyDataSetChanged()
        } else if (requestCode == 222 && resultCode == RESULT_CANCELED){
            Log.i("onActivityResult", "onActivityResult: result canceled ")
        }else if (requestCode == 123){
            if (data != null){
                // A cancelled pick, or one with no data Uri, falls through without doing anything.
                if (requestCode == 123 && resultCode == RESULT_OK){
                    if (data.data != null){
                        data.data?.let {uri ->
                            Log.i("onActivityResult", "onActivityResult: $uri")
                            val intent = Intent(this, ImageCropper::class.java)
                            intent.data = uri
                            startActivityForResult(intent,420)
                        }
                    }
                }
            }
        }else if (requestCode == 124){
            val intent = Intent(context,StickerPackListActivity::class.java)
            // CLEAR_TASK with NEW_TASK empties the back stack, so StickerPackListActivity becomes
            // the only activity in the new task.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }else if (requestCode == 420){
            when(resultCode){
                // A cancelled crop ends the chain with no sticker added.
                RESULT_CANCELED -> return
                RESULT_OK -> {
                    if (data != null) editUri = data.data!!
                    val intent = Intent(this, EditImageActivity::class.java)
                    intent.data = editUri
                    startActivityForResult(intent,222)
                }
            }
        }else if (requestCode == 999){
            when(resultCode){
                RESULT_OK -> {
                    // An OK result with no intent is ignored, since both dialog buttons read the
                    // image path from that intent.
                    if (data == null) return
                    val dialog = Dialog(this)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setCancelable(false)
                    dialog.setContentView(R.layout.layout_dialog_pick)
                    val cancel = dialog.findViewById<Button>(R.id.btn_no)
                    cancel.setOnClickListener(ImagePickResultListener(0, this, data, dialog))
                    val ok = dialog.findViewById<Button>(R.id.btn_yes)
                    ok.setOnClickListener(ImagePickResultListener(1, this, data, dialog))
                    dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                    dialog.show()
                }
            }
        }else if (requestCode == 987 && resultCode == RESULT_OK) {
            val intent = Intent(this, ImageCropper::class.java)
            intent.data = cameraUri
            startActivityForResult(intent,420)
        }
    }

    /**
     * Must run after LoadStickersTask has filled newPack, because the source adapter is built on
     * that list. It sets every field through packs, the same activity. It also sets folderPath and
     * creates Pictures/picFolder for camera captures.
     */
    fun initViews(packs : CreateStickerPacks) {
        val size = packs.resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_size)
        val padding = packs.resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding)
        packs.addAdapter = UpdatedStickerPreviewAdapter(packs.layoutInflater, R.drawable.sticker_error, size, padding, packs.selectedPack, 1)
        packs.linearLayoutManager = LinearLayoutManager(packs, LinearLayoutManager.HORIZONTAL, false)
        packs.gridLayoutManager = GridLayoutManager(packs, 1)
        packs.oldStickerList = packs.findViewById(R.id.sticker_list_old)
        packs.addStickerList = packs.findViewById(R.id.sticker_list_add)

        packs.oldStickerList.layoutManager = packs.linearLayoutManager
        // Both lists share one layout listener, which recomputes columns from oldStickerList's
        // width.
        packs.oldStickerList.viewTreeObserver.addOnGlobalLayoutListener(packs.layoutListener)
        scrollListener?.let { packs.oldStickerList.addOnScrollListener(it) }

        packs.addStickerList.viewTreeObserver.addOnGlobalLayoutListener(packs.layoutListener)
        scrollListener?.let { packs.addStickerList.addOnScrollListener(it) }
        packs.addStickerList.layoutManager = packs.gridLayoutManager

        // Inserting null shifts every source image up by one; onItemClick treats position 0 as the
        // add-image tile.
        packs.newPack.stickers.add(0, null)
        val previewAdapter = StickerPreviewAdapter(packs.layoutInflater, R.drawable.sticker_error, size, padding, packs.newPack, 1)
        packs.listAdapter = previewAdapter
        packs.oldStickerList.adapter = previewAdapter
        packs.folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/picFolder/"
        val folder = File(packs.folderPath)
        folder.mkdirs()
    }

    /**
     * Position 0 is the null tile and opens the gallery/camera chooser. Any other position asks
     * whether to edit that image first.
     */
    override fun onItemClick(view: View?, position: Int) {
        if (position == 0){
            dialog.setContentView(R.layout.layout_dialog_pic_image)
            val galleryButton = dialog.findViewById<LinearLayout>(R.id.liner_pick_gallery)
            galleryButton.setOnClickListener(PickSourceListener(0, this))
            val cameraButton = dialog.findViewById<LinearLayout>(R.id.liner_pick_custom)
            cameraButton.setOnClickListener(PickSourceListener(1, this))
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.show()
        }else{
            val builder = AlertDialog.Builder(this)
            builder.setMessage("Do you want to edit this image ?.")
            builder.setCancelable(true)
            builder.setPositiveButton("Yes", StickerChoiceListener(0, position, this))
            builder.setNegativeButton("No", StickerChoiceListener(1, position, this))
            builder.create().show()
        }
    }

    /**
     * On "Yes" the sticker at position is removed from selectedPack, the grid adapter is rebuilt,
     * and the counter is updated. "No" or the back key just closes the prompt.
     */
    override fun onItemClick(view: View?, position: Int, delete: Boolean) {
        val builder = AlertDialog.Builder(this)
        builder.setNegativeButton("No", CancelDialogListener)
        builder.setTitle("You sure Wants to delete this sticker?")
        builder.setPositiveButton("Yes", object : DialogInterface.OnClickListener{
            override fun onClick(dialog: DialogInterface?, which: Int) {
                selectedPack.removeSticker(position)
                addAdapter = UpdatedStickerPreviewAdapter(layoutInflater, R.drawable.sticker_error, resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_size), resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), selectedPack, 1)
                addStickerList.adapter = addAdapter
                addStickerList.scrollToPosition(addAdapter.itemCount - 1)
                sizeText.text = "${selectedPack.getStickerCount()}/30"
                addAdapter.notifyDataSetChanged()
            }
        })
        builder.setOnKeyListener(BackKeyListener)
        val alert = builder.create()
        alert?.let {
            alert.show()
            // Buttons exist only after show(), so they are recoloured here rather than on the
            // builder.
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBlue))
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBlue))
        }
    }

    /**
     * Writes a 256x256 WEBP; SaveStickerPackTask uses it for the tray icon. The input is copied to
     * a mutable ARGB_8888 bitmap so pixels can be edited. Quality then drops by 10 per pass until
     * the output is under 50,000 bytes. Because bSize/1000 uses integer division, 49,999 bytes
     * stops the loop and 50,000 does not. For example, 120,000 bytes at 100 leads to another pass
     * at 90, and 40,000 there stops it, so the 90-quality bytes are written.
     */
    fun saveWebp(file: File?, bitmap: Bitmap?) {
        var scaledBitmap : Bitmap? = null
        var bArray: ByteArrayOutputStream? = null
        // Throws if the caller passes a bitmap that failed to decode.
        val mutableBitmap = bitmap!!.copy(Bitmap.Config.ARGB_8888, true)!!
        val pixel = mutableBitmap.getPixel(0, 0)
        // A white top-left pixel means a white background: make all white pixels transparent
        if (pixel == Color.WHITE){
            try {
                // Only exact white changes; near-white pixels stay opaque. The scan order doesn't
                // matter because each pixel is handled on its own.
                var i = mutableBitmap.width - 1
                while (i >= 0) {
                    var j = mutableBitmap.height - 1
                    while (j >= 0) {
                        if (mutableBitmap.getPixel(i, j) == Color.WHITE) mutableBitmap.setPixel(
                            i,
                            j,
                            Color.TRANSPARENT
                        )
                        --j
                    }
                    --i
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

        val fos : FileOutputStream? = try {
            FileOutputStream(file)
        }catch (e : FileNotFoundException){
            e.printStackTrace()
            null
        }
        scaledBitmap = Bitmap.createScaledBitmap(mutableBitmap,256, 256, true)
        var quality = 100
        // The start value makes the loop run at least once, so bArray is always filled before the
        // write.
        var bSize = 100000
        var bSizeDiv = bSize / 1000
        // Lower the WEBP quality until the output is below 50 KB
        while (bSizeDiv >= 50) {
            bArray = ByteArrayOutputStream()
            scaledBitmap.compress(Bitmap.CompressFormat.WEBP, quality, bArray)
            bSize = bArray.toByteArray().size
            quality -= 10
            bSizeDiv = bSize / 1000
        }

        try {
            fos!!.write(bArray!!.toByteArray())
            fos.close()
            scaledBitmap.recycle()
        }catch (e : IOException){
            e.printStackTrace()
        }
    }

    inner class SaveStickerPackTask(
        var context: Context?,
        var folderName : String?,
        var pack: StickerPack?
    ) : AsyncTask<Void, Void, Array<String?>>(){

        /**
         * Created with the activity, so the task must be built on the main thread while the
         * activity is alive.
         */
        val progressDialog = ProgressDialog(this@CreateStickerPacks)

        init {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog.setCancelable(false)
            progressDialog.setCanceledOnTouchOutside(false)
            progressDialog.setMessage("Loading...")
        }

        /**
         * Returns three slots: [0] a new random pack identifier, [1] the trimmed folder name, [2]
         * "NoError" or "Error". Any exception in the loop leaves [2] as "Error" and skips adding
         * the pack.
         */
        override fun doInBackground(vararg params: Void?): Array<String?> {
            val result = Array<String?>(3) {null}
            try{
                val filesDir = context!!.filesDir.toString()
                // The folder sits in internal storage and is named by the trimmed pack name. The
                // same name reuses the folder, so File0.WEBP and the other files are overwritten.
                val packFolder = File(filesDir, folderName!!.trim())
                if (!packFolder.exists()) packFolder.mkdirs()
                val options = BitmapFactory.Options()
                options.inPreferredConfig = Bitmap.Config.ARGB_8888

                val loadedPack = pack!!
                var i = 0
                var stickerPack : StickerPack? = null
                // With an empty sticker list the loop never runs, stickerPack stays null,
                // and the !! below throws. The catch then reports "Error".
                while (i < loadedPack.stickers.size) {
                    // Each entry must be a StickerImage; a null entry makes the cast throw, and
                    // the catch reports Error.
                    val sticker = loadedPack.stickers[i] as StickerImage
                    val imageFileName = sticker.imageFileName
                    val decodedImage = BitmapFactory.decodeFile(File(imageFileName).absolutePath, options)
                    val webpFile = File(packFolder, "File" + i + ".WEBP")
                    // The first image also becomes the tray icon. This step also creates the pack,
                    // using the folder name as both name and publisher and linking to this app's
                    // store listing by package name.
                    if (i == 0){
                        val trayFile = File(packFolder, "FileIcon.WEBP")
                        val stickerPackIdentifier = UUID.randomUUID().toString()
                        result[0] = stickerPackIdentifier
                        result[1] = folderName!!.trim()
                        saveWebp(trayFile, decodedImage)
                        stickerPack = StickerPack(
                            stickerPackIdentifier,
                            folderName!!.trim(),
                            folderName!!.trim(),
                            Uri.fromFile(trayFile),
                            "",
                            "",
                            "",
                            ""
                        )
                        stickerPack.androidPlayStoreLink1 = "https://play.google.com/store/apps/details?id=" + this@CreateStickerPacks.packageName
                    }
                    // The sticker's file name comes from its index, so the third image becomes
                    // File2.WEBP.
                    StickerImageSaver.saveStickerImage(decodedImage, webpFile)
                    stickerPack!!.addSticker(Uri.fromFile(webpFile))
                    // Each decoded bitmap is freed before the next decode to keep memory use to
                    // one image at a time.
                    decodedImage.recycle()
                    i++
                }
                // The pack is added only in memory here; onPostExecute persists the list.
                StickerPackStore.allStickerPacks.add(stickerPack!!)
                result[2] = "NoError"
                return result
            }catch (e : IllegalStateException){
                DebugLog.log(e.message + "99999999")
                result[2] = "Error"
            } catch (e : Exception){
                DebugLog.log(e.message + "99999999")
                result[2] = "Error"
            }
            return result
        }

        override fun onPreExecute() {
            super.onPreExecute()
            if(!progressDialog.isShowing) progressDialog.show()
        }

        /**
         * context must be an Activity, because of the cast. On "Error" a toast is shown. On
         * "NoError" all packs are stored as JSON and StickerPackDetailsActivity opens with
         * identifier result[0], then this activity finishes.
         */
        override fun onPostExecute(result: Array<String?>?) {
            val activity: Activity = context as Activity
            if (!activity.isFinishing && progressDialog.isShowing) progressDialog.dismiss()
            if (result!![2] == "Error") Toast.makeText(context, getString(R.string.create_sticker_pack_toast), Toast.LENGTH_SHORT).show()
            else if (result[2]!!.contains("NoError")) {
                try{
                    val preference =
                        context!!.getSharedPreferences("StickerMaker", Context.MODE_PRIVATE)
                    val gsonBuilders = GsonBuilder().registerTypeAdapter(
                        Uri::class.java,
                        UriSerializer()
                    )
                    val gson = gsonBuilders.create()
                    val json = gson.toJson(StickerPackStore.allStickerPacks, StickerListTypeToken().type)
                    val editor: SharedPreferences.Editor = preference.edit()
                    editor.putString("stickerbook", json)
                    editor.apply()
                }catch (ignore: Exception){}
                val intent = Intent(context, StickerPackDetailsActivity::class.java)
                intent.putExtra("show_up_button", true)
                intent.putExtra("sticker_pack", result[0])
                context!!.startActivity(intent)
                finish()
            }
            super.onPostExecute(result)
        }
    }

    inner class LoadStickersTask() : AsyncTask<Void, Void, Void>(){
        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Every image path from every folder is wrapped in a StickerImage. Only newPack is
         * touched, and the views are not read until onPostExecute.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            val folders = ImageFolderLoader.loadImageFolders(this@CreateStickerPacks)
            if (folders != null) {
                val stickerImages = ArrayList<StickerImage>()
                for (i1 in folders.indices){
                    for (i2 in 0 until folders[i1].imagePaths.size){
                        val imgFile = StickerImage()
                        imgFile.imageFileName = folders[i1].imagePaths[i2]
                        stickerImages.add(imgFile)
                    }
                }
                // The image paths from every folder are flattened into one list in folder order.
                // If the loader returns null, newPack keeps the empty list set in onCreate.
                newPack.stickers = stickerImages
            }
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            // Runs on the main thread, so building the lists and adapters here is allowed.
            initViews(this@CreateStickerPacks)
        }
    }

    override fun onDestroy() {
        // Releases the banner before the activity is torn down.
        adView.destroy()
        super.onDestroy()
    }
}
