/*
 * Writes the app's debug messages to Android's debug log under one fixed tag.
 */
package util.log;

import android.util.Log;

/**
 * Debug output of the app's own code.
 */
public final class DebugLog {

    public static void log(String message) {
        Log.d("StickerMaker", String.valueOf(message));
    }
}
