package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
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

import com.dorrelin.photoeditor.EditImageActivity
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.R
import app.sticker.adapters.StickerPreviewAdapter
import app.sticker.adapters.UpdatedStickerPreviewAdapter
import app.sticker.data.ImageFolderLoader
import app.sticker.data.ImageFolder
import app.sticker.data.StickerImage
import app.sticker.data.StickerImageSaver
import app.sticker.data.StickerListTypeToken
import app.sticker.data.StickerPack
import app.sticker.data.StickerPackStore
import app.sticker.data.UriPathResolver
import app.sticker.data.UriSerializer
import com.google.gson.GsonBuilder

import java.io.File
import java.io.IOException
import java.util.Random
import util.log.DebugLog

class EditStickerActivityActivity : AppCompatActivity(), StickerPreviewAdapter.ItemClickListener,
    UpdatedStickerPreviewAdapter.UpdatedItemClickListener {

    lateinit var adView: AdView
    lateinit var countText: TextView
    lateinit var packNameEdit: EditText
    var spanCount = 0
    lateinit var gridLayoutManager: GridLayoutManager
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var confirmImage: ImageView
    lateinit var backImage: ImageView
    lateinit var updateImage: ImageView
    lateinit var stickerAdapter: StickerPreviewAdapter
    lateinit var editAdapter: UpdatedStickerPreviewAdapter
    lateinit var oldStickerList: RecyclerView
    lateinit var newStickerList: RecyclerView
    lateinit var pickerDialog: Dialog
    lateinit var tempPack: StickerPack
    lateinit var appContext: Context
    lateinit var picFolderPath: String
    lateinit var cameraUri: Uri
    lateinit var originalPack: StickerPack
    lateinit var stickerPack: StickerPack
    var pendingReplace = false
    var selectedPosition = -1

    val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, i: Int, i2: Int) {}
        override fun onScrollStateChanged(recyclerView: RecyclerView, i: Int) {}
    }

    /**
     * Both lists register this listener, but it measures only oldStickerList's width and applies
     * the result to gridLayoutManager, which newStickerList uses. For example, a 1080 px wide list
     * with 90 px images gives 12 columns. The count changes only when that quotient changes, so
     * repeated layout passes don't re-bind the adapter.
     */
    val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val context = oldStickerList.context
            val spanCount = oldStickerList.width / context.resources.getDimensionPixelSize(
                R.dimen.sticker_pack_details_image_size
            )
            if (this@EditStickerActivityActivity.spanCount != spanCount) {
                gridLayoutManager.setSpanCount(spanCount)
                this@EditStickerActivityActivity.spanCount = spanCount
                stickerAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        super.onActivityResult(i, i2, intent)
        // The chain runs gallery pick (123) or camera capture (989), then ImageCropper (420), then
        // EditImageActivity (222), which finally saves the sticker. A cancelled crop
        // (RESULT_CANCELED, 0) ends the chain.
        if (i == 420) {
            if (i2 == 0) {
                return
            }
            if (i2 == -1 && intent != null) {
                val intent2 = Intent(this, EditImageActivity::class.java)
                intent2.data = intent.data
                startActivityForResult(intent2, 222)
            }
        } else if (i == 222 && i2 == -1 && intent != null) {
            // pendingReplace and selectedPosition are set by the tap-to-edit path. Here the old
            // file is deleted and its entry is removed before the edited image is appended. Both
            // flags are then reset, so the next result only appends.
            if (pendingReplace && selectedPosition != -1) {
                val file = File(
                    appContext.filesDir.toString(),
                    stickerPack.getPublisher()
                )
                val pathFromUri: String = UriPathResolver.getPathFromUri(
                    this@EditStickerActivityActivity,
                    stickerPack.getSticker(selectedPosition)!!.getUri()
                )
                val file2 = File(file, File(pathFromUri).name)
                if (file2.exists()) {
                    file2.delete()
                }
                originalPack.removeSticker(selectedPosition)
                pendingReplace = false
                selectedPosition = -1
            }
            // The editor returns the edited image as a file path under the "path" extra, not as a
            // Uri.
            val stringExtra = intent.getStringExtra("path")
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            val decodeFile = BitmapFactory.decodeFile(stringExtra, options)
            // The file name takes a number from 1 to 5010 that no file there has yet, for example
            // "File42.WEBP", inside a folder named after the pack's publisher.
            val file3 = generateSequence {
                File(
                    File(
                        appContext.filesDir.toString(), stickerPack.getPublisher()
                    ), "File" + (Random().nextInt(5010) + 1) + ".WEBP"
                )
            }.first { !it.exists() }
            StickerImageSaver.saveStickerImage(decodeFile, file3)
            stickerPack.addSticker(Uri.fromFile(file3))
            // The adapter is rebuilt on originalPack rather than notified, so the removal above
            // and the addition both show. The count text then reads its itemCount.
            editAdapter = UpdatedStickerPreviewAdapter(
                layoutInflater,
                R.drawable.sticker_error,
                resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding),
                originalPack, 2
            )
            newStickerList.adapter = editAdapter
            newStickerList.scrollToPosition(editAdapter.itemCount - 1)
            stickerAdapter.notifyDataSetChanged()
            countText.setText(editAdapter.itemCount.toString() + "/30")
        } else if (i == 222 && i2 == 0) {
            Log.i("onActivityResult", "onActivityResult: result canceled ")
        } else if (i == 123) {
            if (intent != null) {
                Log.i(
                    "onActivityResult", "onActivityResult: 123 " + intent.getData().toString()
                )
                val data = intent.data
                val intent3 = Intent(this, ImageCropper::class.java)
                intent3.data = data
                startActivityForResult(intent3, 420)
            }
        } else if (i == 998) {
            // For result 998, "Yes" only closes the dialog. "No" saves the image found at the
            // EditImagePath extra as a sticker without further editing. The inner catch covers
            // saving and list updates, and the outer catch covers reading the path and decoding.
            if (intent != null) {
                if (i2 == -1) {
                    val builder = AlertDialog.Builder(this)
                    builder.setMessage("Do you want to edit this image ?.")
                    builder.setCancelable(true)
                    builder.setPositiveButton(
                        "Yes"
                    ) { dialogInterface, _ -> dialogInterface.cancel() }
                    builder.setNegativeButton(
                        "No"
                    ) { dialogInterface, _ ->
                        dialogInterface.cancel()
                        try {
                            val file4 = File(
                                intent.getStringExtra(
                                    getString(R.string.EditImagePath)
                                )
                            )
                            val options = BitmapFactory.Options()
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888
                            val decodeFile =
                                BitmapFactory.decodeFile(file4.absolutePath, options)
                            val file5 = generateSequence {
                                File(
                                    File(
                                        appContext.filesDir.toString(), stickerPack.getPublisher()
                                    ), "File" + (Random().nextInt(5010) + 1) + ".WEBP"
                                )
                            }.first { !it.exists() }
                            try {
                                StickerImageSaver.saveStickerImage(decodeFile, file5)
                                stickerPack.addSticker(Uri.fromFile(file5))
                                editAdapter = UpdatedStickerPreviewAdapter(
                                    layoutInflater,
                                    R.drawable.sticker_error,
                                    resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                                    resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding),
                                    originalPack, 2
                                )
                                newStickerList.adapter = editAdapter
                                newStickerList.scrollToPosition(editAdapter.itemCount - 1)
                                stickerAdapter.notifyDataSetChanged()
                                countText.setText(editAdapter.itemCount.toString() + "/30")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                            DebugLog.log(e2.message + "123123")
                        }
                    }
                    builder.create().show()
                    return
                }
                return
            }
            return
        } else if (i == 989) {
            if (i2 == -1) {
                Log.i(
                    "onActivityResult", "onActivityResult: " + cameraUri.toString()
                )
                val intent4 = Intent(this, ImageCropper::class.java)
                intent4.data = cameraUri
                startActivityForResult(intent4, 420)
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_edit_sticker_activity)
        // 32 is SOFT_INPUT_ADJUST_PAN.
        window.setSoftInputMode(32)
        // The store must be loaded before the two getStickerPack lookups below.
        StickerPackStore.loadStickerPacks(this)
        appContext = this
        pickerDialog = Dialog(this)
        // 1 is FEATURE_NO_TITLE.
        pickerDialog.requestWindowFeature(1)
        pickerDialog.setCancelable(true)
        packNameEdit = findViewById<View>(R.id.et_set_foler_edit_sticker) as EditText
        // The !! throws if the "sticker_pack" extra names no loaded pack, which aborts onCreate.
        stickerPack = StickerPackStore.getStickerPack(
            intent.getStringExtra("sticker_pack")
        )!!

        packNameEdit.setText(stickerPack.getNameValue())
        confirmImage = findViewById<View>(R.id.iv_tick_edit_sticker) as ImageView
        backImage = findViewById<View>(R.id.iv_back_edit_sticker) as ImageView
        updateImage = findViewById<View>(R.id.iv_tick_update_sticker) as ImageView
        originalPack = StickerPackStore.getStickerPack(
            intent.getStringExtra(
                "sticker_pack"
            )
        )!!
        // An orientation of 0 makes this list horizontal.
        linearLayoutManager = LinearLayoutManager(this, 0, false)
        gridLayoutManager = GridLayoutManager(this, 1)
        oldStickerList = findViewById<View>(R.id.sticker_list_edit_old) as RecyclerView
        newStickerList = findViewById<View>(R.id.sticker_list_edit_add) as RecyclerView
        oldStickerList.setLayoutManager(linearLayoutManager)

        oldStickerList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener)
        oldStickerList.addOnScrollListener(scrollListener)

        newStickerList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener)
        newStickerList.addOnScrollListener(scrollListener)
        newStickerList.setLayoutManager(gridLayoutManager)
        countText = findViewById<View>(R.id.pack_size_updated_update) as TextView
        // The trailing slash lets "File1.jpg" be appended directly. Every camera capture reuses
        // that same file.
        picFolderPath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/picFolder/"
        File(picFolderPath).mkdirs()
        // tempPack only carries device images for the picker list and is never stored.
        tempPack = StickerPack("", "", "", "")
        tempPack.setStickers(ArrayList())
        // All folders' image paths are flattened into one list. Folder order is kept, and each
        // folder's paths keep their order.
        val loadImageFolders = ImageFolderLoader.loadImageFolders(this)
        if (loadImageFolders != null) {
            val arrayList = ArrayList<StickerImage>()
            val size = loadImageFolders.size
            var i = 0
            while (i < size) {
                val imagePaths = (loadImageFolders[i] as ImageFolder).getImagePaths()!!
                val size2 = imagePaths.size
                var i2 = 0
                while (i2 < size2) {
                    val stickerImage = StickerImage()
                    stickerImage.setImageFileName(
                        (loadImageFolders[i] as ImageFolder).getImagePaths()!![i2] as String
                    )
                    arrayList.add(stickerImage)
                    i2++
                }
                i++
            }
            tempPack.setStickers(arrayList)
        }
        try {
            val stickers = tempPack.getStickers()
            // position 0 of the list opens the image picker
            stickers!!.add(0, null)
            stickerAdapter = StickerPreviewAdapter(
                layoutInflater,
                R.drawable.sticker_error,
                resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding),
                tempPack, 1
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        oldStickerList.setAdapter(stickerAdapter)

        editAdapter = UpdatedStickerPreviewAdapter(
            layoutInflater,
            R.drawable.sticker_error,
            resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
            resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding),
            originalPack, 2
        )

        newStickerList.setAdapter(editAdapter)

        // The first count comes from stickerPack. Later updates read editAdapter or originalPack.
        countText.setText(stickerPack.getStickerCount().toString() + "/30")

        confirmImage.setOnClickListener(View.OnClickListener {
            // The name needs at least 5 characters. The flags are FLAG_ACTIVITY_CLEAR_TOP and
            // FLAG_ACTIVITY_NEW_TASK.
            if (packNameEdit.text.length > 4) {
                stickerPack.setName(packNameEdit.text.toString())
                startActivity(
                    Intent(
                        this@EditStickerActivityActivity,
                        StickerPackListActivity::class.java
                    ).addFlags(
                        67108864
                    ).addFlags(
                        268435456
                    )
                )
                return@OnClickListener
            }
            Toast.makeText(this, "Sticker Pack Name Incomplete", 0).show()
        })
        updateImage.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })
        backImage.setOnClickListener(View.OnClickListener { onBackPressed() })
        adView = AdView(
            this,
            "YOUR_FACEBOOK_BANNER_PLACEMENT_ID",
            AdSize.BANNER_HEIGHT_50
        )
        val linearLayout = findViewById<View>(R.id.banner_container) as LinearLayout
        linearLayout.addView(adView)
        adView.loadAd()
    }

    override fun onRequestPermissionsResult(
        i: Int,
        strArr: Array<String>,
        iArr: IntArray
    ) {
        super.onRequestPermissionsResult(i, strArr, iArr)
        if (i == 135) {
            if (iArr[0] == 0) {
                val file = File("$picFolderPath" + "File1.jpg")
                try {
                    file.createNewFile()
                } catch (unused: IOException) {
                }
                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                cameraUri = Uri.fromFile(file)
                val intent = Intent("android.media.action.IMAGE_CAPTURE")
                intent.putExtra("output", cameraUri)
                startActivityForResult(intent, 989)
                if (pickerDialog.isShowing) {
                    pickerDialog.cancel()
                    return
                }
                return
            }
            Toast.makeText(this, "Camera permission denied.", 1).show()
        }
    }

    /**
     * Position 0 opens the picker dialog. Any other position is a device image from tempPack. In
     * both cases originalPack must hold fewer than 30 stickers.
     */
    override fun onItemClick(view: View?, i: Int) {
        pendingReplace = false
        if (i == 0) {
            if (originalPack.getStickers()!!.size >= 30) {
                Toast.makeText(this, "Maximum 30 Stickers Allowed", 0).show()
                return
            }
            pickerDialog.setContentView(R.layout.layout_dialog_pic_image)
            pickerDialog.findViewById<LinearLayout>(R.id.liner_pick_gallery)!!.setOnClickListener(
                View.OnClickListener {
                    // The gallery result returns as request 123 and goes on to the cropper.
                    val intent = Intent(Intent.ACTION_PICK)
                    intent.type = "image/*"
                    startActivityForResult(intent, 123)
                    pickerDialog.cancel()
                })
            pickerDialog.findViewById<LinearLayout>(R.id.liner_pick_custom)!!.setOnClickListener(
                View.OnClickListener {
                    if (ContextCompat.checkSelfPermission(
                            appContext, "android.permission.CAMERA"
                        ) == 0
                    ) {
                        val file =
                            File("$picFolderPath" + "File1.jpg")
                        try {
                            file.createNewFile()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        try {
                            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                            cameraUri = Uri.fromFile(file)
                            val intent = Intent("android.media.action.IMAGE_CAPTURE")
                            intent.putExtra("output", cameraUri)
                            startActivityForResult(intent, 989)
                        } catch (unused: Exception) {
                        }
                        pickerDialog.cancel()
                        return@OnClickListener
                    }
                    this@EditStickerActivityActivity.requestPermissions(
                        arrayOf<String>("android.permission.CAMERA"), 135
                    )
                })
            pickerDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            pickerDialog.show()
            return
        }
        if (originalPack.getStickers()!!.size >= 30) {
            Toast.makeText(this, "Maximum 30 Stickers Allowed", 0).show()
            return
        }
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Do you want to edit this image ?.")
        builder.setCancelable(true)
        // Yes sends the image through cropping and editing. No adds it unchanged via
        // LoadStickerTask.
        builder.setPositiveButton("Yes") { dialogInterface, _ ->
            dialogInterface.cancel()
            startActivityForResult(
                Intent(
                    this@EditStickerActivityActivity, ImageCropper::class.java
                ).setData(
                    Uri.parse("file:///" + (tempPack.getStickers()!![i] as StickerImage).getImageFileName())
                ), 420
            )
        }
        builder.setNegativeButton("No") { dialogInterface, _ ->
            dialogInterface.cancel()
            LoadStickerTask(
                this@EditStickerActivityActivity,
                (tempPack.getStickers()!![i] as StickerImage).getImageFileName()
            ).execute()
            dialogInterface.dismiss()
        }
        builder
            .create().show()
    }

    /**
     * When z is false, a tap offers to re-edit the sticker in place. When z is true, the tap asks
     * to delete it.
     */
    override fun onItemClick(view: View?, i: Int, z: Boolean) {
        if (!z) {
            // These two fields stay set until a 222 result consumes them, or until a new picture
            // is added, so a declined or abandoned re-edit replaces nothing.
            pendingReplace = true
            selectedPosition = i
            val builder = AlertDialog.Builder(this)
            builder.setMessage("Do you want to edit this image ?.")
            builder.setCancelable(true)
            builder.setPositiveButton("Yes") { dialogInterface, _ ->
                dialogInterface.cancel()
                val file = File(
                    appContext.filesDir.toString(), stickerPack.getPublisher()
                )
                val pathFromUri: String = UriPathResolver.getPathFromUri(
                    this@EditStickerActivityActivity,
                    stickerPack.getSticker(i)!!.getUri()
                )
                startActivityForResult(
                    Intent(
                        this@EditStickerActivityActivity, ImageCropper::class.java
                    ).setData(
                        Uri.fromFile(
                            File(file, File(pathFromUri).name)
                        )
                    ), 420
                )
            }
            builder.setNegativeButton("No") { dialogInterface, _ ->
                dialogInterface.cancel()
            }
            builder.create().show()
            return
        } else if (stickerPack.getStickers()!!.size <= 3) {
            Toast.makeText(this, "Minimum three Images Required For a Sticker Pack ", 0).show()
            return
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setNegativeButton("No") { dialogInterface, _ ->
                dialogInterface.cancel()
            }
            builder.setTitle("You Wants to delete this icon?")
            builder.setPositiveButton("Yes") { _, _ ->
                val file3 = File(
                    appContext.filesDir.toString(), stickerPack.getPublisher()
                )
                val pathFromUri: String = UriPathResolver.getPathFromUri(
                    this@EditStickerActivityActivity,
                    stickerPack.getSticker(i)!!.getUri()
                )
                val file4 = File(file3, File(pathFromUri).name)

                if (file4.exists()) {
                    file4.delete()
                }
                originalPack.removeSticker(i)
                editAdapter = UpdatedStickerPreviewAdapter(
                    layoutInflater,
                    R.drawable.sticker_error,
                    resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                    resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding),
                    originalPack, 2
                )
                newStickerList.adapter = editAdapter
                countText.setText(originalPack.getStickerCount().toString() + "/30")
                stickerAdapter.notifyDataSetChanged()
            }
            // Only KEYCODE_BACK (4) is consumed here, and it cancels the dialog. Other keys pass
            // through.
            builder.setOnKeyListener { dialogInterface, i, keyEvent ->
                if (i != 4) {
                    return@setOnKeyListener false
                }
                dialogInterface.cancel()
                true
            }
            val create = builder.create()
            if (create != null) {
                create.show()
                // The buttons exist only after show(). -2 is BUTTON_NEGATIVE and -1 is
                // BUTTON_POSITIVE.
                create.getButton(-2).setTextColor(ContextCompat.getColor(this, R.color.colorBlue))
                create.getButton(-1).setTextColor(ContextCompat.getColor(this, R.color.colorBlue))
            }
        }
    }

    /**
     * super is never called, so Back never just finishes. It either returns to
     * StickerPackListActivity with FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK, or shows a
     * toast.
     */
    override fun onBackPressed() {
        if (packNameEdit.text.length > 4) {
            stickerPack.setName(packNameEdit.text.toString())
            startActivity(
                Intent(
                    this@EditStickerActivityActivity, StickerPackListActivity::class.java
                ).setFlags(
                    268468224
                )
            )
            return
        }

        Toast.makeText(this, "Sticker Pack Name Incomplete", 0).show()
    }

    // The store is written on leaving, so the list screen reads back the new name and stickers
    override fun onPause() {
        super.onPause()
        try {
            val json = GsonBuilder().registerTypeAdapter(Uri::class.java, UriSerializer()).create()
                .toJson(StickerPackStore.allStickerPacks, StickerListTypeToken().type)
            getSharedPreferences("StickerMaker", Context.MODE_PRIVATE).edit().putString("stickerbook", json).apply()
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        if (adView != null) {
            adView.destroy()
        }
        super.onDestroy()
    }

    /**
     * The image is decoded, saved and added on a background thread. The adapter is attached on the
     * main thread in onPostExecute.
     */
    inner class LoadStickerTask(private val context: Context, private val path: String?) :
        AsyncTask<Void?, Void?, Void?>() {
        override fun onPostExecute(r5: Void?) {
            super.onPostExecute(r5)
            // Dismissal is skipped once the activity is finishing. The list still updates in
            // either case.
            if (!(context as Activity).isFinishing) {
                if (progressDialog != null && progressDialog!!.isShowing()) {
                    progressDialog!!.dismiss()
                }
            }
            // doInBackground only builds the adapter. It is attached here because views must be
            // touched on the main thread.
            newStickerList.adapter = editAdapter
            newStickerList.scrollToPosition(editAdapter.itemCount - 1)
            stickerAdapter.notifyDataSetChanged()
            countText.setText(editAdapter.itemCount.toString() + "/30")
            if (failed) {
                Toast.makeText(context, "This image could not be added", Toast.LENGTH_SHORT).show()
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            if (progressDialog != null && !progressDialog!!.isShowing()) {
                progressDialog!!.show()
            }
        }

        /**
         * This is declared above the init block, so it is created before init configures it.
         */
        var progressDialog: ProgressDialog? = ProgressDialog(context)


        init {
            // 0 is STYLE_SPINNER. The dialog cannot be dismissed by the user.
            progressDialog!!.setProgressStyle(0)
            progressDialog!!.setCancelable(false)
            progressDialog!!.setCanceledOnTouchOutside(false)
            progressDialog!!.setMessage("Loading...")
        }

        var countView: TextView = countText

        var failed = false

        override fun doInBackground(vararg voidArr: Void?): Void? {
            try {
                val file = File(
                    path
                )
                val options = BitmapFactory.Options()
                options.inPreferredConfig = Bitmap.Config.ARGB_8888
                val decodeFile = BitmapFactory.decodeFile(file.absolutePath, options)
                // This gives a number from 1 to 5010 that no file there has yet, the same naming
                // scheme as onActivityResult.
                val file2 = generateSequence {
                    val nextInt = Random().nextInt(5010) + 1
                    File(
                        File(
                            context.filesDir.toString(),
                            stickerPack.getPublisher()
                        ), "File$nextInt.WEBP"
                    )
                }.first { !it.exists() }
                StickerImageSaver.saveStickerImage(decodeFile, file2)
                // The list that the adapter shows is changed on the main thread.
                runOnUiThread { stickerPack.addSticker(Uri.fromFile(file2)) }
                editAdapter = UpdatedStickerPreviewAdapter(
                    layoutInflater,
                    R.drawable.sticker_error,
                    resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                    resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding),
                    originalPack, 2
                )
                return null
            } catch (unused: Exception) {
                failed = true
                return null
            }
        }
    }
}
