/*
 * Serves a MapOwner's entries through one cursor: position indexes the owner's list, and once it
 * moves past the list size, a map entry iterator created on first need takes over. remove first
 * calls the owner's checkModification, then deletes from whichever part the last next came from.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Iterates the owner's list entries first, then the entries of its overflow map.
 */
public final class MapEntryIterator
implements Iterator {
    public Iterator entryIterator;
    /**
     * next sets this and remove clears it, allowing one removal per returned entry.
     */
    public boolean canRemove;
    public final MapOwner mapOwner;
    /**
     * Starts at -1 so the first next call reads list index 0.
     */
    public int position;

    public MapEntryIterator(MapOwner mapOwner) {
        this.mapOwner = mapOwner;
        this.position = -1;
    }

    public final Iterator mapEntryIterator() {
        if (this.entryIterator == null) {
            this.entryIterator = this.mapOwner.map.entrySet().iterator();
        }
        return this.entryIterator;
    }

    @Override
    public final boolean hasNext() {
        int n = this.position + 1;
        MapOwner mapOwner = this.mapOwner;
        if (n < mapOwner.list.size()) {
            return true;
        }
        // An empty map answers false without creating its iterator.
        if (!mapOwner.map.isEmpty()) {
            return this.mapEntryIterator().hasNext();
        }
        return false;
    }

    @Override
    public final Object next() {
        this.canRemove = true;
        int n = ++this.position;
        MapOwner mapOwner = this.mapOwner;
        if (n < mapOwner.list.size()) {
            return (Map.Entry)mapOwner.list.get(this.position);
        }
        return (Map.Entry)this.mapEntryIterator().next();
    }

    @Override
    public final void remove() {
        if (this.canRemove) {
            this.canRemove = false;
            MapOwner mapOwner = this.mapOwner;
            mapOwner.checkModification();
            if (this.position < mapOwner.list.size()) {
                int removedIndex = this.position;
                // Stepping back one makes the following next land on the same index again. After
                // removing entry 2, position becomes 1 and next moves it back to 2.
                this.position = removedIndex - 1;
                mapOwner.removeAt(removedIndex);
            } else {
                this.mapEntryIterator().remove();
            }
        } else {
            Logger.warn("remove() was called before next()");
        }
    }
}
