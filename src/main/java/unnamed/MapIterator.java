/*
 * Iterates a MapBuilder's arrays by index up to its current size. In mode 1 it returns keys; in
 * any other mode it returns an entry object bound to one slot. remove deletes the last returned
 * slot through removeAt.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/** Walks an MapBuilder: mode 0 yields its entries (writing through), mode 1 its keys. */
public final class MapIterator implements Iterator {
    private final MapBuilder map;
    private final int mode;
    private int index;
    private int last = -1;

    public MapIterator(MapBuilder map, int mode) {
        this.map = map;
        this.mode = mode;
    }

    @Override
    public boolean hasNext() {
        return index < map.size;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // last remembers the slot just returned, so remove knows which one to delete.
        last = index++;
        if (mode == 1) {
            return map.keys[last];
        }
        // The entry reads the arrays on each call rather than copying them, so a later setValue
        // shows through getValue.
        final int position = last;
        return new Map.Entry() {
            @Override
            public Object getKey() {
                return map.keys[position];
            }

            @Override
            public Object getValue() {
                return map.values[position];
            }

            @Override
            public Object setValue(Object value) {
                // Writing through an entry is refused once the map has been built read-only.
                map.ensureMutable();
                Object old = map.values[position];
                map.values[position] = value;
                return old;
            }

            @Override
            public boolean equals(Object other) {
                return other instanceof Map.Entry && Intrinsics.areEqual(getKey(), ((Map.Entry) other).getKey())
                        && Intrinsics.areEqual(getValue(), ((Map.Entry) other).getValue());
            }

            @Override
            public int hashCode() {
                // The hash is the XOR of the key and value hashes, with null counting as 0, which
                // is the usual Map.Entry hash.
                return (getKey() == null ? 0 : getKey().hashCode()) ^ (getValue() == null ? 0 : getValue().hashCode());
            }

            @Override
            public String toString() {
                return getKey() + "=" + getValue();
            }
        };
    }

    @Override
    public void remove() {
        if (last < 0) {
            throw new IllegalStateException();
        }
        map.removeAt(last);
        // Stepping index back to last keeps the element that slid into that slot from being
        // skipped. Clearing last makes a second remove without a call to next throw.
        index = last;
        last = -1;
    }
}
