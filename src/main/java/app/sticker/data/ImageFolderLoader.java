/*
 * Scans the device's external image store and builds one ImageFolder per bucket name, keeping only
 * paths that end in .png, .webp or .jpg. Rows are read newest first by date taken, so each
 * folder's paths and the order of the folders follow that order. The whole scan runs in one try
 * block, so any exception returns null instead of a partial list, and the cursor is closed in
 * every case.
 */
package app.sticker.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ImageFolderLoader {

    /** Groups the device's .png, .webp and .jpg images by bucket, newest first; null on failure. */
    public static final ArrayList<ImageFolder> loadImageFolders(Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        ArrayList<ImageFolder> imageFolders;
        Cursor cursor = null;
        try {
            imageFolders = new ArrayList<>();
            imageFolders.clear();

            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Only the file path and bucket name columns are requested, and the sort clause puts
            // the newest DATE_TAKEN first.
            cursor = context.getContentResolver()
                    .query(
                        uri,
                        new String[] {MediaStore.MediaColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME},
                        null,
                        null,
                        MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC"
                    );
            // A null cursor becomes an exception, which the catch below turns into a null result.
            if (cursor == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
            // Both values are set by the folder search for each row; while the list is still empty
            // the search is skipped and isPresent keeps its initial false.
            boolean isPresent = false;
            int imageFolderIndex = 0;

            while (cursor.moveToNext()) {
                String imagePath = cursor.getString(pathColumn);
                // A null bucket name or the text "0" is filed under "Storage", so all such rows
                // share one folder.
                String bucketName = (cursor.getString(bucketColumn) == null
                                || Intrinsics.areEqual(cursor.getString(bucketColumn), "0"))
                        ? "Storage"
                        : cursor.getString(bucketColumn);

                // Linear search for a folder with this bucket name. On a match isPresent becomes
                // true and imageFolderIndex points at the folder; otherwise isPresent ends false.
                // With n folders, each row costs up to n comparisons.
                for (
                int j = 0; j < imageFolders.size(); j += 1) {
                    ImageFolder folder = imageFolders.get(j);
                    if (folder == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    String folderName = folder.folderName;
                    if (folderName == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("folderName");
                        throw null;
                    }
                    if (Intrinsics.areEqual(folderName, bucketName)) {
                        isPresent = true;
                        imageFolderIndex = j;
                        break;
                    } else {
                        isPresent = false;
                    }
                }

                if (isPresent) {

                    Intrinsics.checkNotNullExpressionValue(imagePath, "string");
                    // Extension check: the last 4 characters must be ".png", or else the last 5
                    // ".webp", or else the last 4 ".jpg"; anything else skips the row. Matching is
                    // case-sensitive, so "a.JPG" is skipped. A path shorter than five characters
                    // that is not ".png" makes substring throw, which discards the whole result.
                    String substring = imagePath.substring(imagePath.length() - 4);
                    Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.String).substring(startIndex)");
                    if (!Intrinsics.areEqual(substring, ".png")) {
                        substring = imagePath.substring(imagePath.length() - 5);
                        Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.String).substring(startIndex)");
                        if (!Intrinsics.areEqual(substring, ".webp")) {
                            substring = imagePath.substring(imagePath.length() - 4);
                            Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.String).substring(startIndex)");
                            if (!Intrinsics.areEqual(substring, ".jpg")) {
                                continue;
                            }
                        }
                    }


                    // The folder's list is copied, extended with this path and assigned back, so
                    // the new path lands at the end; a folder holding [a.jpg] becomes [a.jpg,
                    // b.png].
                    ArrayList<String> imagePaths = new ArrayList<>();
                    ImageFolder folder = imageFolders.get(imageFolderIndex);
                    if (folder != null) {
                        imagePaths.addAll(folder.getImagePaths());
                        imagePaths.add(imagePath);
                        ImageFolder sameFolder = imageFolders.get(imageFolderIndex);
                        if (sameFolder != null) {
                            sameFolder.imagePaths = imagePaths;
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                } else {

                    Intrinsics.checkNotNullExpressionValue(imagePath, "string");
                    // The same extension filter runs before a folder is created, so a bucket with
                    // no matching files never gets a folder.
                    String substring = imagePath.substring(imagePath.length() - 4);
                    Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.String).substring(startIndex)");
                    if (!Intrinsics.areEqual(substring, ".png")) {
                        substring = imagePath.substring(imagePath.length() - 5);
                        Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.String).substring(startIndex)");
                        if (!Intrinsics.areEqual(substring, ".webp")) {
                            substring = imagePath.substring(imagePath.length() - 4);
                            Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.String).substring(startIndex)");
                            if (!Intrinsics.areEqual(substring, ".jpg")) {
                                continue;
                            }
                        }
                    }


                    ArrayList<String> imagePaths = new ArrayList<>();
                    imagePaths.add(imagePath);

                    // New folders are appended, so the folder order follows the first matching row
                    // of each bucket, newest first.
                    ImageFolder imageFolder = new ImageFolder();
                    imageFolder.folderName = bucketName;
                    imageFolder.imagePaths = imagePaths;
                    imageFolders.add(imageFolder);
                }
            }
        } catch (Exception e) {
            // A failure discards the folders gathered so far, and the caller receives null.
            e.printStackTrace();
            imageFolders = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return imageFolders;
    }
}
