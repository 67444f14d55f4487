/*
 * Walks the rope tree depth-first, keeping ropes whose right side is still unvisited on a stack.
 * next holds the leaf the following call returns.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.NoSuchElementException;

/** Walks the non-empty leaves of a ByteString from left to right. */
public final class PieceIterator {
    private final ArrayDeque<RopeByteString> breadCrumbs = new ArrayDeque<>();
    private LeafByteString next;

    public PieceIterator(ByteString root) {
        next = getLeafByLeft(root);
    }

    private LeafByteString getLeafByLeft(ByteString root) {
        ByteString position = root;
        // Descends to the leftmost leaf, pushing each rope passed so its right side is visited
        // later.
        while (position instanceof RopeByteString) {
            RopeByteString rope = (RopeByteString) position;
            breadCrumbs.push(rope);
            position = rope.left;
        }
        return (LeafByteString) position;
    }

    public boolean hasNext() {
        return next != null;
    }

    public LeafByteString next() {
        if (next == null) {
            throw new NoSuchElementException();
        }
        LeafByteString result = next;
        next = null;
        while (!breadCrumbs.isEmpty()) {
            LeafByteString leaf = getLeafByLeft(breadCrumbs.pop().right);
            // Empty leaves are skipped, so hasNext turns false once only empty leaves remain.
            if (!leaf.isEmpty()) {
                next = leaf;
                break;
            }
        }
        return result;
    }
}
