package app.sticker.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Asks the messaging app whether it has added a pack of this app's provider.
 */
public final class StickerPackValidator {

    public static String getProviderAuthority(Context context) {
        return context.getPackageName() + ".WhatsAppLicensedCode.StickerContentProvider";
    }

    public static boolean isStickerPackAdded(Context context, String identifier) {
        return isWhitelisted(context, identifier);
    }

    /** False when the messaging app is not installed or gives no answer. */
    public static boolean isWhitelisted(Context context, String identifier) {
        try {
            context.getPackageManager().getPackageInfo("com.whatsapp", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        Uri uri = new Uri.Builder().scheme("content")
                .authority("com.whatsapp.provider.sticker_whitelist_check")
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", getProviderAuthority(context))
                .appendQueryParameter("identifier", identifier)
                .build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return false;
    }
}
