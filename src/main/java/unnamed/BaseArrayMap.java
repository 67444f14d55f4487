/*
 * Keeps entries in insertion order and finds a key by a linear scan that compares the stored hash
 * before calling equals, so lookups, puts and removes take time linear in size. put overwrites or
 * appends, growing both arrays together; removeAt shifts later entries down so the first size
 * slots stay dense.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * A map on parallel arrays (androidx.collection's SimpleArrayMap): hashes[i] is the hash of the
 * key at array[2i], whose value is at array[2i+1].
 */
public class BaseArrayMap implements IndexedMap {
    public int[] hashes;
    public Object[] array;
    public int size;

    public BaseArrayMap(int capacity) {
        this.hashes = new int[capacity];
        this.array = new Object[capacity * 2];
    }

    public int indexOfKey(Object key) {
        // A null key gets hash 0 and is matched through Objects.equals, so one null key can be
        // stored.
        int hash = key == null ? 0 : key.hashCode();
        for (int index = 0; index < size; index++) {
            if (hashes[index] == hash && Objects.equals(array[index * 2], key)) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public Object keyAt(int index) {
        return array[index * 2];
    }

    @Override
    public Object valueAt(int index) {
        return array[index * 2 + 1];
    }

    public Object setValueAt(int index, Object value) {
        Object old = array[index * 2 + 1];
        array[index * 2 + 1] = value;
        return old;
    }

    public Object removeAt(int index) {
        Object old = valueAt(index);
        int moved = size - index - 1;
        System.arraycopy(hashes, index + 1, hashes, index, moved);
        // Each entry takes two array slots, so moved entries shift by moved*2 slots: removing
        // index 1 of 4 copies slots 4..7 to 2..5.
        System.arraycopy(array, (index + 1) * 2, array, index * 2, moved * 2);
        size--;
        // Nulls the freed last pair so the array holds no reference to the removed key or value.
        array[size * 2] = null;
        array[size * 2 + 1] = null;
        return old;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        for (int index = 0; index < size; index++) {
            if (Objects.equals(valueAt(index), value)) {
                return true;
            }
        }
        return false;
    }

    public Object get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? valueAt(index) : null;
    }

    public Object put(Object key, Object value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            return setValueAt(index, value);
        }
        if (size == hashes.length) {
            // Doubles the capacity with a floor of 4 so an empty map can grow: capacity 0 becomes
            // 4, then 8, then 16.
            int capacity = Math.max(4, size * 2);
            hashes = Arrays.copyOf(hashes, capacity);
            array = Arrays.copyOf(array, capacity * 2);
        }
        hashes[size] = key == null ? 0 : key.hashCode();
        array[size * 2] = key;
        array[size * 2 + 1] = value;
        size++;
        return null;
    }

    public Object remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public void clear() {
        Arrays.fill(array, null);
        size = 0;
    }
}
