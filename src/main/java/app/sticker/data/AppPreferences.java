/*
 * Holds the default SharedPreferences of the given Context; the static instance field is not
 * assigned anywhere in this class.
 */
package app.sticker.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class AppPreferences {

    public static AppPreferences instance;

    public final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
