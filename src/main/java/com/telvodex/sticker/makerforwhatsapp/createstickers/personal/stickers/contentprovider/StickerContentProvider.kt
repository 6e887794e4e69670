/*
 * Serves sticker packs to other apps through a content provider: pack metadata and sticker lists
 * as cursors, image files as asset descriptors, and a per-pack ZIP archive as a file descriptor.
 * onCreate registers URI patterns in the companion UriMatcher. Among them is one exact path for
 * each tray image and sticker file that StickerPackStore holds at that moment, so files added
 * later get no code 4 or 5 match. query, getType, openAssetFile and openFile all branch on the
 * match code: 1 all metadata, 2 one pack, 3 the stickers of a pack, 4 sticker image, 5 tray image,
 * 6 archive. query and openAssetFile load the store when its list is empty, and getStickerPackList
 * copies the store's current list into the stickerPacks field on every call.
 */
package com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.contentprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Log
import app.sticker.data.StickerPack
import app.sticker.data.StickerPackStore
import util.log.DebugLog
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class StickerContentProvider : ContentProvider() {
    companion object {
        /**
         * The matcher sits in the companion object, so every instance of the provider shares it;
         * onCreate only adds to it and never clears it. An unmatched URI yields NO_MATCH (-1),
         * which ends in the exception branches of query and getType.
         */
        val uriMatcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH) // Initialize a new UriMatcher.
        /**
         * These are the columns of the single row that query returns for the share_pack archive:
         * the file name first, then its length in bytes.
         */
        val defaultProjection = arrayOf(
            OpenableColumns.DISPLAY_NAME,
            OpenableColumns.SIZE
        ) // Default projection for querying file metadata.
    }

    /**
     * Overwritten with the store's list each time getStickerPackList runs and returned from there.
     */
    private var stickerPacks: MutableList<StickerPack>? =
        null // List to hold sticker packs, initially null.

    override fun onCreate(): Boolean {
        val authority =
            "com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.WhatsAppLicensedCode.StickerContentProvider" // Content authority of this provider.
        // check throws IllegalStateException during provider creation when the authority does not
        // begin with the app's package name, so the provider refuses to start under a different
        // package.
        check(authority.startsWith(context!!.packageName)) { // Throw exception if authority doesn't start with the package name.
            "your authority (com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.stickercontentprovider) for the content provider should start with your package name: ${context!!.packageName}"
        }
        // Codes 1, 2, 3 and 6 are the values that query, getType, openAssetFile and openFile test,
        // so renumbering one here means changing every branch that compares against it.
        uriMatcher.addURI(authority, "metadata", 1) // Add URI matcher for all packs' metadata.
        uriMatcher.addURI(
            authority,
            "metadata/*",
            2
        ) // Add URI matcher for single pack metadata.
        uriMatcher.addURI(
            authority,
            "stickers/*",
            3
        ) // Add URI matcher for stickers.
        uriMatcher.addURI(
            authority,
            "share_pack",
            6
        ) // Add URI matcher for share_pack (ZIP archive).

        // getStickerPackList does not load the store. If StickerPackStore is still empty here, no
        // asset paths are registered, and the later lazy loads in query and openAssetFile never
        // run this loop again.
        for (stickerPack in getStickerPackList()) { // Loop through each sticker pack to add URI matchers.
            // For a pack with identifier abc and tray file tray.png, the exact path
            // stickers_asset/abc/tray.png is given code 5.
            uriMatcher.addURI(
                authority,
                "stickers_asset/" + stickerPack.identifier + "/" + stickerPack.trayImageFile1,
                5 // Add URI matcher for tray icon.
            )
            for (sticker in stickerPack.getStickers()) { // Loop through each sticker in the pack.
                uriMatcher.addURI(
                    authority,
                    "stickers_asset/" + stickerPack.identifier + "/" + sticker.imageFileName,
                    4 // Add URI matcher for sticker image.
                )
            }
        }
        return true // Return true to indicate successful creation.
    }

    // Reloads the shared list of sticker packs into this provider.
    fun getStickerPackList(): List<StickerPack> {
        // When the store is empty this returns an empty list rather than loading it, so callers
        // that need data must load the store first, as query does.
        stickerPacks = StickerPackStore.allStickerPacks
        return stickerPacks!!
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // The match is made before the lazy load below, so the code reflects only the patterns
        // registered in onCreate.
        val code = uriMatcher.match(uri) // Match the incoming URI.

        // The first query after process start fills the store, so the getStickerPackList calls
        // further down in this method see the loaded packs.
        if (StickerPackStore.allStickerPacks.isEmpty()) {
            StickerPackStore.loadStickerPacks(context!!) // Load sticker packs.
        }

        if (code == 6) { // Check if share_pack (ZIP archive) code.
            // The archive name comes from the name query parameter: share_pack?name=pack1 resolves
            // to filesDir/pack1/pack1.zip.
            val param = uri.getQueryParameter("name")
            val cursor =
                MatrixCursor(defaultProjection) // Create a MatrixCursor for the query result.
            val packFolder = File(context!!.filesDir, param)
            val file = File(packFolder, param + ".zip")
            // A name that resolves outside filesDir gets the cursor back with no rows. For
            // example, ../x resolves to x.zip in the parent of filesDir.
            if (!isInsideDirectory(context!!.filesDir, file)) {
                return cursor
            }
            DebugLog.log("9999999997:${file.absolutePath}")
            val stickerPackNameZip = "$param.zip"
            val row = cursor.newRow()
            row.add(stickerPackNameZip)
            // File.length() returns 0 for a missing file, so a row with size 0 is still returned
            // when no archive exists yet.
            row.add(file.length())
            return cursor // Return the cursor.
        }

        // Codes 4 and 5 (image files) and unmatched URIs all reach the exception below, because
        // only codes 1 to 3 and 6 are served as cursors.
        if (code == 1) { // Check if metadata code.
            return getPackForAllStickerPacks(uri) // Return metadata for all sticker packs.
        } else if (code == 2) { // Check if single pack metadata code.
            return getCursorForSingleStickerPack(uri) // Return metadata for a single sticker pack.
        } else if (code == 3) { // Check if stickers code.
            return getStickersForAStickerPack(uri) // Return stickers for a sticker pack.
        } else {
            throw IllegalArgumentException("Unknown URI: $uri") // Throw exception for unknown URI.
        }
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. A separator is
     * appended to the base so that a sibling such as files2 does not count as inside files. The
     * base directory itself is never counted as inside, because its path lacks the trailing
     * separator.
     */
    private fun isInsideDirectory(baseDir: File, file: File): Boolean {
        val basePath = baseDir.canonicalPath
        val filePath = file.canonicalPath
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return filePath.startsWith(prefix)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException("Not supported") // Throw exception for unsupported operation.
    }

    override fun update(
        uri: Uri,
        contentValues: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        throw UnsupportedOperationException("Not supported") // Throw exception for unsupported operation.
    }

    override fun getType(uri: Uri): String? {
        // Unmatched URIs, including sticker files added after onCreate, throw
        // IllegalArgumentException instead of returning null.
        val code = uriMatcher.match(uri)
        DebugLog.log("456456456uri$uri")
        return when (code) {
            1 -> { // Check if metadata code.
                "vnd.android.cursor.dir/vnd.com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.stickercontentprovider.metadata"
            }

            2 -> { // Check if single pack metadata code.
                "vnd.android.cursor.item/vnd.com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.stickercontentprovider.metadata"
            }

            3 -> { // Check if stickers code.
                "vnd.android.cursor.dir/vnd.com.telvodex.sticker.makerforwhatsapp.createstickers.personal.stickers.stickercontentprovider.stickers"
            }

            // The image types for codes 4 and 5 are fixed by how the path was registered, not by
            // reading the file.
            4 -> // Check if sticker image code.
                "image/webp"

            5 -> // Check if tray icon code.
                "image/png"

            6 -> "application/vnd.example.dell.co-stickers-archive"

            else -> {
                throw IllegalArgumentException("Unknown URI: $uri")
            }
        }
    }

    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        val stickerPack = contentValues?.get("") as? StickerPack

        throw UnsupportedOperationException("Not supported") // Throw exception for unsupported operation.
    }

    override fun openAssetFile( //loading images
        uri: Uri,
        mode: String
    ): AssetFileDescriptor? {

        // Only code 6 is tested here. Every other URI, matched or not, is resolved from its last
        // two path segments.
        val matcherResponse = uriMatcher.match(uri)
        if (matcherResponse == 6) { // The shared pack archive is opened by openFile.
            // openFile returns null when the name leaves filesDir or the archive cannot be opened,
            // and that null is passed on to the caller.
            val fd = openFile(uri, mode) ?: return null // no archive of that name
            return AssetFileDescriptor(fd, 0, AssetFileDescriptor.UNKNOWN_LENGTH)
        }

        // For a path ending in abc/3, the index points at abc and the last segment, 3, is the file
        // name.
        val index =
            uri.pathSegments.size - 2 //-1 is the file name, -2 is the pack identifier

        val identifier = uri.pathSegments[index]
        if (StickerPackStore.allStickerPacks.isEmpty()) {
            StickerPackStore.loadStickerPacks(context!!)
        }
        // Packs are matched here by identifierValue, while onCreate and the cursor methods use
        // identifier. A pack found here is served from content URIs; otherwise the else branch
        // looks in the bundled assets.
        val stickerPack = StickerPackStore.allStickerPacks.firstOrNull {
            it.identifierValue == identifier
        }
        if (stickerPack != null) {
            val fileName = uri.pathSegments[uri.pathSegments.size - 1]

            try {
                // The literal file name trayimage selects the tray. It is read through the
                // ContentResolver from trayImageUri, not from the app's assets.
                if (fileName == "trayimage" && stickerPack.trayImageFile != null) {
                    val fd = context!!.contentResolver.openFileDescriptor(
                        stickerPack.trayImageUri,
                        "r"
                    )!!
                    Log.w("ASSETFILE ACTUAL URI", "${stickerPack.trayImageFile}")
                    // A start of 0 with UNKNOWN_LENGTH makes the descriptor cover the whole file.
                    return AssetFileDescriptor(fd, 0, AssetFileDescriptor.UNKNOWN_LENGTH)
                } else {
                    var fd: ParcelFileDescriptor? = null

                    try {
                        // Any other file name must parse as an Int sticker id. A non-numeric name
                        // throws NumberFormatException, which the outer catch turns into a null
                        // return.
                        fd = context!!.contentResolver.openFileDescriptor(
                            stickerPack.findStickerById(fileName.toInt())!!.uri,
                            "r"
                        )!!
                    } catch (e: NullPointerException) {
                    }
                    return AssetFileDescriptor(fd, 0, AssetFileDescriptor.UNKNOWN_LENGTH)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }


        } else {
            Log.w("IMAGE ASSET", "ASKING FOR ASSET?")
            val assetManager = context!!.assets

            val pathSegments: List<String> = uri.pathSegments

            // This branch handles packs shipped as assets, and it needs exactly three segments,
            // such as stickers_asset/abc/tray.png.
            if (pathSegments.size != 3)
                throw IllegalArgumentException("path segments should be 3, uri is: " + uri.toString())

            val fileName = pathSegments[pathSegments.size - 1]
            val identifier1 = pathSegments[pathSegments.size - 2]
            if (TextUtils.isEmpty(identifier1))
                throw IllegalArgumentException("identifier is empty, uri: " + uri.toString())
            if (TextUtils.isEmpty(fileName))
                throw IllegalArgumentException("file name is empty, uri: " + uri.toString())

            //making sure the file that is trying to be fetched is in the list of stickers.
            for (stickerPack in getStickerPackList()) {
                // Only a name listed for the pack, as its tray image or as one of its stickers, is
                // opened, so an arbitrary asset path is never opened through this method. Any
                // other name falls through to the null return.
                if (identifier1 == stickerPack.identifier) {
                    // is this sticker Pack Image?
                    if (fileName == stickerPack.trayImageFile) {
                        // Resolves to the asset at identifier/fileName, for example abc/tray.png.
                        return openAssetDescriptor(assetManager, fileName, identifier1)
                    } else {
                        // Is this a sticker Pack sticker?
                        for (sticker in stickerPack.getStickers()) {
                            if (fileName == sticker.imageFileName) {
                                return openAssetDescriptor(assetManager, fileName, identifier1)
                            }
                        }
                    }
                }
            }
        }
        // Reached when the asset branch finds no pack that lists the requested name.
        return null

    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        // Once the archive path is built, only the share_pack code reaches
        // ParcelFileDescriptor.open.
        val code = uriMatcher.match(uri)

        // Anything other than the shared pack archive is handed to the default implementation.
        if (code != 6)
            try {
                // A FileNotFoundException from the base implementation is logged and then rethrown
                // to the caller unchanged.
                return super.openFile(uri, mode)
            } catch (exception: FileNotFoundException) {
                exception.printStackTrace()
                throw exception
            }
        val filesDir = context!!.filesDir
        val param = uri.getQueryParameter("name")
        val file = File(File(filesDir, param), "$param.zip")
        // This is the same containment rule as in query; a name that escapes filesDir yields null
        // rather than an exception.
        if (!isInsideDirectory(filesDir, file)) {
            return null
        }

        // Maps the standard mode strings to ParcelFileDescriptor flags. The write modes create a
        // missing file but not its folder, so opening filesDir/name/name.zip with w fails unless
        // that folder already exists. An unknown mode such as x throws IllegalArgumentException.
        val fileMode = when (mode) {
            "r" -> ParcelFileDescriptor.MODE_READ_ONLY
            "w", "wt" -> ParcelFileDescriptor.MODE_WRITE_ONLY or ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_TRUNCATE
            "wa" -> ParcelFileDescriptor.MODE_WRITE_ONLY or ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_APPEND
            "rw" -> ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE
            "rwt" -> ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_TRUNCATE
            else -> throw IllegalArgumentException("Invalid mode: $mode")
        }
        try {
            // A missing file in r mode, or a missing folder in a write mode, raises
            // FileNotFoundException, which is logged and becomes null.
            return ParcelFileDescriptor.open(file, fileMode)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        }
    }

    fun openAssetDescriptor(
        assetManager: AssetManager,
        fileName: String,
        identifier: String?
    ): AssetFileDescriptor? {
        return try {
            // openFd works only on assets stored uncompressed in the package. A compressed or
            // missing asset raises IOException, which becomes a null descriptor.
            assetManager.openFd("$identifier/$fileName")
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    private fun getPackForAllStickerPacks(uri: Uri): Cursor {
        // Uses the store as it is now; query has already loaded it when it was empty.
        return getCursorForStickerPacks(uri, getStickerPackList())
    }

    private fun getCursorForSingleStickerPack(uri: Uri): Cursor { // Return metadata for a single sticker pack.
        // For metadata/abc the last segment is abc. An unknown identifier gives a cursor that has
        // the columns but no rows, not an error.
        val identifier = uri.lastPathSegment
        for (stickerPack in getStickerPackList()) { // Loop through the sticker packs.
            if (identifier == stickerPack.identifier) { // Check if the identifier matches.
                val singletonList = listOf(stickerPack) // Create a singleton list with the matched sticker pack.
                return getCursorForStickerPacks(uri, singletonList) // Return the cursor for a single sticker pack.
            }
        }

        return getCursorForStickerPacks(uri, ArrayList()) // Return an empty cursor if no match is found.
    }

    fun getCursorForStickerPacks(
        uri: Uri,
        stickerPackList: List<StickerPack>
    ): Cursor { // Return metadata for a list of sticker packs.
        // MatrixCursor rows are positional, so this column order must match the order of the
        // builder.add calls below.
        val cursor = MatrixCursor(
            arrayOf( // Define the columns for the MatrixCursor.
                "sticker_pack_identifier", // Sticker pack identifier.
                "sticker_pack_name", // Sticker pack name.
                "sticker_pack_publisher", // Sticker pack publisher.
                "sticker_pack_icon", // Sticker pack tray icon.
                "android_play_store_link", // Android Play Store link.
                "ios_app_download_link", // iOS app download link.
                "sticker_pack_publisher_email", // Publisher's email.
                "sticker_pack_publisher_website", // Publisher's website.
                "sticker_pack_privacy_policy_website", // Privacy policy website.
                "sticker_pack_license_agreement_website" // License agreement website.
            )
        )
        for (stickerPack in stickerPackList) { // Loop through the sticker packs and add rows to the cursor.
            val builder = cursor.newRow()
            builder.add(stickerPack.identifier)
            builder.add(stickerPack.name)
            builder.add(stickerPack.publisher1)
            builder.add(stickerPack.trayImageFile1)
            builder.add(stickerPack.androidPlayStoreLink1)
            // Adding null keeps the column present but empty, so the four later values stay in
            // their own columns.
            builder.add(null) // no iOS app
            builder.add(stickerPack.publisherEmail)
            builder.add(stickerPack.publisherWebsite)
            builder.add(stickerPack.privacyPolicyWebsite)
            builder.add(stickerPack.licenseAgreementWebsite)
        }
        // A cursor registered this way is told of changes only when notifyChange is called for
        // this uri, and nothing in this class calls it.
        cursor.setNotificationUri(context!!.contentResolver, uri) // Set the notification URI for the cursor.
        return cursor // Return the cursor.
    }

    private fun getStickersForAStickerPack(uri: Uri): Cursor { // Return stickers for a sticker pack.
        val identifier = uri.lastPathSegment // Get the sticker pack identifier from the last path segment.
        val cursor = MatrixCursor(
            arrayOf( // Define the columns for the cursor.
                "sticker_file_name", // Sticker file name.
                "sticker_emoji" // Sticker emojis.
            )
        )
        // The loop does not stop at the first match, so packs sharing an identifier would have all
        // their stickers listed. An identifier that matches no pack yields an empty cursor.
        for (stickerPack in getStickerPackList()) { // Loop through the sticker packs to find the matching one.
            if (identifier == stickerPack.identifier) { // Check if the identifier matches.
                for (sticker in stickerPack.getStickers()) { // Loop through the stickers in the pack.
                    cursor.addRow(
                        arrayOf<Any>(
                            sticker.imageFileName, // Add the sticker file name to the cursor.
                            TextUtils.join(
                                ",",
                                sticker.emojis
                            ) // Add the sticker emojis to the cursor.
                        )
                    )
                }
            }
        }
        cursor.setNotificationUri(context!!.contentResolver, uri) // Set the notification URI for the cursor.
        return cursor // Return the cursor.
    }
}
