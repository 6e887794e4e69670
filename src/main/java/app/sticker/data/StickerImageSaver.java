/*
 * Turns a bitmap into a 512 by 512 WEBP sticker file. The source is scaled to fit and centred. If
 * its top-left pixel is pure white, pure white pixels become transparent. The WEBP quality then
 * drops until the encoded bytes are under 100,000, and those bytes are written to the file.
 */
package app.sticker.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import app.ui.Toasts;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class StickerImageSaver {

    public static final void saveStickerImage(Bitmap bitmap, File file) {
        // The canvas is always 512 by 512 and uses the source's pixel config.
        Bitmap createBitmap = Bitmap.createBitmap(512, 512, bitmap.getConfig());
        Canvas canvas = new Canvas(createBitmap);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect rect2 = new Rect(0, 0, 512, 512);
        // The longer side fills 512 and the shorter side is centred. A 1024x512 source gives (512
        // - 512*512/1024)/2 = 128, so it is drawn into rows 128..384. A square source takes the
        // else branch with an inset of 0 and fills the canvas.
        if (rect.width() > rect.height()) {
            int height = (512 - rect.height() * 512 / rect.width()) / 2;
            rect2.top = rect2.top + height;
            rect2.bottom = rect2.bottom - height;
        } else {
            int width = (512 - rect.width() * 512 / rect.height()) / 2;
            rect2.left = rect2.left + width;
            rect2.right = rect2.right - width;
        }
        canvas.drawBitmap(bitmap, rect, rect2, new Paint());
        // Any earlier file at this path is removed before the new stream opens it.
        if (file.exists()) {
            file.delete();
        }
        // This is the starting WEBP quality; each compression pass lowers it by 10.
        int i = 90;
        int cornerPixel = bitmap.getPixel(0, 0);
        // Only the source's top-left pixel is sampled. Only exact matches are cleared, to fully
        // transparent.
        if (cornerPixel == Color.WHITE) {
            // white background: make every white pixel transparent
            for (int x = createBitmap.getWidth() - 1; x >= 0; x--) {
                for (int y = createBitmap.getHeight() - 1; y >= 0; y--) {
                    int getPixel = createBitmap.getPixel(x, y);
                    if (getPixel == Color.WHITE) {
                        createBitmap.setPixel(x, y, Color.TRANSPARENT);
                    }
                }
            }
        }
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            Toasts.printToast("99999999" + e.toString());
            // Nothing can be written without the file.
            return;
        }

        // 100000 / 1000 = 100 satisfies the loop test, so at least one compression pass always
        // runs. The loop stops once the size is 99,999 bytes or less, because 99999 / 1000 = 99.
        int imageSize = 100000;
        ByteArrayOutputStream byteArrayOutputStream = null;
        // lower the WEBP quality until the output is below 100 KB
        while (imageSize / 1000 >= 100) {
            try {
                // Each pass starts with a fresh buffer, so only the latest attempt's bytes are
                // kept.
                byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    createBitmap.compress(Bitmap.CompressFormat.WEBP, i, byteArrayOutputStream);
                    i -= 10;
                    imageSize = byteArrayOutputStream.toByteArray().length;
                } catch (Exception e) {
                    Toasts.printToast("Stcierk Error" + e + "Size " + byteArrayOutputStream.toByteArray());
                    return;
                }
            } catch (IllegalStateException e) {
                continue;
            } catch (Exception e) {
                Toasts.printToast("Stcierk Error" + e + "Size " + byteArrayOutputStream.toByteArray());
                return;
            }
        }
        // This writes the bytes from the last pass, the first one under the size limit.
        try {
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                fileOutputStream.close();
            } catch (IOException ignored) {
            }
        }
        // On the normal path both bitmaps are recycled, so the caller's bitmap cannot be drawn
        // after this call.
        bitmap.recycle();
        createBitmap.recycle();
    }
}
