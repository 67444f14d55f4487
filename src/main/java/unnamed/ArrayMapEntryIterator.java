/*
 * Iterates an ArrayMap by index while also acting as the Map.Entry it hands out. next() advances
 * index and returns this same object, so getKey, getValue, setValue, equals and hashCode all read
 * the map at the current index. entryValid is set by next() and cleared by remove(). Each entry
 * method checks it first and otherwise calls Logger.fail and returns a default. A returned entry
 * therefore changes as iteration moves on and cannot be kept.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.Iterator;
import java.util.Map;

public final class ArrayMapEntryIterator implements Iterator, Map.Entry {
    public final ArrayMap map;
    /**
     * Position of the current entry; -1 before the first next() call.
     */
    public int index;
    /**
     * Index of the last entry to visit; remove() lowers it so iteration stops at the shrunk map's
     * end.
     */
    public int end;
    public boolean entryValid;

    public ArrayMapEntryIterator(ArrayMap arrayMap) {
        this.map = arrayMap;
        this.end = arrayMap.size - 1;
        this.index = -1;
    }

    @Override
    public final boolean equals(Object other) {
        if (this.entryValid) {
            if ((other instanceof Map.Entry) && Intrinsics.areEqual(((Map.Entry) other).getKey(), this.map.keyAt(this.index)) && Intrinsics.areEqual(((Map.Entry) other).getValue(), this.map.valueAt(this.index))) {
                return true;
            }
            return false;
        }
        Logger.fail("This container does not support retaining Map.Entry objects");
        return false;
    }

    @Override
    public final Object getKey() {
        if (this.entryValid) {
            return this.map.keyAt(this.index);
        }
        Logger.fail("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final Object getValue() {
        if (this.entryValid) {
            return this.map.valueAt(this.index);
        }
        Logger.fail("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.end;
    }

    @Override
    public final int hashCode() {
        if (this.entryValid) {
            int position = this.index;
            IndexedMap indexedMap = this.map;
            Object key = indexedMap.keyAt(position);
            Object value = indexedMap.valueAt(this.index);
            // Follows the Map.Entry hash rule: key hash XOR value hash, with 0 standing in for a
            // null key or value.
            return (key == null ? 0 : key.hashCode()) ^ (value != null ? value.hashCode() : 0);
        }
        Logger.fail("This container does not support retaining Map.Entry objects");
        return 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            this.index++;
            this.entryValid = true;
            return this;
        }
        CollectionErrors.noSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        if (this.entryValid) {
            this.map.removeAt(this.index);
            // Removal shifts later entries down one slot, so index and end both drop by one and
            // the next next() lands on the element that moved in. Example: size 3 gives end 2;
            // after one next() index is 0; remove() makes index -1 and end 1, and next() then
            // returns the former second entry at index 0.
            this.index--;
            this.end--;
            this.entryValid = false;
            return;
        }
        StateErrors.illegalState();
    }

    @Override
    public final Object setValue(Object newValue) {
        if (this.entryValid) {
            return this.map.setValueAt(this.index, newValue);
        }
        Logger.fail("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
