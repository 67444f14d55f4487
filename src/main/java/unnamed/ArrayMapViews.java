/*
 * Live views over an ArrayMap's keys, values and entries: each view holds the map and reads its
 * size field, so changes to the map show at once and nothing is copied. Keys and values are walked
 * by IndexIterator, which reads the interleaved array at index*2 plus an offset and removes
 * through the map's removeAt.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** ArrayMap's entry view: its iterator is the entry. */
final class EntrySetView extends AbstractSet {
    private final ArrayMap map;

    EntrySetView(ArrayMap map, int kind) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        return new ArrayMapEntryIterator(map);
    }

    @Override
    public int size() {
        return map.size;
    }
}

/** ArrayMap's key view. */
final class KeySetView extends AbstractSet {
    private final ArrayMap map;

    KeySetView(ArrayMap map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        return new IndexIterator(map, 0);
    }

    @Override
    public int size() {
        return map.size;
    }

    @Override
    public boolean contains(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean remove(Object key) {
        // A negative index means the key is absent, so the map is left unchanged and false is
        // returned.
        int index = map.indexOfKey(key);
        if (index < 0) {
            return false;
        }
        map.removeAt(index);
        return true;
    }
}

/** ArrayMap's value view. */
final class ValuesView extends AbstractCollection {
    private final ArrayMap map;

    ValuesView(ArrayMap map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        return new IndexIterator(map, 1);
    }

    @Override
    public int size() {
        return map.size;
    }
}

/** Walks an ArrayMap's keys (offset 0) or values (offset 1) by index. */
final class IndexIterator implements Iterator {
    private final ArrayMap map;
    private final int offset;
    /**
     * Starts before the first pair so the first next moves to index 0; canRemove allows one remove
     * per next.
     */
    private int index = -1;
    private boolean canRemove;

    IndexIterator(ArrayMap map, int offset) {
        this.map = map;
        this.offset = offset;
    }

    @Override
    public boolean hasNext() {
        return index + 1 < map.size;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        index++;
        canRemove = true;
        return map.array[index * 2 + offset];
    }

    @Override
    public void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }
        // Stepping index back after removeAt makes the following next return the pair that shifted
        // into the freed slot: removing at index 2 leaves index at 1, and next then reads the new
        // index 2, which was index 3.
        map.removeAt(index--);
        canRemove = false;
    }
}
