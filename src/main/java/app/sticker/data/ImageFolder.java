/*
 * Pairs a folder name with the list of image paths found in that folder; reading the paths before
 * they are set throws instead of returning null.
 */
package app.sticker.data;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ImageFolder {

    public String folderName;
    public ArrayList<String> imagePaths;

    public final ArrayList<String> getImagePaths() {
        ArrayList<String> imagePaths = this.imagePaths;
        if (imagePaths == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imagePaths");
            throw null;
        }
        return imagePaths;
    }
}
