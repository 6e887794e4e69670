/*
 * Lets the user change an existing sticker pack: rename it, add stickers from device photos, the
 * gallery or the camera, re-edit a sticker in place, or delete one. Device images fill a
 * horizontal list whose first entry is a null placeholder that opens a gallery or camera picker.
 * The pack's stickers fill a grid below, with a count out of 30. A new image passes through a
 * chain of activity results: a gallery or camera result goes to ImageCropper (420), the cropper's
 * result goes to EditImageActivity (222), and the 222 result is decoded, saved as a WEBP file in a
 * folder named after the publisher, and added to the pack. The pendingReplace and selectedPosition
 * fields carry a re-edit choice across that chain, and onPause writes every pack back to shared
 * preferences.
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
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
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

/**
 * The two-argument onItemClick reads positions in tempPack, the device image list. The
 * three-argument one reads positions in stickerPack, the pack being edited. Both adapters use the
 * same image size and padding dimensions for their cells.
 */
class EditStickerActivityActivity : AppCompatActivity(), StickerPreviewAdapter.ItemClickListener,
    UpdatedStickerPreviewAdapter.UpdatedItemClickListener {

    lateinit var adView: AdView
    lateinit var countText: TextView
    lateinit var packNameEdit: EditText
    /**
     * Last column count given to gridLayoutManager. It starts at 0, so the first layout pass
     * always sets a real count.
     */
    var spanCount = 0
    /**
     * Lays out newStickerList, the pack grid. Its span starts at 1 until layoutListener sets it.
     */
    lateinit var gridLayoutManager: GridLayoutManager
    /**
     * Lays out oldStickerList as a single horizontal row of device images.
     */
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var confirmImage: ImageView
    lateinit var backImage: ImageView
    lateinit var updateImage: ImageView
    lateinit var stickerAdapter: StickerPreviewAdapter
    lateinit var editAdapter: UpdatedStickerPreviewAdapter
    lateinit var oldStickerList: RecyclerView
    lateinit var newStickerList: RecyclerView
    /**
     * One Dialog is reused for the gallery or camera choice. onItemClick sets its content view
     * again each time it opens.
     */
    lateinit var pickerDialog: Dialog
    /**
     * Built in onCreate from ImageFolderLoader, not from the store. Index 0 holds a null
     * placeholder, so device image n sits at position n.
     */
    lateinit var tempPack: StickerPack
    lateinit var appContext: Context
    /**
     * Ends in a slash, so a file name can be appended directly to form the full path.
     */
    lateinit var picFolderPath: String
    /**
     * Set just before the camera intent starts. The 989 result reads it, so it must be set by then
     * or the lateinit access throws.
     */
    lateinit var cameraUri: Uri
    /**
     * Looked up by the same "sticker_pack" extra as stickerPack. Removals and the grid adapter use
     * this one, while additions go through stickerPack.
     */
    lateinit var originalPack: StickerPack
    lateinit var stickerPack: StickerPack
    /**
     * Together with selectedPosition, marks a re-edit in progress. A selectedPosition of -1 means
     * no position is chosen.
     */
    var pendingReplace = false
    var selectedPosition = -1

    val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, i: Int, i2: Int) {}
        override fun onScrollStateChanged(recyclerView: RecyclerView, i: Int) {}
    }

    /**
     * Column count is the list width divided by the cell size, using integer division. For
     * example, a 1080 px wide list with 270 px cells gives 4 columns. It is registered on both
     * lists but measures only oldStickerList. It redraws stickerAdapter only when the count
     * changes, so repeated layout passes do no extra work.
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

    /**
     * Routes results by request code. Each code is one step of the add-image chain, and each step
     * starts the next with startActivityForResult.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 420 comes back from ImageCropper. A cancel ends the chain here.
        if (requestCode == 420) {
            if (resultCode == RESULT_CANCELED) {
                return
            }
            if (resultCode == RESULT_OK && data != null) {
                // The cropped image Uri is passed on unchanged to EditImageActivity, whose result
                // returns as 222.
                val editIntent = Intent(this, EditImageActivity::class.java)
                editIntent.data = data.data
                startActivityForResult(editIntent, 222)
            }
        } else if (requestCode == 222 && resultCode == RESULT_OK && data != null) {
            // For a re-edit, the old sticker's file is located by taking the file name of its
            // resolved path and looking for it in the publisher folder. That file is deleted and
            // the entry removed before the new sticker is added.
            if (pendingReplace && selectedPosition != -1) {
                val packFolder = File(
                    appContext.filesDir.toString(),
                    stickerPack.getPublisher()
                )
                val pathFromUri: String = UriPathResolver.getPathFromUri(
                    this@EditStickerActivityActivity,
                    stickerPack.getSticker(selectedPosition)!!.getUri()
                )
                val oldFile = File(packFolder, File(pathFromUri).name)
                if (oldFile.exists()) {
                    oldFile.delete()
                }
                originalPack.removeSticker(selectedPosition)
                // Cleared so the next 222 result adds a sticker instead of replacing one.
                pendingReplace = false
                selectedPosition = -1
            }
            val path = data.getStringExtra("path")
            val options = BitmapFactory.Options()
            // ARGB_8888 keeps the alpha channel, so transparent areas carry through to the saved
            // WEBP.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            val bitmap = BitmapFactory.decodeFile(path, options)
            // The file name takes a number from 1 to 5010 that no file there has yet, for example
            // "File42.WEBP", inside a folder named after the pack's publisher.
            val stickerFile = generateSequence {
                File(
                    File(
                        appContext.filesDir.toString(), stickerPack.getPublisher()
                    ), "File" + (Random().nextInt(5010) + 1) + ".WEBP"
                )
            }.first { !it.exists() }
            StickerImageSaver.saveStickerImage(bitmap, stickerFile)
            stickerPack.addSticker(Uri.fromFile(stickerFile))
            // A fresh adapter is built over originalPack instead of notifying the old one, so the
            // grid rereads the whole list.
            editAdapter = UpdatedStickerPreviewAdapter(
                layoutInflater,
                R.drawable.sticker_error,
                resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding),
                originalPack, 2
            )
            newStickerList.adapter = editAdapter
            // Scrolling to itemCount - 1 shows the newest sticker. With 5 items it scrolls to
            // index 4.
            newStickerList.scrollToPosition(editAdapter.itemCount - 1)
            stickerAdapter.notifyDataSetChanged()
            // The label shows the item count over the 30 limit. For example, 12 items show
            // "12/30".
            countText.setText(editAdapter.itemCount.toString() + "/30")
        } else if (requestCode == 222 && resultCode == RESULT_CANCELED) {
            Log.i("onActivityResult", "onActivityResult: result canceled ")
        } else if (requestCode == 123) {
            if (data != null) {
                Log.i(
                    "onActivityResult", "onActivityResult: 123 " + data.getData().toString()
                )
                val uri = data.data
                val cropIntent = Intent(this, ImageCropper::class.java)
                cropIntent.data = uri
                startActivityForResult(cropIntent, 420)
            }
        } else if (requestCode == 998) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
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
                            // A missing extra gives File a null path, which throws, and the outer
                            // catch logs it.
                            val imageFile = File(
                                data.getStringExtra(
                                    getString(R.string.EditImagePath)
                                )
                            )
                            val options = BitmapFactory.Options()
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888
                            val bitmap =
                                BitmapFactory.decodeFile(imageFile.absolutePath, options)
                            // Uses the same naming as the 222 branch: a free number from 1 to 5010
                            // in the publisher folder.
                            val stickerFile = generateSequence {
                                File(
                                    File(
                                        appContext.filesDir.toString(), stickerPack.getPublisher()
                                    ), "File" + (Random().nextInt(5010) + 1) + ".WEBP"
                                )
                            }.first { !it.exists() }
                            try {
                                StickerImageSaver.saveStickerImage(bitmap, stickerFile)
                                stickerPack.addSticker(Uri.fromFile(stickerFile))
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
                        } catch (e: Exception) {
                            e.printStackTrace()
                            DebugLog.log(e.message + "123123")
                        }
                    }
                    builder.create().show()
                    return
                }
                return
            }
            return
        } else if (requestCode == 989) {
            if (resultCode == RESULT_OK) {
                Log.i(
                    "onActivityResult", "onActivityResult: " + cameraUri.toString()
                )
                val cropIntent = Intent(this, ImageCropper::class.java)
                cropIntent.data = cameraUri
                startActivityForResult(cropIntent, 420)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_sticker_activity)
        // With ADJUST_PAN the window slides up for the keyboard instead of resizing, so the lists
        // keep their size while the name is edited.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Must run before the getStickerPack calls below, which look up the packs loaded here.
        StickerPackStore.loadStickerPacks(this)
        appContext = this
        pickerDialog = Dialog(this)
        pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        pickerDialog.setCancelable(true)
        packNameEdit = findViewById(R.id.et_set_foler_edit_sticker)
        // The pack key comes from the "sticker_pack" extra. The !! makes a missing or unknown pack
        // throw here.
        stickerPack = StickerPackStore.getStickerPack(
            intent.getStringExtra("sticker_pack")
        )!!

        packNameEdit.setText(stickerPack.getNameValue())
        confirmImage = findViewById(R.id.iv_tick_edit_sticker)
        backImage = findViewById(R.id.iv_back_edit_sticker)
        updateImage = findViewById(R.id.iv_tick_update_sticker)
        originalPack = StickerPackStore.getStickerPack(
            intent.getStringExtra(
                "sticker_pack"
            )
        )!!
        linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        gridLayoutManager = GridLayoutManager(this, 1)
        oldStickerList = findViewById(R.id.sticker_list_edit_old)
        newStickerList = findViewById(R.id.sticker_list_edit_add)
        oldStickerList.setLayoutManager(linearLayoutManager)

        // Both lists report layout passes to the same listener. The listener sizes the grid from
        // oldStickerList's width.
        oldStickerList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener)
        oldStickerList.addOnScrollListener(scrollListener)

        newStickerList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener)
        newStickerList.addOnScrollListener(scrollListener)
        newStickerList.setLayoutManager(gridLayoutManager)
        countText = findViewById(R.id.pack_size_updated_update)
        // The camera file is written to picFolder under the public Pictures directory. mkdirs does
        // nothing if the folder already exists.
        picFolderPath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/picFolder/"
        File(picFolderPath).mkdirs()
        // tempPack starts with an empty list, so it still has a list if the folder loader returns
        // null.
        tempPack = StickerPack("", "", "", "")
        tempPack.setStickers(ArrayList())
        // Flattens every folder's image paths into one list in folder order. For example, two
        // folders with 3 and 2 images give 5 entries, or 6 items once the placeholder is added.
        val imageFolders = ImageFolderLoader.loadImageFolders(this)
        if (imageFolders != null) {
            val deviceImages = ArrayList<StickerImage>()
            val size = imageFolders.size
            var i = 0
            while (i < size) {
                val imagePaths = imageFolders[i].getImagePaths()
                val size2 = imagePaths.size
                var i2 = 0
                while (i2 < size2) {
                    val stickerImage = StickerImage()
                    stickerImage.setImageFileName(
                        imageFolders[i].getImagePaths()[i2]
                    )
                    deviceImages.add(stickerImage)
                    i2++
                }
                i++
            }
            tempPack.setStickers(deviceImages)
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

        // The grid shows originalPack. The index-2 flag passed here differs from the device list's
        // 1.
        editAdapter = UpdatedStickerPreviewAdapter(
            layoutInflater,
            R.drawable.sticker_error,
            resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
            resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding),
            originalPack, 2
        )

        newStickerList.setAdapter(editAdapter)

        // The starting count comes from stickerPack, while later updates use the adapter's
        // itemCount or originalPack.
        countText.setText(stickerPack.getStickerCount().toString() + "/30")

        // A name of "abcd" is rejected with a toast, while "abcde" is saved and opens the list
        // screen.
        confirmImage.setOnClickListener(View.OnClickListener {
            // The name needs at least 5 characters.
            if (packNameEdit.text.length > 4) {
                stickerPack.setName(packNameEdit.text.toString())
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
                // StickerPackListActivity in the task, including this one.
                startActivity(
                    Intent(
                        this@EditStickerActivityActivity,
                        StickerPackListActivity::class.java
                    ).addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                    ).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                )
                return@OnClickListener
            }
            Toast.makeText(this, "Sticker Pack Name Incomplete", Toast.LENGTH_SHORT).show()
        })
        // The update and back icons both go through onBackPressed, so the same name-length check
        // applies to them.
        updateImage.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })
        backImage.setOnClickListener(View.OnClickListener { onBackPressed() })
        // A 50 dp banner is added to banner_container and loaded here, then destroyed in
        // onDestroy.
        adView = AdView(
            this,
            "YOUR_FACEBOOK_BANNER_PLACEMENT_ID",
            AdSize.BANNER_HEIGHT_50
        )
        val adContainer = findViewById<LinearLayout>(R.id.banner_container)
        adContainer.addView(adView)
        adView.loadAd()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 135 is the camera permission request made from the picker dialog. On grant, this repeats
        // the picker's camera launch.
        if (requestCode == 135) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The camera file always has the same name, so each capture overwrites the last.
                // createNewFile simply returns false when the file already exists.
                val file = File("$picFolderPath" + "File1.jpg")
                try {
                    file.createNewFile()
                } catch (ignore: IOException) {
                }
                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                cameraUri = Uri.fromFile(file)
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                startActivityForResult(intent, 989)
                // Both branches return. The picker dialog is closed only if it is still showing.
                if (pickerDialog.isShowing) {
                    pickerDialog.cancel()
                    return
                }
                return
            }
            Toast.makeText(this, "Camera permission denied.", Toast.LENGTH_LONG).show()
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        // Tapping a device image clears any pending re-edit, so the next 222 result adds a sticker
        // instead of replacing one.
        pendingReplace = false
        // Position 0 is the null placeholder, which opens the gallery or camera picker.
        if (position == 0) {
            // The 30-sticker limit is checked against originalPack. At exactly 30 stickers, the
            // picker does not open.
            if (originalPack.getStickers()!!.size >= 30) {
                Toast.makeText(this, "Maximum 30 Stickers Allowed", Toast.LENGTH_SHORT).show()
                return
            }
            // Setting the content view on each open creates fresh views, so the click listeners
            // below attach to those new views.
            pickerDialog.setContentView(R.layout.layout_dialog_pic_image)
            pickerDialog.findViewById<LinearLayout>(R.id.liner_pick_gallery)!!.setOnClickListener(
                View.OnClickListener {
                    val intent = Intent(Intent.ACTION_PICK)
                    intent.type = "image/*"
                    startActivityForResult(intent, 123)
                    pickerDialog.cancel()
                })
            pickerDialog.findViewById<LinearLayout>(R.id.liner_pick_custom)!!.setOnClickListener(
                View.OnClickListener {
                    // If the permission is granted, the camera starts at once and the dialog
                    // closes. Otherwise permission request 135 is made, the dialog stays open, and
                    // onRequestPermissionsResult takes over.
                    if (ContextCompat.checkSelfPermission(
                            appContext, Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_GRANTED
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
                            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                            startActivityForResult(intent, 989)
                        } catch (ignore: Exception) {
                        }
                        pickerDialog.cancel()
                        return@OnClickListener
                    }
                    this@EditStickerActivityActivity.requestPermissions(
                        arrayOf(Manifest.permission.CAMERA), 135
                    )
                })
            pickerDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            pickerDialog.show()
            return
        }
        // The same 30-sticker limit applies to adding a device image directly.
        if (originalPack.getStickers()!!.size >= 30) {
            Toast.makeText(this, "Maximum 30 Stickers Allowed", Toast.LENGTH_SHORT).show()
            return
        }
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Do you want to edit this image ?.")
        builder.setCancelable(true)
        // "Yes" sends the stored file path to ImageCropper, so the image goes through crop and
        // edit before being saved.
        builder.setPositiveButton("Yes") { dialogInterface, _ ->
            dialogInterface.cancel()
            startActivityForResult(
                Intent(
                    this@EditStickerActivityActivity, ImageCropper::class.java
                ).setData(
                    Uri.parse("file:///" + tempPack.getStickers()!![position].getImageFileName())
                ), 420
            )
        }
        // "No" skips cropping and editing, and LoadStickerTask saves the image as it is.
        builder.setNegativeButton("No") { dialogInterface, _ ->
            dialogInterface.cancel()
            LoadStickerTask(
                this@EditStickerActivityActivity,
                tempPack.getStickers()!![position].getImageFileName()
            ).execute()
            dialogInterface.dismiss()
        }
        builder
            .create().show()
    }

    /**
     * When delete is false, a tap offers to re-edit the sticker in place. When it is true, the tap
     * asks to delete it.
     */
    override fun onItemClick(view: View?, position: Int, delete: Boolean) {
        // An edit tap, as opposed to a delete tap, starts a re-edit of the sticker at this
        // position.
        if (!delete) {
            // These two fields stay set until a 222 result consumes them, or until a new picture
            // is added, so a declined or abandoned re-edit replaces nothing.
            pendingReplace = true
            selectedPosition = position
            val builder = AlertDialog.Builder(this)
            builder.setMessage("Do you want to edit this image ?.")
            builder.setCancelable(true)
            // The sticker's own saved file, found by name in the publisher folder, is sent to
            // ImageCropper. When the chain ends in a 222 result, that branch deletes this file and
            // removes this position before adding the new sticker.
            builder.setPositiveButton("Yes") { dialogInterface, _ ->
                dialogInterface.cancel()
                val packFolder = File(
                    appContext.filesDir.toString(), stickerPack.getPublisher()
                )
                val pathFromUri: String = UriPathResolver.getPathFromUri(
                    this@EditStickerActivityActivity,
                    stickerPack.getSticker(position)!!.getUri()
                )
                startActivityForResult(
                    Intent(
                        this@EditStickerActivityActivity, ImageCropper::class.java
                    ).setData(
                        Uri.fromFile(
                            File(packFolder, File(pathFromUri).name)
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
            Toast.makeText(this, "Minimum three Images Required For a Sticker Pack ", Toast.LENGTH_SHORT).show()
            return
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setNegativeButton("No") { dialogInterface, _ ->
                dialogInterface.cancel()
            }
            builder.setTitle("You Wants to delete this icon?")
            // The file is located the same way as in a re-edit, deleted if present, and removed
            // from originalPack. The grid adapter is then rebuilt and the count reread.
            builder.setPositiveButton("Yes") { _, _ ->
                val packFolder = File(
                    appContext.filesDir.toString(), stickerPack.getPublisher()
                )
                val pathFromUri: String = UriPathResolver.getPathFromUri(
                    this@EditStickerActivityActivity,
                    stickerPack.getSticker(position)!!.getUri()
                )
                val stickerFile = File(packFolder, File(pathFromUri).name)

                if (stickerFile.exists()) {
                    stickerFile.delete()
                }
                originalPack.removeSticker(position)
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
            // Only KEYCODE_BACK is consumed here, and it cancels the dialog. Other keys pass
            // through.
            builder.setOnKeyListener { dialogInterface, keyCode, _ ->
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return@setOnKeyListener false
                }
                dialogInterface.cancel()
                true
            }
            val dialog = builder.create()
            if (dialog != null) {
                dialog.show()
                // The buttons exist only after show().
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBlue))
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBlue))
            }
        }
    }

    /**
     * super is not called, so back never finishes this screen directly. With a long enough name,
     * the list screen starts with NEW_TASK and CLEAR_TASK, which clears the whole task first. With
     * a short name, a toast shows and the user stays on this screen.
     */
    override fun onBackPressed() {
        if (packNameEdit.text.length > 4) {
            stickerPack.setName(packNameEdit.text.toString())
            startActivity(
                Intent(
                    this@EditStickerActivityActivity, StickerPackListActivity::class.java
                ).setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
            )
            return
        }

        Toast.makeText(this, "Sticker Pack Name Incomplete", Toast.LENGTH_SHORT).show()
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

    /**
     * The banner is destroyed before super.onDestroy.
     */
    override fun onDestroy() {
        if (adView != null) {
            adView.destroy()
        }
        super.onDestroy()
    }

    /**
     * Adds one device image as a sticker without cropping or editing. onPreExecute shows a
     * spinner, doInBackground decodes and saves the image off the main thread, and onPostExecute
     * attaches the adapter and updates the count. The context is this activity, which the cast in
     * onPostExecute needs.
     */
    inner class LoadStickerTask(private val context: Context, private val path: String?) :
        AsyncTask<Void?, Void?, Void?>() {
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            // The spinner is dismissed only while the activity is not finishing.
            if (!(context as Activity).isFinishing) {
                if (progressDialog != null && progressDialog!!.isShowing()) {
                    progressDialog!!.dismiss()
                }
            }
            // The adapter, scroll and count are refreshed even after a failure. The failed flag
            // only adds a toast.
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
         * The task is constructed in a dialog callback on the main thread, so the progress dialog
         * is built there too.
         */
        var progressDialog: ProgressDialog? = ProgressDialog(context)


        /**
         * Property initializers and init blocks run in the order written, so this block must stay
         * below the progressDialog declaration.
         */
        init {
            // The dialog cannot be dismissed by the user.
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog!!.setCancelable(false)
            progressDialog!!.setCanceledOnTouchOutside(false)
            progressDialog!!.setMessage("Loading...")
        }

        var countView: TextView = countText

        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background work ends.
         */
        var failed = false

        /**
         * Any exception sets failed, including a null path, a decode failure or a save failure.
         * addSticker is posted only after the save succeeds.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            try {
                val file = File(
                    path
                )
                val options = BitmapFactory.Options()
                options.inPreferredConfig = Bitmap.Config.ARGB_8888
                val bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
                // This gives a number from 1 to 5010 that no file there has yet, the same naming
                // scheme as onActivityResult.
                val stickerFile = generateSequence {
                    val nextInt = Random().nextInt(5010) + 1
                    File(
                        File(
                            context.filesDir.toString(),
                            stickerPack.getPublisher()
                        ), "File$nextInt.WEBP"
                    )
                }.first { !it.exists() }
                StickerImageSaver.saveStickerImage(bitmap, stickerFile)
                // The list that the adapter shows is changed on the main thread.
                runOnUiThread { stickerPack.addSticker(Uri.fromFile(stickerFile)) }
                // The rebuilt adapter is stored in editAdapter here, and onPostExecute attaches it
                // to the grid.
                editAdapter = UpdatedStickerPreviewAdapter(
                    layoutInflater,
                    R.drawable.sticker_error,
                    resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                    resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding),
                    originalPack, 2
                )
                return null
            } catch (e: Exception) {
                failed = true
                return null
            }
        }
    }
}
