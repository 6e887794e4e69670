/*
 * Drives EditImageActivity and EraserActivity on a saved PNG and reads results from the eraser
 * view's edited bitmap. open writes the picture, starts the editor on its file URI, then starts
 * the eraser with the intent the editor launched for a result. handBack passes the eraser's result
 * back to the editor. Touches and pixel reads use picture coordinates scaled by s, and touches are
 * also shifted by where the bitmap sits, centred on the canvas. Brush, magic, move, history,
 * background and back-dialog behaviour are each checked through pixels or button states.
 */
package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.*
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import com.dorrelin.photoeditor.EditImageActivity
import com.dorrelin.photoeditor.EraserActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The eraser. The picture: 100x100 white, a blue block (x 20..49, y 30..69), a light grey stripe
 * (x 70..89, y 10..89); points and pixels are in its coordinates, which the eraser scales by [s].
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EraserTest {
    /**
     * Light grey, close to white, used to tell colours apart under the magic tool.
     */
    private val grey = 0xFFF4F4F4.toInt()
    private lateinit var edit: EditImageActivity
    private lateinit var eraser: EraserActivity
    private lateinit var toEraser: Intent
    /**
     * The eraser's view, holding both the edited bitmap and its size.
     */
    private val v get() = eraser.photoEditor
    /**
     * Bitmap pixels per picture unit: if the bitmap is 500 pixels wide, s is 5 and picture point
     * (30,50) reads bitmap pixel (150,250).
     */
    private val s get() = v.bitmapWidth / 100f

    private fun open(picture: ByteArray? = null) {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "in.png")
        if (picture != null) file.writeBytes(picture) else {
            val src = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
            src.eraseColor(Color.WHITE)
            Canvas(src).drawRect(20f, 30f, 50f, 70f, Paint().apply { color = Color.BLUE })
            Canvas(src).drawRect(70f, 10f, 90f, 90f, Paint().apply { color = grey })
            file.outputStream().use { src.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        edit = start(EditImageActivity::class.java, Intent().setData(Uri.fromFile(file)))
        // If the editor starts nothing, as with an unreadable picture, open returns without
        // starting the eraser.
        toEraser = (shadowOf(edit).nextStartedActivityForResult ?: return).intent
        eraser = start(EraserActivity::class.java, toEraser)
    }

    /** One touch gesture through the given points. */
    private fun touch(vararg points: Pair<Float, Float>) {
        // The bitmap is centred, so its left edge sits half of the spare screen width in; the top
        // edge is found the same way.
        val left = (eraser.screenWidth - v.bitmapWidth) / 2f
        val top = (eraser.canvasHeight - v.bitmapHeight) / 2f
        points.forEachIndexed { i, (x, y) ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == points.size - 1) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            // The first point is DOWN and the last UP, with MOVEs between them, so two points make
            // a tap. Event times are 10 ms apart.
            v.dispatchTouchEvent(MotionEvent.obtain(0, i * 10L, action, left + x * s, top + y * s, 0))
        }
    }

    /**
     * A horizontal stroke across almost the whole width at row y.
     */
    private fun stroke(y: Float) = touch(5f to y, 50f to y, 95f to y)

    private fun px(x: Int, y: Int) = v.editedBitmap.at(x, y)

    private fun Bitmap.at(x: Int, y: Int) = getPixel((x * s).toInt(), (y * s).toInt())

    @Test
    fun erasedPictureComesBackAsAFilePath() {
        open()
        // A stroke at y 50 crosses the blue block and the white on both sides.
        stroke(50f)
        eraser.click(R.id.nextButton)
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).resultCode)
        // The eraser returns a file name only; it is resolved against filesDir, and the editor
        // hands back a full path in "path".
        assertEquals("bitmapret.png", shadowOf(eraser).resultIntent.getStringExtra("image"))

        handBack(edit, toEraser, eraser)
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        val out = BitmapFactory.decodeFile(shadowOf(edit).resultIntent.getStringExtra("path"))
        // The stroked centre of the block is cleared, while y 35 and y 90 are untouched by the
        // default brush.
        assertEquals(0, Color.alpha(out.at(30, 50)))
        assertEquals(Color.BLUE, out.at(30, 35))
        assertEquals(Color.WHITE, out.at(30, 90))
    }

    @Test
    fun unerasesAndBrushSizesFollowTheButtons() {
        open()
        eraser.click(R.id.eraseButton)
        // Erase mode shows the layout with the brush sizes and the erase/unerase choice.
        assertEquals(View.VISIBLE, eraser.eraserLayout.visibility)
        eraser.click(R.id.brush_size_1_button)
        stroke(50f)
        // Size 1 clears (30,50) and (10,50) on the stroke but keeps (30,40), which is 10 units
        // above it.
        assertEquals(0, px(30, 50))
        assertEquals(0, px(10, 50))
        assertEquals(Color.BLUE, px(30, 40))
        eraser.click(R.id.unerase_sub_button)
        stroke(50f)
        // Unerase over the same path restores the original colours, blue and white.
        assertEquals(Color.BLUE, px(30, 50))
        assertEquals(Color.WHITE, px(10, 50))
        eraser.click(R.id.erase_sub_button)
        eraser.click(R.id.brush_size_4_button)
        stroke(50f)
        // Size 4 reaches (30,40) but not (30,31), which is 19 units above the stroke.
        assertEquals(0, px(30, 40))
        assertEquals(Color.BLUE, px(30, 31))
    }

    @Test
    fun magicRemoveAndRestoreFollowTheThreshold() {
        open()
        eraser.click(R.id.magicButton)
        touch(5f to 5f, 5f to 5f)
        // Touching white at (5,5) removes white elsewhere too, such as (60,95), but keeps the grey
        // stripe at the default setting.
        assertEquals(0, px(5, 5))
        assertEquals(0, px(60, 95))
        assertEquals(grey, px(80, 50))
        eraser.findViewById<SeekBar>(R.id.magic_seekbar).progress = 5
        // With the seekbar at 5, touching the stripe clears it.
        touch(80f to 50f, 80f to 50f)
        assertEquals(0, px(80, 50))

        eraser.click(R.id.magic_restore_button)
        touch(5f to 5f, 5f to 5f)
        // Restore at (5,5) brings back the white but not the grey, and the blue block is never
        // touched.
        assertEquals(Color.WHITE, px(5, 5))
        assertEquals(Color.WHITE, px(60, 95))
        assertEquals(0, px(80, 50))
        assertEquals(Color.BLUE, px(30, 50))
    }

    @Test
    fun moveShiftsThePictureWithoutAnUndoStep() {
        open()
        val left = (eraser.screenWidth - v.bitmapWidth) / 2
        val top = (eraser.canvasHeight - v.bitmapHeight) / 2
        fun shown(x: Int, y: Int): Int {
            val shot = Bitmap.createBitmap(eraser.screenWidth, eraser.canvasHeight, Bitmap.Config.ARGB_8888)
            v.draw(Canvas(shot))
            // Draws the whole view into a screen-sized bitmap and reads the screen pixel under
            // picture point (x, y).
            return shot.getPixel(left + (x * s).toInt(), top + (y * s).toInt())
        }
        assertNotEquals(Color.BLUE, shown(60, 50))
        eraser.click(R.id.positionButton)
        // A drag from 50 to 80 shifts the drawn picture 30 units right, so blue from x 30 appears
        // at x 60.
        touch(50f to 50f, 60f to 50f, 80f to 50f)
        assertEquals(Color.BLUE, shown(60, 50))
        assertNotEquals(Color.BLUE, shown(30, 50))
        // Only the display moved: the bitmap is unchanged, and no undo step is recorded.
        assertEquals(Color.BLUE, px(30, 50))
        assertFalse(eraser.undoButton.isEnabled)
    }

    @Test
    fun undoRedoAndMirrorStepThroughHistory() {
        open()
        assertFalse(eraser.undoButton.isEnabled)
        assertFalse(eraser.redoButton.isEnabled)
        stroke(50f)
        assertTrue(eraser.undoButton.isEnabled)
        eraser.click(R.id.mirrorButton)
        // The mirror is a second history step: blue moves from x 30 to x 69, and the erased row
        // moves with it.
        assertEquals(Color.BLUE, px(99 - 30, 35))
        assertEquals(Color.WHITE, px(30, 35))
        assertEquals(0, px(99 - 30, 50))

        // The first undo removes the mirror, the second the stroke; redo then reapplies the stroke
        // and leaves the mirror step to redo.
        eraser.click(R.id.undoButton)
        assertEquals(Color.BLUE, px(30, 35))
        assertEquals(0, px(30, 50))
        assertTrue(eraser.redoButton.isEnabled)
        eraser.click(R.id.undoButton)
        assertEquals(Color.BLUE, px(30, 50))
        assertFalse(eraser.undoButton.isEnabled)
        eraser.click(R.id.redoButton)
        assertEquals(0, px(30, 50))
        assertTrue(eraser.undoButton.isEnabled)
        assertTrue(eraser.redoButton.isEnabled)
        // a new edit drops the redo steps; unerase brings back the unmirrored original
        eraser.click(R.id.eraseButton)
        eraser.click(R.id.unerase_sub_button)
        stroke(50f)
        assertEquals(Color.BLUE, px(30, 50))
        // The unerase stroke restores (30,50) and leaves nothing to redo.
        assertFalse(eraser.redoButton.isEnabled)
    }

    @Test
    fun colourButtonCyclesTheBackgrounds() {
        open()
        val main = eraser.findViewById<View>(R.id.mainLayout)
        eraser.click(R.id.colorButton)
        // Each press moves to the next background: white, then black, then one that is not a plain
        // colour.
        assertEquals(Color.WHITE, (main.background as ColorDrawable).color)
        eraser.click(R.id.colorButton)
        assertEquals(Color.BLACK, (main.background as ColorDrawable).color)
        eraser.click(R.id.colorButton)
        assertFalse(main.background is ColorDrawable)
    }

    @Test
    fun backAsksToSaveCancelOrDiscard() {
        open()
        stroke(50f)
        eraser.click(R.id.backButton)
        // Unsaved edits make back ask this question.
        assertEquals("You have some un saved changes ?.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // Negative keeps the eraser open.
        alertButton(AlertDialog.BUTTON_NEGATIVE)
        assertFalse(eraser.isFinishing)
        eraser.onBackPressed()
        // Positive saves: the "image" extra names a file in filesDir whose centre is erased.
        alertButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).resultCode)
        val saved = BitmapFactory.decodeFile(File(eraser.filesDir, shadowOf(eraser).resultIntent.getStringExtra("image")!!).path)
        assertEquals(0, Color.alpha(saved.at(30, 50)))

        open()
        eraser.click(R.id.backButton)
        // Neutral discards; once handed back, the editor also cancels and finishes.
        alertButton(AlertDialog.BUTTON_NEUTRAL)
        assertTrue(eraser.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(eraser).resultCode)
        handBack(edit, toEraser, eraser)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).resultCode)
        assertTrue(edit.isFinishing)
    }

    @Test
    fun unreadablePictureIsRefused() {
        // Bytes that do not decode make the editor cancel without starting the eraser.
        open("not a picture".toByteArray())
        assertNull(shadowOf(edit).nextStartedActivityForResult)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).resultCode)
        // An eraser started on a file name that does not exist shows the error toast and finishes.
        val lost = start(EraserActivity::class.java, Intent().putExtra("image", "missing.png"))
        assertEquals("Some Error Occured", ShadowToast.getTextOfLatestToast())
        assertTrue(lost.isFinishing)
    }
}
