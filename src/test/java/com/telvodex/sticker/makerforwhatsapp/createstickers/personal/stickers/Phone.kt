/*
 * Helpers that play the device around the app. Gallery answers the media authority from a shared
 * list of picture files that gallery() fills; picture N is served at .../media/N. Setting refuse
 * makes queries throw, as if read permission were missing. The other functions start activities,
 * idle the main looper in 50 ms steps, click views and dialog buttons, answer pick intents with a
 * gallery uri, and hand results back from a started activity to its caller. cropAndErase chains
 * these to drive crop, edit and erase in order, handing results back innermost first.
 */
package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.*
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorrelin.photoeditor.EditImageActivity
import com.dorrelin.photoeditor.EraserActivity
import com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.activities.ImageCropper
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The phone around the app: gallery, camera, cropper and eraser as a user drives them. */

/** MediaStore as the phone answers it: a `_data`, `bucket_display_name` row per picture; picture N at .../media/N. */
class Gallery : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): MatrixCursor {
        if (refuse) throw SecurityException("no permission to read pictures")
        // One row per picture, holding its absolute path and its folder's name, which is Camera
        // for pictures made by gallery(). The cursor is kept in the companion so tests can inspect
        // the last one returned.
        return MatrixCursor(arrayOf("_data", "bucket_display_name")).apply { pictures.forEach { addRow(arrayOf(it.path, it.parentFile!!.name)) }; cursor = this }
    }
    /**
     * The uri's last segment is the index into pictures, so .../media/2 opens the third file
     * read-only; an index past the end of the list throws.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(pictures[uri.lastPathSegment!!.toInt()], ParcelFileDescriptor.MODE_READ_ONLY)
    override fun getType(uri: Uri) = "image/png"
    override fun insert(uri: Uri, v: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0

    /**
     * Shared by every provider instance and by the helpers; gallery() resets pictures and refuse
     * before registering the provider.
     */
    companion object {
        val pictures = ArrayList<File>()
        var refuse = false
        var cursor: MatrixCursor? = null
    }
}

/** Puts [count] pictures in the phone's camera folder; MediaStore lists them unless it [refuse]s to. */
fun gallery(count: Int, refuse: Boolean = false) {
    Gallery.pictures.clear()
    Gallery.refuse = refuse
    // Files go to DCIM/Camera on external storage and are named p0.png, p1.png and so on, so each
    // picture's folder name is Camera.
    val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
    repeat(count) { Gallery.pictures.add(picture(File(dir, "p$it.png"))) }
    Robolectric.setupContentProvider(Gallery::class.java, "media")
}

/** A 90x60 white picture with a blue block in its middle. */
fun picture(file: File, format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG): File {
    file.parentFile!!.mkdirs()
    val b = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888)
    b.eraseColor(Color.WHITE)
    // The block spans x 30 to 60 and y 15 to 45, a 30 by 30 square centred in the 90 by 60
    // picture.
    Canvas(b).drawRect(30f, 15f, 60f, 45f, Paint().apply { color = Color.BLUE })
    // Quality 100 is passed; PNG ignores it, and JPEG gets its least lossy setting.
    file.outputStream().use { b.compress(format, 100, it) }
    return file
}

fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(type, intent).setup().get()

/**
 * Advances the main looper's clock by 50 ms and runs whatever falls due, so delayed posts within
 * that window run as well.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

fun idleUntil(done: () -> Boolean) {
    // Gives up after 30 s of wall time. Each pass idles the looper, then sleeps 20 ms so
    // background threads can progress before the next check.
    val end = System.currentTimeMillis() + 30000
    while (true) {
        idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** Waits for the cropper to show its picture (it decodes on its own thread). */
fun cropLoaded() {
    // Done once no live thread is named CropImageView-load; one more idle then runs what that
    // thread posted back.
    idleUntil { Thread.getAllStackTraces().keys.none { it.name == "CropImageView-load" } }
    idle()
}

fun Activity.click(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

/**
 * A view holder exists only for bound positions, so the position must be laid out or the !! fails.
 */
fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

fun tap(list: RecyclerView, position: Int, id: Int) {
    // Idling before the tap lets pending layout bind the row first.
    idle()
    list.row(position).findViewById<View>(id).performClick()
    idle()
}

fun alertButton(which: Int) {
    val d = ShadowDialog.getLatestDialog()
    (if (d is AlertDialog) d.getButton(which) else (d as androidx.appcompat.app.AlertDialog).getButton(which)).performClick()
    idle()
}

fun yes() = alertButton(AlertDialog.BUTTON_POSITIVE)
fun no() = alertButton(AlertDialog.BUTTON_NEGATIVE)

/** The gallery app answers the caller's pick with picture [n]. */
fun galleryPicks(caller: Activity, n: Int) {
    val pick = shadowOf(caller).nextStartedActivityForResult.intent
    assertEquals(Intent.ACTION_PICK, pick.action)
    // The result data is the gallery uri of picture n, which Gallery.openFile resolves to
    // pictures[n].
    shadowOf(caller).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/$n")))
}

/**
 * The saved-packs string, or empty when nothing has been stored.
 */
fun stored(context: Context) = context.getSharedPreferences("StickerMaker", Context.MODE_PRIVATE).getString("stickerbook", "")!!

/** Answers the caller's [intent] with [callee]'s result, as Android would. */
fun handBack(caller: Activity, intent: Intent, callee: Activity) =
    shadowOf(caller).receiveResult(intent, shadowOf(callee).resultCode, shadowOf(callee).resultIntent)

/**
 * Follows the crop the caller just asked for: the cropper's Next, then EditImageActivity and the
 * eraser, where a stroke is erased across the picture's middle before Next.
 */
fun cropAndErase(caller: Activity) {
    val toCrop = shadowOf(caller).nextStartedActivityForResult.intent
    assertEquals(ImageCropper::class.java.name, toCrop.component!!.className)
    val crop = start(ImageCropper::class.java, toCrop)
    cropLoaded()
    // Next must set RESULT_OK on the cropper before its result is passed back.
    crop.click(R.id.nextButton)
    assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
    handBack(caller, toCrop, crop)
    // The caller answers the crop result by starting the editor, which then starts the eraser by
    // itself.
    val toEdit = shadowOf(caller).nextStartedActivityForResult.intent
    val edit = start(EditImageActivity::class.java, toEdit)
    val toEraser = shadowOf(edit).nextStartedActivityForResult.intent
    val eraser = start(EraserActivity::class.java, toEraser)
    // A horizontal stroke from x 0 to the screen width at half the canvas height, pressed down at
    // time 0 and lifted at 9 ms.
    val y = eraser.canvasHeight / 2f
    eraser.photoEditor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, y, 0))
    eraser.photoEditor.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, eraser.screenWidth.toFloat(), y, 0))
    eraser.click(R.id.nextButton)
    // Inner result first: the eraser answers the editor, and only then is the editor's result
    // handed back to the caller.
    handBack(edit, toEraser, eraser)
    handBack(caller, toEdit, edit)
    idle()
}
