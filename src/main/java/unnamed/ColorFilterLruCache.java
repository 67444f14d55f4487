package unnamed;

import android.graphics.PorterDuffColorFilter;
import android.util.LruCache;

/** The colour filters last made, by colour and mode. */
public final class ColorFilterLruCache extends LruCache<Integer, PorterDuffColorFilter> {
    public ColorFilterLruCache(int maxSize) {
        // sizeOf is not overridden, so maxSize counts entries: with 16, the 17th filter evicts the
        // least recently used one.
        super(maxSize);
    }
}
