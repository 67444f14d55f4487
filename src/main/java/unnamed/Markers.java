package unnamed;

import androidx.media3.common.util.Util;

/** Bundle keys of media3's saved states. */
public final class Markers {
    /** The platform's API level (media3's Util.SDK_INT). */
    public static final int value = android.os.Build.VERSION.SDK_INT;

    private Markers() {
    }

    public static String keyFor(int field) {
        // The field number in base 36, e.g. 4 gives "4" and 35 gives "z".
        return Util.intToStringMaxRadix(field);
    }
}
