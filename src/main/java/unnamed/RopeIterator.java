/*
 * Walks a rope's bytes by chaining the iterators of its pieces: PieceIterator hands out the
 * pieces, and each piece's own iterator is drained before the next one starts.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks the bytes of a rope, leaf by leaf. */
public final class RopeIterator implements Iterator {
    private final PieceIterator pieces;
    private Iterator current;

    public RopeIterator(RopeByteString rope) {
        this.pieces = new PieceIterator(rope);
        this.current = pieces.hasNext() ? pieces.next().iterator() : null;
    }

    @Override
    public boolean hasNext() {
        return current != null && current.hasNext();
    }

    @Override
    public Object next() {
        if (current == null) {
            throw new NoSuchElementException();
        }
        Object value = current.next();
        // Moving to the next piece right after its last byte is read, not on the next call, lets
        // hasNext only check current.
        if (!current.hasNext()) {
            current = pieces.hasNext() ? pieces.next().iterator() : null;
        }
        return value;
    }
}
