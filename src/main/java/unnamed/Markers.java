package unnamed;

import androidx.media3.common.util.Util;

/** Bundle keys of media3's saved states. */
public final class Markers {
    private Markers() {
    }

    public static String keyFor(int field) {
        return Util.intToStringMaxRadix(field);
    }
}
