/*
 * Lets callers read and edit a MapBuilder through the collection API without copying it. Each
 * operation switches on viewKind. Size, emptiness and clear go straight to the map for both views.
 * The entry view matches on key and value together: indexOf finds the key's slot, and the value
 * stored in map.values at that slot is compared with the entry's value. Each removal path here
 * calls ensureMutable on the map before it looks anything up or changes anything.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Live view over a MapBuilder. viewKind 0 is the entry view and any other value is the key view.
 * Removals and clear reach the map; adds are always rejected.
 */
public final class MapView extends AbstractCollection {
    public final int viewKind;
    public final MapBuilder map;

    public MapView(MapBuilder map, int viewKind) {
        super(0);
        this.viewKind = viewKind;
        this.map = map;
    }

    @Override
    public final boolean add(Object obj) {
        switch (this.viewKind) {
            case 0:
                Map.Entry entry = (Map.Entry) obj;
                // The entry view null-checks the argument before rejecting it, so a null entry
                // fails with NullPointerException, not UnsupportedOperationException.
                entry.getClass();
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean addAll(Collection collection) {
        // A null collection fails here with NullPointerException before the add is rejected.
        collection.getClass();
        switch (this.viewKind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear() {
        switch (this.viewKind) {
            case 0:
                this.map.clear();
                return;
            default:
                this.map.clear();
                return;
        }
    }

    @Override
    public final boolean contains(Object obj) {
        switch (this.viewKind) {
            case 0:
                // Used as a match flag, set to 1 only when key and value both agree.
                int i = 0;
                // An entry matches only when its key is present and the stored value passes
                // Intrinsics.areEqual. Non-entries never match.
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    MapBuilder map = this.map;
                    map.getClass();
                    int indexOf = map.indexOf(entry.getKey());
                    if (indexOf >= 0) {
                        Object[] objArr = map.values;
                        objArr.getClass();
                        if (Intrinsics.areEqual(objArr[indexOf], entry.getValue())) {
                            i = 1;
                        }
                    }
                    if (i != 0) {
                        return true;
                    }
                    return false;
                }
                return false;
            default:
                // Key view membership is a plain key lookup; values play no part.
                return this.map.containsKey(obj);
        }
    }

    @Override
    public boolean containsAll(Collection collection) {
        switch (this.viewKind) {
            // The entry view hands the whole check to the map, while the key view uses the
            // inherited implementation.
            case 0:
                collection.getClass();
                return this.map.containsAll(collection);
            default:
                return super.containsAll(collection);
        }
    }

    @Override
    public final int getSize() {
        switch (this.viewKind) {
            case 0:
                return this.map.size;
            default:
                return this.map.size;
        }
    }

    @Override
    public final boolean isEmpty() {
        switch (this.viewKind) {
            case 0:
                return this.map.isEmpty();
            default:
                return this.map.isEmpty();
        }
    }

    @Override
    public final Iterator iterator() {
        switch (this.viewKind) {
            case 0:
                MapBuilder map = this.map;
                map.getClass();
                // Entry iteration passes mode 0 to MapIterator and key iteration passes 1, both
                // over the same live map.
                return new MapIterator(map, 0);
            default:
                MapBuilder keyMap = this.map;
                keyMap.getClass();
                return new MapIterator(keyMap, 1);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        switch (this.viewKind) {
            case 0:
                MapBuilder map = this.map;
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    map.getClass();
                    // The mutability check comes before the lookup, so it runs whether or not a
                    // match exists.
                    map.ensureMutable();
                    int indexOf = map.indexOf(entry.getKey());
                    if (indexOf >= 0) {
                        Object[] objArr = map.values;
                        objArr.getClass();
                        // An entry is removed only on an exact value match. Removing (a, 2) while
                        // a maps to 1 leaves the map unchanged and returns false.
                        if (Intrinsics.areEqual(objArr[indexOf], entry.getValue())) {
                            map.removeAt(indexOf);
                            return true;
                        }
                    }
                    return false;
                }
                return false;
            default:
                MapBuilder keyMap = this.map;
                // The key view removes by key alone, whatever value is stored.
                keyMap.ensureMutable();
                int keyIndex = keyMap.indexOf(obj);
                if (keyIndex >= 0) {
                    keyMap.removeAt(keyIndex);
                    return true;
                }
                return false;
        }
    }

    @Override
    public final boolean removeAll(Collection collection) {
        MapBuilder map = this.map;
        collection.getClass();
        switch (this.viewKind) {
            case 0:
                map.ensureMutable();
                // After the mutability check, the inherited bulk removal does the work.
                return super.removeAll(collection);
            default:
                map.ensureMutable();
                return super.removeAll(collection);
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        MapBuilder map = this.map;
        collection.getClass();
        switch (this.viewKind) {
            case 0:
                map.ensureMutable();
                // After the mutability check, the inherited bulk retain does the work.
                return super.retainAll(collection);
            default:
                map.ensureMutable();
                return super.retainAll(collection);
        }
    }
}
