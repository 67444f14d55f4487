package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Entries kept in a sorted list first and an overflow map after it (what MapEntryIterator walks). */
public class MapOwner {
    public static int modCount;
    public final List list = new ArrayList();
    public Map map = new TreeMap();
    public boolean immutable;

    public void checkModification() {
        if (immutable) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Checks mutability before counting, so a refused removal leaves modCount unchanged. Returns
     * the removed entry's value.
     */
    public Object removeAt(int index) {
        checkModification();
        modCount++;
        return ((Map.Entry) list.remove(index)).getValue();
    }
}
