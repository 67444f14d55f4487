/*
 * A Map built on BaseArrayMap's parallel storage, a hashes array plus a flat array with two slots
 * per entry, adding entry, key and value views and bulk key operations. Each view is built on
 * first request and cached in its field, so repeated calls return the same object. The bulk
 * methods work through the inherited containsKey, remove, keyAt and removeAt, and report change by
 * comparing size before and after.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class ArrayMap extends BaseArrayMap implements Map {
    public EntrySetView entrySetView;
    public KeySetView keySetView;
    public ValuesView valuesView;

    @Override
    public final Set entrySet() {
        EntrySetView entrySetView = this.entrySetView;
        if (entrySetView == null) {
            entrySetView = new EntrySetView(this, 0);
            this.entrySetView = entrySetView;
        }
        return entrySetView;
    }

    public final boolean containsAllKeys(Collection<?> collection) {
        for (Object value : collection) {
            if (!super.containsKey(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when at least one key was removed; absent keys and duplicates in the collection
     * leave size unchanged and add nothing to the result.
     */
    public final boolean removeAllKeys(Collection<?> collection) {
        int oldSize = this.size;
        for (Object key : collection) {
            super.remove(key);
        }
        return oldSize != this.size;
    }

    @Override
    public final Set keySet() {
        KeySetView keySetView = this.keySetView;
        if (keySetView == null) {
            keySetView = new KeySetView(this);
            this.keySetView = keySetView;
        }
        return keySetView;
    }

    public final boolean retainAllKeys(Collection<?> collection) {
        int oldSize = this.size;
        // Walks from the last index down, so removeAt shifting later entries left never skips an
        // entry still to be checked.
        for (int index = oldSize - 1; index >= 0; index--) {
            if (!collection.contains(keyAt(index))) {
                removeAt(index);
            }
        }
        return oldSize != this.size;
    }

    @Override
    public final void putAll(Map map) {
        int toAdd = this.size + map.size();
        int currentSize = this.size;
        int[] oldHashes = this.hashes;
        // Reserves room for the sum of both sizes even when keys overlap; for example size 3 plus
        // 2 incoming entries gives 5 hashes and 10 array slots.
        if (oldHashes.length < toAdd) {
            this.hashes = Arrays.copyOf(oldHashes, toAdd);
            this.array = Arrays.copyOf(this.array, toAdd * 2);
        }
        if (this.size == currentSize) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
            return;
        }
        // The size changed while the storage was being grown.
        Logger.throwConcurrentModification();
    }

    @Override
    public final Collection values() {
        ValuesView valuesView = this.valuesView;
        if (valuesView == null) {
            valuesView = new ValuesView(this);
            this.valuesView = valuesView;
        }
        return valuesView;
    }

    public ArrayMap(int initialCapacity) {
        super(initialCapacity);
    }
}
