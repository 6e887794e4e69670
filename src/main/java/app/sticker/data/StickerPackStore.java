/*
 * Keeps a process-wide list of sticker packs. The list is read as JSON from private
 * SharedPreferences, and Uri fields are parsed with UriDeserializer. Lookups reload the list when
 * it is empty, using the Context saved by the last load. Deleting a pack removes the folder of its
 * tray image from disk.
 */
package app.sticker.data;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import kotlin.io.FilesKt;

public final class StickerPackStore {
    /**
     * This list is shared by all callers. A load replaces it only when stored data holds at least
     * one pack.
     */
    public static ArrayList<StickerPack> allStickerPacks = new ArrayList<>();
    public static Context appContext;
    public static final StickerPackStore INSTANCE = null;

    public static final void loadStickerPacks(Context context) {
        appContext = context;
        Gson gson = new GsonBuilder().registerTypeAdapter(Uri.class, new UriDeserializer()).create();
        String json = context.getSharedPreferences("StickerMaker", Context.MODE_PRIVATE).getString("stickerbook", "");
        Type type = new TypeToken<ArrayList<StickerPack>>() {}.getType();
        // A stored list with no packs leaves the current allStickerPacks unchanged.
        ArrayList<StickerPack> storedPacks = gson.fromJson(json, type);
        if (storedPacks != null && storedPacks.size() != 0) {
            allStickerPacks = storedPacks;
        }
    }

    public static final void deleteStickerPack(String identifier) {
        StickerPack stickerPack = getStickerPack(identifier);
        // The pack must exist and have a tray Uri; a null from getStickerPack fails here.
        File file = new File(stickerPack.getTrayImageUri().getPath());
        // Removes the folder holding the tray image, with its files, before dropping the pack from
        // the list.
        FilesKt.deleteRecursively(file.getParentFile());
        allStickerPacks.remove(stickerPack);
    }

    public static final StickerPack getStickerPack(String identifier) {
        if (allStickerPacks.isEmpty()) {
            // This uses the Context from the last loadStickerPacks call, so that method must have
            // run first.
            loadStickerPacks(appContext);
        }
        Iterator<StickerPack> it = allStickerPacks.iterator();
        while (it.hasNext()) {
            StickerPack stickerPack = it.next();
            // Objects.equals lets a null identifier match a pack whose identifier is null; the
            // first match wins.
            if (Objects.equals(stickerPack.getIdentifier(), identifier)) {
                return stickerPack;
            }
        }
        return null;
    }
}
