/*
 * Exercises the sticker data layer: saving, reloading and deleting packs in StickerPackStore,
 * grouping device pictures by folder, encoding sticker images and Parcel round trips. The store
 * tests start from Host.firstRun(), which supplies the three bundled packs. The folder test fills
 * the shared Gallery.pictures list that the loader's query reads. NATIVE graphics mode gives real
 * bitmap drawing, encoding and decoding, and the pixel checks depend on that.
 */
package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Parcel
import app.sticker.data.ImageFolderLoader
import app.sticker.data.StickerImage
import app.sticker.data.StickerImageSaver
import app.sticker.data.StickerPack
import app.sticker.data.StickerPackStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StickerDataTest {

    @Test
    fun storeSurvivesARestartThroughTheUriAdapters() {
        // Identifier, tray Uri and sticker Uris are captured before the in-memory list is emptied.
        // The reload then has to rebuild equal Uris from what was stored.
        val before = Host.firstRun().map { Triple(it.identifier, it.trayImageUri, it.stickers.map { s -> s.uri }) }
        StickerPackStore.allStickerPacks = ArrayList()

        val id = before[1].first
        // With the list empty, getStickerPack must reload every pack from storage. The whole list
        // then has to match the captured one, order included.
        val reloaded = StickerPackStore.getStickerPack(id)!!
        assertEquals("Romantic Stickers", reloaded.name)
        assertEquals(before, StickerPackStore.allStickerPacks.map { Triple(it.identifier, it.trayImageUri, it.stickers.map { s -> s.uri }) })

        // Deleting removes the pack from the store and its folder under filesDir, and the other
        // two packs remain.
        StickerPackStore.deleteStickerPack(id)
        assertNull(StickerPackStore.getStickerPack(id))
        assertFalse(File(RuntimeEnvironment.getApplication().filesDir, "Romantic Stickers").exists())
        assertEquals(2, StickerPackStore.allStickerPacks.size)
    }

    @Test
    fun devicePicturesAreGroupedByFolderNewestFirst() {
        val context = RuntimeEnvironment.getApplication()
        gallery(0)
        // Tracing the expected result: Camera keeps c2.jpg then c1.webp in the order given and
        // drops notes.gif. Shots keeps s1.png. Docs never appears because the pdf is dropped. The
        // pictures in folder "0" are listed under "Storage". Folders appear in first-seen order.
        Gallery.pictures += listOf("/p/Camera/c2.jpg", "/p/Shots/s1.png", "/p/Camera/notes.gif", "/p/Camera/c1.webp",
                "/p/Docs/d.pdf", "/p/0/a.png", "/p/0/b.jpg").map { File(it) }
        val folders = ImageFolderLoader.loadImageFolders(context)!!
        assertEquals(listOf("Camera", "Shots", "Storage"), folders.map { it.folderName })
        assertEquals(listOf("/p/Camera/c2.jpg", "/p/Camera/c1.webp"), folders[0].imagePaths)
        assertEquals(listOf("/p/0/a.png", "/p/0/b.jpg"), folders[2].imagePaths)
        // The loader must close the cursor it read.
        assertTrue(Gallery.cursor!!.isClosed)

        // Adding "/ab", whose parent is the root, makes the whole load return null rather than
        // skipping that one entry.
        Gallery.pictures += File("/ab")
        assertNull(ImageFolderLoader.loadImageFolders(context))
    }

    @Test
    fun stickerImageIsA512SquareWebpUnder100KbWithAWhiteBackgroundCleared() {
        val dir = RuntimeEnvironment.getApplication().filesDir
        // The input is 1024x512 white with a 256x256 red square in the middle. In the 512x512
        // result, white points such as (256,20) and (20,256) must be transparent while the centre
        // stays red. The ranges red > 200 and green < 60 allow for lossy WebP.
        val wide = Bitmap.createBitmap(1024, 512, Bitmap.Config.ARGB_8888)
        wide.eraseColor(Color.WHITE)
        for (x in 384 until 640) for (y in 128 until 384) wide.setPixel(x, y, Color.RED)
        val file = File(dir, "wide.webp")
        StickerImageSaver.saveStickerImage(wide, file)
        // The range also rules out an empty file.
        assertTrue(file.length() in 1 until 100000)
        val sticker = BitmapFactory.decodeFile(file.path)
        assertEquals(512, sticker.width)
        assertEquals(512, sticker.height)
        assertEquals(0, Color.alpha(sticker.getPixel(256, 20)))
        assertEquals(0, Color.alpha(sticker.getPixel(20, 256)))
        assertTrue(Color.red(sticker.getPixel(256, 256)) > 200 && Color.green(sticker.getPixel(256, 256)) < 60)

        val framed = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888)
        framed.eraseColor(Color.WHITE)
        // This image is white apart from one blue corner pixel. Here (50,256) must be transparent
        // while the centre (256,256) must stay fully opaque, so white is not cleared the same way
        // in every image.
        framed.setPixel(0, 0, Color.BLUE)
        val tall = File(dir, "tall.webp")
        StickerImageSaver.saveStickerImage(framed, tall)
        val kept = BitmapFactory.decodeFile(tall.path)
        assertEquals(0, Color.alpha(kept.getPixel(50, 256)))
        assertEquals(255, Color.alpha(kept.getPixel(256, 256)))

        // The parent folder does not exist. Saving must not throw and must leave no file.
        val nowhere = File(dir, "missing/sticker.webp")
        StickerImageSaver.saveStickerImage(Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888), nowhere)
        assertFalse(nowhere.exists())
    }

    @Test
    fun parcelsReadBackInStep() {
        val image = StickerImage("0", Uri.parse("file:///s/3.webp"), arrayListOf("☕", "🙂"))
        image.timestamp = 42
        val pack = StickerPack("id-1", "Coffee", "Me", Uri.parse("file:///s/tray"), "mail", "web", "privacy", "licence")
        pack.setStickers(arrayListOf(image))
        pack.androidPlayStoreLink1 = "link"
        pack.animated = true

        // Pack and image are written back to back into one Parcel and read back in the same order.
        // Each CREATOR must therefore consume exactly what its writer wrote, or the image read
        // would start partway into the pack's data.
        val parcel = Parcel.obtain()
        pack.writeToParcel(parcel, 0)
        image.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val packBack = StickerPack.CREATOR.createFromParcel(parcel)
        val imageBack = StickerImage.CREATOR.createFromParcel(parcel) as StickerImage

        // The tray comes back as the file name "trayimage", not as the Uri that was passed in.
        assertEquals(listOf("id-1", "Coffee", "Me", "trayimage", "mail", "web", "privacy", "licence", "link"),
                listOf(packBack.identifier, packBack.name, packBack.publisher, packBack.trayImageFile, packBack.publisherEmail,
                        packBack.publisherWebsite, packBack.privacyPolicyWebsite, packBack.licenseAgreementWebsite, packBack.androidPlayStoreLink1))
        // With its single sticker stamped 42, the restored pack's size reads 42.
        assertEquals(42L, packBack.size)
        assertTrue(packBack.animated)
        for (back in listOf(packBack.stickers[0], imageBack)) {
            assertEquals("0", back.imageFileName)
            assertEquals(listOf("☕", "🙂"), back.emojis)
            assertEquals(42L, back.timestamp)
        }
        // After the restored sticker "0", the added sticker's file name must be "1".
        packBack.addSticker(Uri.parse("file:///s/1.webp"))
        assertEquals(listOf("0", "1"), packBack.stickers.map { it.imageFileName })
    }
}
