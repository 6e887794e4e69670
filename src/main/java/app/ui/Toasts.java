package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.sticker.data.StickerPackStore;

/**
 * Shows a message from any thread, with the context the pack store was loaded with.
 */
public final class Toasts {

    public static void printToast(String text) {
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(StickerPackStore.appContext, text, Toast.LENGTH_SHORT).show());
    }
}
