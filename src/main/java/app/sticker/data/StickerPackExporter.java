package app.sticker.data;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips the pack's tray and sticker files to files/<identifier>/<identifier>.zip off the main
 * thread, then shares the archive through the provider's share_pack uri for result 987.
 */
public final class StickerPackExporter extends AsyncTask<Void, Void, Boolean> {

    public final Activity activity;
    public final StickerPack stickerPack;

    public StickerPackExporter(Activity activity, StickerPack stickerPack) {
        this.activity = activity;
        this.stickerPack = stickerPack;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        String identifier = stickerPack.getIdentifier();
        File directory = new File(activity.getFilesDir(), identifier);
        directory.mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(directory, identifier + ".zip")))) {
            Set<String> names = new HashSet<>();
            addEntry(zip, names, stickerPack.getTrayImageUri());
            for (StickerImage sticker : stickerPack.getStickers()) {
                addEntry(zip, names, sticker.getUri());
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void addEntry(ZipOutputStream zip, Set<String> names, Uri uri) throws IOException {
        File file = new File(uri.getPath());
        // A bundled pack's tray is its first sticker's file: it goes in once.
        if (!names.add(file.getName())) {
            return;
        }
        zip.putNextEntry(new ZipEntry(file.getName()));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                zip.write(buffer, 0, n);
            }
        }
        zip.closeEntry();
    }

    @Override
    protected void onPostExecute(Boolean zipped) {
        if (!zipped) {
            Toast.makeText(activity, "Sticker pack could not be shared", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = new Uri.Builder().scheme("content")
                .authority(StickerPackValidator.getProviderAuthority(activity))
                .appendPath("share_pack")
                .appendQueryParameter("name", stickerPack.getIdentifier())
                .build();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(activity.getContentResolver().getType(uri));
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, 987);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Please Install Whatsapp First", Toast.LENGTH_SHORT).show();
        }
    }
}
