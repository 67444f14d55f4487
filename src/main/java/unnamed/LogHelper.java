/*
 * Writes a warning under the given tag: the message followed by the value.
 */
package unnamed;

import android.util.Log;

/** Logs an unexpected value. */
public final class LogHelper {
    private LogHelper() {
    }

    public static void reportError(int value, String message, String tag) {
        Log.w(tag, message + value);
    }
}
