/*
 * Drives the pack-creation screen (CreateStickerPacks) and ImageCropper under Robolectric with
 * native graphics, so the pixels of saved files can be checked. The create screen has a phone
 * list: row 0 opens a dialog to choose gallery or camera, and one row follows for each picture the
 * gallery lists. It also has an added-stickers list and an "n/30" counter. The helpers open the
 * screen, pick a source, add a picture without cropping and press tick with a name. The cropper
 * tests save a picture that is half red and half blue and decode the file that the cropper returns
 * in its result intent.
 */
package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.*
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sticker.data.StickerPackStore
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Creating a pack and cropping a picture. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreatePackTest {
    /**
     * Set by open; the getters below always look views up on the current instance, so reopening
     * needs no other change.
     */
    private lateinit var create: CreateStickerPacks
    /**
     * With gallery(3) this holds 4 rows: the source row plus one row per listed picture.
     */
    private val phone get() = create.findViewById<RecyclerView>(R.id.sticker_list_old)
    /**
     * Reads added/limit, e.g. "3/30" after three stickers.
     */
    private val counter get() = create.findViewById<TextView>(R.id.pack_size_updated).text.toString()

    @Before
    fun freshStore() {
        // The store is static and outlives the activities, so without this a pack from an earlier
        // test would still be there.
        StickerPackStore.allStickerPacks = ArrayList()
    }

    private fun open(intent: Intent? = null) {
        create = start(CreateStickerPacks::class.java, intent)
        // Rows can be tapped only once the adapter is attached, which may happen after create
        // returns, so open waits for it.
        idleUntil { phone.adapter != null }
    }

    private fun pickSource(id: Int) {
        tap(phone, 0, R.id.sticker_gallery)
        // The chooser is the latest dialog; liner_pick_gallery leads to ACTION_PICK and
        // liner_pick_custom to the camera.
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    }

    private fun addAsItIs(position: Int) {
        tap(phone, position, R.id.sticker_preview)
        // Declining the crop question adds the picture unchanged; File3 in the first test stays
        // opaque blue this way.
        no()
    }

    private fun tick(name: String) {
        create.findViewById<EditText>(R.id.et_set_foler_create_sticker).setText(name)
        // The name is entered before tick because tick checks it: "Pack" (4 characters) is
        // refused, "My pack" is accepted.
        create.click(R.id.iv_tick_create_sticker)
    }

    @Test
    fun packOfGalleryCameraAndPhonePicturesIsSavedAndOpened() {
        gallery(3)
        val list = start(StickerPackListActivity::class.java)
        list.click(R.id.create_pack_button)
        val asked = shadowOf(list).lastRequestedPermission
        // The list asks for permission before it opens the create screen; an all-zero result array
        // grants every permission.
        assertEquals(12, asked.requestCode)
        list.onRequestPermissionsResult(12, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        // The create screen is opened with the exact intent the list started.
        open(shadowOf(list).nextStartedActivity)
        assertEquals(4, phone.adapter!!.itemCount)

        pickSource(R.id.liner_pick_gallery)
        galleryPicks(create, 0)
        cropAndErase(create)
        // One gallery picture taken through crop and the eraser makes the counter read 1/30.
        assertEquals("1/30", counter)

        pickSource(R.id.liner_pick_custom)
        // The camera source first asks for the camera permission with its own request code.
        assertEquals(134, shadowOf(create).lastRequestedPermission.requestCode)
        shadowOf(create.application).grantPermissions(Manifest.permission.CAMERA)
        create.onRequestPermissionsResult(134, arrayOf(Manifest.permission.CAMERA), intArrayOf(0))
        val shot = shadowOf(create).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.action)
        // The capture is simulated by writing a JPEG to the EXTRA_OUTPUT file the app chose, then
        // returning RESULT_OK for that intent.
        picture(File(shot.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!), Bitmap.CompressFormat.JPEG)
        shadowOf(create).receiveResult(shot, Activity.RESULT_OK, null)
        cropAndErase(create)

        tap(phone, 1, R.id.sticker_preview)
        // Answering yes on a phone picture sends it through crop and erase like the gallery and
        // camera pictures.
        yes()
        cropAndErase(create)
        addAsItIs(2)
        assertEquals("4/30", counter)

        tick("Holiday pack")
        // Saving ends with the screen finishing, so the details intent is read only after that.
        idleUntil { create.isFinishing }
        val toDetails = shadowOf(create).nextStartedActivity
        val id = toDetails.getStringExtra("sticker_pack")!!
        val dir = File(create.filesDir, "Holiday pack")
        // Five files are expected: the icon plus File0..File3, numbered from 0 in the order the
        // stickers were added.
        assertEquals(setOf("FileIcon.WEBP", "File0.WEBP", "File1.WEBP", "File2.WEBP", "File3.WEBP"), dir.list()!!.toSet())
        // Every file must begin with "RIFF", and bytes 8..11 must read "WEBP", whatever extension
        // it has.
        for (f in dir.listFiles()!!) assertEquals("RIFFWEBP", f.readBytes().let { String(it, 0, 4) + String(it, 8, 4) })
        // File0 went through the eraser, so its centre is mostly transparent; File3 was added as
        // it was and keeps opaque blue.
        assertTrue(Color.alpha(BitmapFactory.decodeFile(File(dir, "File0.WEBP").path).getPixel(256, 256)) < 128)
        val asIs = BitmapFactory.decodeFile(File(dir, "File3.WEBP").path).getPixel(256, 256)
        assertTrue(Color.alpha(asIs) == 255 && Color.blue(asIs) > 200)
        // Whatever stored() returns must contain both the new id and the name.
        assertTrue(stored(create).contains(id) && stored(create).contains("Holiday pack"))
        val details = start(StickerPackDetailsActivity::class.java, toDetails)
        assertEquals("Holiday pack", details.findViewById<TextView>(R.id.pack_name).text.toString())
    }

    @Test
    fun tickRefusesShortNamesAndFewStickersAndRemovingAsksFirst() {
        gallery(3)
        open()
        addAsItIs(1)
        addAsItIs(2)
        tick("Pack")
        // The name check comes before the count check: "Pack" fails on its name even though only
        // two stickers were added.
        assertEquals("Sticker Pack Name Incomplete", ShadowToast.getTextOfLatestToast())
        tick("My pack")
        assertEquals("Minimum three Images Required For a Sticker Pack ", ShadowToast.getTextOfLatestToast())
        addAsItIs(3)
        assertEquals("3/30", counter)

        val added = create.findViewById<RecyclerView>(R.id.sticker_list_add)
        tap(added, 0, R.id.iv_cleanImage)
        assertEquals("You sure Wants to delete this sticker?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        // Removing asks first; declining leaves the count at 3/30.
        no()
        assertEquals("3/30", counter)
        tap(added, 0, R.id.iv_cleanImage)
        yes()
        // Confirming removes the sticker, so the counter drops to 2/30.
        assertEquals("2/30", counter)

        // a crop the user discards adds nothing
        tap(phone, 1, R.id.sticker_preview)
        yes()
        // A cancelled crop ends the flow: no further screen is started for a result, and the count
        // does not change.
        shadowOf(create).receiveResult(shadowOf(create).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertNull(shadowOf(create).nextStartedActivityForResult)
        tick("My pack")
        assertEquals("Minimum three Images Required For a Sticker Pack ", ShadowToast.getTextOfLatestToast())
        create.click(R.id.iv_back_create_sticker)
        assertTrue(create.isFinishing)
        // Leaving with back after all of this saves no pack.
        assertTrue(StickerPackStore.allStickerPacks.isEmpty())
    }

    @Test
    fun aGalleryThatRefusesToListStillLeavesGalleryAndCamera() {
        gallery(1, refuse = true)
        open()
        // When the gallery refuses to list, only the source row remains.
        assertEquals(1, phone.adapter!!.itemCount)
        pickSource(R.id.liner_pick_gallery)
        // The gallery source still opens the system ACTION_PICK chooser.
        assertEquals(Intent.ACTION_PICK, shadowOf(create).nextStartedActivityForResult.intent.action)
        pickSource(R.id.liner_pick_custom)
        // A denied result (-1) shows the toast and never starts a capture.
        create.onRequestPermissionsResult(134, arrayOf(Manifest.permission.CAMERA), intArrayOf(-1))
        assertEquals("Camera permission denied.", ShadowToast.getTextOfLatestToast())
        // generateSequence drains every started-for-result intent until null and checks that none
        // of them is a capture.
        assertFalse(generateSequence { shadowOf(create).nextStartedActivityForResult }.any { it.intent.action == MediaStore.ACTION_IMAGE_CAPTURE })
    }

    /**
     * cropLoaded runs before any tool is tapped, so taps act on a loaded picture.
     */
    private fun cropper(file: File) = start(ImageCropper::class.java, Intent().setData(Uri.fromFile(file))).also { cropLoaded() }

    /** Crops a picture whose left half is red and right half blue after the given tool taps. */
    private fun crop(vararg tools: Int): Bitmap {
        // 60x40 picture: x 0..29 red, x 30..59 blue.
        val b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)
        b.eraseColor(Color.BLUE)
        for (x in 0 until 30) for (y in 0 until 40) b.setPixel(x, y, Color.RED)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "halves.png")
        // PNG is lossless, so the exact colours survive into the cropper.
        file.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val cropper = cropper(file)
        tools.forEach { cropper.click(it) }
        cropper.click(R.id.nextButton)
        // The cropper answers RESULT_OK, with the saved file's URI as the result data.
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).resultCode)
        return BitmapFactory.decodeFile(shadowOf(cropper).resultIntent.data!!.path)
    }

    @Test
    fun cropperShapeFlipAndRotateChangeTheSavedPicture() {
        val plain = crop()
        // With no tool tapped, the full 60-pixel width is saved.
        assertEquals(60, plain.width)
        assertEquals(Color.RED, plain.getPixel(0, 0))
        // Circle crop clears the corners: (0,0) lies outside the circle, so it becomes
        // transparent.
        assertEquals(0, Color.alpha(crop(R.id.circle_crop).getPixel(0, 0)))
        // Rectangle after circle switches back, so the red corner returns.
        assertEquals(Color.RED, crop(R.id.circle_crop, R.id.rectangle_crop).getPixel(0, 0))
        // A horizontal flip puts blue at the left edge.
        assertEquals(Color.BLUE, crop(R.id.flip_horizontal).getPixel(0, 20))
        // A quarter turn swaps width and height to 40x60. Red lands at y 5 and blue at y 55, so
        // the old left half becomes the top, which is a clockwise turn.
        val turned = crop(R.id.rotate_image)
        assertEquals(40, turned.width)
        assertEquals(Color.RED, turned.getPixel(20, 5))
        assertEquals(Color.BLUE, turned.getPixel(20, 55))
    }

    @Test
    fun cropperBackAsksToSaveCancelOrDiscard() {
        val file = picture(File(RuntimeEnvironment.getApplication().cacheDir, "p.png"))
        var cropper = cropper(file)
        // Back asks before leaving; declining keeps the cropper open.
        cropper.click(R.id.backButton)
        no()
        assertFalse(cropper.isFinishing)
        // The system back key shows the same question; yes saves and returns the whole
        // 90-pixel-wide picture.
        cropper.onBackPressed()
        yes()
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).resultCode)
        assertEquals(90, BitmapFactory.decodeFile(shadowOf(cropper).resultIntent.data!!.path).width)

        cropper = cropper(file)
        cropper.click(R.id.backButton)
        // The neutral button discards, finishing with RESULT_CANCELED.
        alertButton(AlertDialog.BUTTON_NEUTRAL)
        assertTrue(cropper.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).resultCode)
    }
}
