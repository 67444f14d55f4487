/*
 * Keeps string keys and values in two parallel arrays and appends new keys at the end, so
 * iteration follows insertion order; lookups scan linearly. Each mutator calls ensureMutable
 * first, so once build() sets the read-only flag any change throws UnsupportedOperationException.
 * MapIterator walks the same arrays and uses removeAt and ensureMutable directly.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A map filled in insertion order and then handed out read-only (Kotlin's buildMap): keys and
 * values sit in parallel arrays; its entry set is a MapView.
 */
public final class MapBuilder extends AbstractMap<String, Object> {
    public Object[] keys;
    public Object[] values;
    public int size;
    private boolean readOnly;

    public MapBuilder(int initialCapacity) {
        // A minimum capacity of 1 keeps the doubling in put from staying at zero: requesting 0
        // gives 1 slot, then 2, then 4.
        this.keys = new Object[Math.max(initialCapacity, 1)];
        this.values = new Object[Math.max(initialCapacity, 1)];
    }

    public MapBuilder build() {
        // Returns this same instance rather than a copy.
        readOnly = true;
        return this;
    }

    public void ensureMutable() {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    public int indexOf(Object key) {
        for (int index = 0; index < size; index++) {
            // Objects.equals lets a null key be found as well.
            if (Objects.equals(keys[index], key)) {
                return index;
            }
        }
        return -1;
    }

    public void removeAt(int index) {
        ensureMutable();
        // Shifts the tail left by one. With size 3 and index 0, two entries move, and the freed
        // last slot is then nulled so it holds no reference.
        System.arraycopy(keys, index + 1, keys, index, size - index - 1);
        System.arraycopy(values, index + 1, values, index, size - index - 1);
        size--;
        keys[size] = null;
        values[size] = null;
    }

    /** Whether every element is an entry of this map with an equal value. */
    public boolean containsAll(Collection<?> entries) {
        for (Object element : entries) {
            // Any element that is not an entry fails the check, and an empty collection passes.
            if (!(element instanceof Map.Entry)) {
                return false;
            }
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) element;
            int index = indexOf(entry.getKey());
            if (index < 0 || !Intrinsics.areEqual(values[index], entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object put(String key, Object value) {
        ensureMutable();
        int index = indexOf(key);
        // An existing key keeps its position and gets the new value, and the old value is
        // returned. A new key returns null.
        if (index >= 0) {
            Object old = values[index];
            values[index] = value;
            return old;
        }
        if (size == keys.length) {
            keys = Arrays.copyOf(keys, size * 2);
            values = Arrays.copyOf(values, size * 2);
        }
        keys[size] = key;
        values[size] = value;
        size++;
        return null;
    }

    @Override
    public Object get(Object key) {
        int index = indexOf(key);
        return index >= 0 ? values[index] : null;
    }

    @Override
    public boolean containsKey(Object key) {
        return indexOf(key) >= 0;
    }

    @Override
    public Object remove(Object key) {
        ensureMutable();
        int index = indexOf(key);
        if (index < 0) {
            return null;
        }
        Object old = values[index];
        removeAt(index);
        return old;
    }

    @Override
    public void clear() {
        ensureMutable();
        // The arrays keep their grown length; only their slots are cleared.
        Arrays.fill(keys, null);
        Arrays.fill(values, null);
        size = 0;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean isEmpty() {
        return size == 0;
    }

    @Override
    public Set entrySet() {
        // The entry view is made with mode 0 and the key view with mode 1, both over this same
        // map.
        return new MapView(this, 0);
    }

    @Override
    public Set keySet() {
        return new MapView(this, 1);
    }
}
