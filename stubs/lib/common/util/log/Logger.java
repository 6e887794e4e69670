/* Stand-in for the mobile ads library's logger: writes to android.util.Log. */
package lib.common.util.log;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void logError(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
