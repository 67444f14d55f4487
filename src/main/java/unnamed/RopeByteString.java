/*
 * Immutable byte string built from a left and a right half without copying either. Indexes below
 * leftLength are served by the left half, and the rest by the right half after subtracting
 * leftLength. Most operations recurse into one or both halves along that split. Depth and the
 * Fibonacci table decide whether the tree counts as balanced. Comparison and stream decoding
 * instead walk the leaves in order.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;

public final class RopeByteString extends ByteString {

    // Fibonacci numbers: the minimum length a balanced rope of each depth must have
    public static final int[] MIN_LENGTH_BY_DEPTH = {1, 1, 2, 3, 5, 8, 13, 21, 34, 55, 89, 144, 233, 377, 610, 987,
            1597, 2584, 4181, 6765, 10946, 17711, 28657, 46368, 75025, 121393, 196418, 317811, 514229, 832040,
            1346269, 2178309, 3524578, 5702887, 9227465, 14930352, 24157817, 39088169, 63245986, 102334155,
            165580141, 267914296, 433494437, 701408733, 1134903170, 1836311903, Integer.MAX_VALUE};

    /**
     * Size of the left half, cached as the split point for all index routing.
     */
    public final int leftLength;
    public final ByteString left;
    public final ByteString right;
    /**
     * Sum of both halves' sizes.
     */
    public final int totalLength;
    /**
     * One more than the deeper child, so a rope over two leaves has depth 1 more than theirs.
     */
    public final int depth;

    public RopeByteString(ByteString left, ByteString right) {
        this.left = left;
        this.right = right;
        leftLength = left.size();
        totalLength = right.size() + leftLength;
        depth = Math.max(left.getTreeDepth(), right.getTreeDepth()) + 1;
    }

    /**
     * The table has 47 entries, so any depth of 47 or more maps straight to Integer.MAX_VALUE. For
     * example, depth 4 requires at least 5 bytes.
     */
    public static int getMinLengthForDepth(int depth) {
        return depth >= 47 ? Integer.MAX_VALUE : MIN_LENGTH_BY_DEPTH[depth];
    }

    @Override
    public final ByteBuffer asReadOnlyByteBuffer() {
        // Flattens the whole rope into a new array, so every byte is copied.
        return ByteBuffer.wrap(toByteArray()).asReadOnlyBuffer();
    }

    @Override
    public final byte byteAt(int index) {
        // This is the only bounds check. internalByteAt assumes the index is already valid.
        checkIndex(index, totalLength);
        return internalByteAt(index);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ByteString)) {
            return false;
        } else {
            ByteString otherByteString = (ByteString) other;
            int other_size = otherByteString.size();
            int this_size = totalLength;
            if (this_size != other_size) {
                return false;
            } else if (this_size == 0) {
                return true;
            } else {
                // A hash of 0 is treated as not yet known, so hashes settle the answer only when
                // both are nonzero and differ.
                int thisHash = hash;
                int thatHash = otherByteString.hash;
                if (thisHash != 0 && thatHash != 0 && thisHash != thatHash) {
                    return false;
                } else {
                    // Walks both leaf sequences in step, comparing as many bytes as both current
                    // leaves still hold.
                    PieceIterator thisIter = new PieceIterator(this);
                    LeafByteString thisPiece = thisIter.next();
                    PieceIterator thatIter = new PieceIterator(otherByteString);
                    LeafByteString thatPiece = thatIter.next();
                    int thisOffset = 0;
                    int thatOffset = 0;
                    int pos = 0;

                    while (true) {
                        int thisRemaining = thisPiece.size() - thisOffset;
                        int thatRemaining = thatPiece.size() - thatOffset;
                        // For example, leaves of 3 and 5 bytes both at offset 0 compare 3 bytes.
                        // This side then moves to its next leaf, while the other side keeps offset
                        // 3.
                        int bytesThisIteration = Math.min(thisRemaining, thatRemaining);
                        boolean stillEqual;
                        // At least one offset is always 0, because the side that ran out is
                        // replaced and reset. equalsRange is called on that side, with the other
                        // piece and its offset.
                        if (thisOffset == 0) {
                            stillEqual = thisPiece.equalsRange(thatPiece, thatOffset, bytesThisIteration);
                        } else {
                            stillEqual = thatPiece.equalsRange(thisPiece, thisOffset, bytesThisIteration);
                        }

                        if (!stillEqual) {
                            return false;
                        }

                        pos += bytesThisIteration;
                        // Reaching exactly the size means every byte matched. Going past it goes
                        // to StateErrors.illegalState.
                        if (pos >= this_size) {
                            if (pos == this_size) {
                                return true;
                            }

                            StateErrors.illegalState();
                            return false;
                        }

                        if (bytesThisIteration == thisRemaining) {
                            thisPiece = thisIter.next();
                            thisOffset = 0;
                        } else {
                            thisOffset += bytesThisIteration;
                        }

                        if (bytesThisIteration == thatRemaining) {
                            thatPiece = thatIter.next();
                            thatOffset = 0;
                        } else {
                            thatOffset += bytesThisIteration;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void copyToInternal(byte[] target, int sourceOffset, int targetOffset, int numberToCopy) {
        // Example: with leftLength 5, offset 3 and count 4, the copy spans both halves. It takes 2
        // bytes from the left starting at 3, then 2 bytes from the right starting at 0, written at
        // targetOffset plus 2.
        if (sourceOffset + numberToCopy <= leftLength) {
            left.copyToInternal(target, sourceOffset, targetOffset, numberToCopy);
        } else if (sourceOffset >= leftLength) {
            right.copyToInternal(target, sourceOffset - leftLength, targetOffset, numberToCopy);
        } else {
            int leftLength = this.leftLength - sourceOffset;
            left.copyToInternal(target, sourceOffset, targetOffset, leftLength);
            right.copyToInternal(target, 0, targetOffset + leftLength, numberToCopy - leftLength);
        }
    }

    @Override
    public final Iterator iterator() {
        return new RopeIterator(this);
    }

    @Override
    public final int getTreeDepth() {
        return depth;
    }

    @Override
    public final byte internalByteAt(int index) {
        // Descends one level per call until a leaf returns the byte.
        return index < leftLength ? left.internalByteAt(index) : right.internalByteAt(index - leftLength);
    }

    @Override
    public final boolean isBalanced() {
        // For example, a rope of depth 3 is balanced only if it holds at least 3 bytes.
        return totalLength >= getMinLengthForDepth(depth);
    }

    @Override
    public final boolean isValidUtf8() {
        // The decoder state from the left half carries into the right, so a character split across
        // halves is still checked. Only a final state of 0 counts as valid.
        int state = 0;
        state = left.partialIsValidUtf8(state, 0, leftLength);
        return right.partialIsValidUtf8(state, 0, right.size()) == 0;
    }

    @Override
    public final CodedInputStream newCodedInput() {
        ArrayList list = new ArrayList<>();
        // The deque holds ropes whose right subtree is still to be visited. Its capacity is the
        // depth.
        ArrayDeque deque = new ArrayDeque<>(depth);
        deque.push(this);
        ByteString leftmost;
        RopeByteString rope;
        // Descends the left edges to reach the first leaf.
        for (leftmost = left; leftmost instanceof RopeByteString; leftmost = rope.left) {
            rope = (RopeByteString) leftmost;
            deque.push(rope);
        }

        ByteString next;
        for (ByteString piece = (LeafByteString) leftmost; piece != null; piece = next) {
            next = null;
            if (piece == null) {
                CollectionErrors.noSuchElement();
                return null;
            }
            // Pops a parent and descends the left edge of its right subtree to reach the next
            // leaf. Empty leaves found this way are skipped.
            while (!deque.isEmpty()) {
                ByteString candidate;
                RopeByteString subRope;
                for (candidate = ((RopeByteString) deque.pop()).right; candidate instanceof RopeByteString; candidate = subRope.left) {
                    subRope = (RopeByteString) candidate;
                    deque.push(subRope);
                }
                ByteString leaf = (LeafByteString) candidate;
                if (!leaf.isEmpty()) {
                    next = leaf;
                    break;
                }
            }
            // The leftmost leaf is added even when empty, so the list is never empty.
            list.add(piece.asReadOnlyByteBuffer());
        }

        // flags: 1 = heap buffers, 2 = direct buffers, 4 = other buffers
        int flags = 0;
        int totalSize = 0;
        for (Object item : list) {
            ByteBuffer buffer = (ByteBuffer) item;
            totalSize += buffer.remaining();
            if (buffer.hasArray()) {
                flags |= 1;
                continue;
            }
            if (buffer.isDirect()) {
                flags |= 2;
                continue;
            }
            flags |= 4;
        }
        // Only a list made entirely of direct buffers uses the direct decoder. Any heap or other
        // buffer routes to the stream instead.
        if (flags == 2) {
            return new DirectBufferListDecoder(totalSize, list);
        }

        IterableByteBufferInputStream stream = new IterableByteBufferInputStream();
        stream.dataIterator = list.iterator();
        stream.dataSize = 0;
        // dataSize ends as the number of buffers.
        for (Object ignored : list) {
            stream.dataSize++;
        }
        stream.currentIndex = -1;
        // If there is no first buffer, the stream starts on the shared empty buffer at position 0.
        if (!stream.getNextByteBuffer()) {
            stream.currentByteBuffer = Internal.EMPTY_BYTE_BUFFER;
            stream.currentIndex = 0;
            stream.currentByteBufferPos = 0;
            stream.currentAddress = 0L;
        }
        return CodedInputStream.newInstance(stream);
    }

    @Override
    public final int partialHash(int h, int offset, int length) {
        // The running hash h is threaded through the halves in byte order, so splitting a range
        // gives the same result as hashing it in one piece.
        if (offset + length <= leftLength) {
            return left.partialHash(h, offset, length);
        } else if (offset >= leftLength) {
            return right.partialHash(h, offset - leftLength, length);
        } else {
            int prefixLength = leftLength - offset;
            int partialHash = left.partialHash(h, offset, prefixLength);
            return right.partialHash(partialHash, 0, length - prefixLength);
        }
    }

    @Override
    public final int partialIsValidUtf8(int state, int offset, int length) {
        if (offset + length <= leftLength) {
            return left.partialIsValidUtf8(state, offset, length);
        } else if (offset >= leftLength) {
            return right.partialIsValidUtf8(state, offset - leftLength, length);
        } else {
            int toLeft = leftLength - offset;
            int leftRemaining = left.partialIsValidUtf8(state, offset, toLeft);
            return right.partialIsValidUtf8(leftRemaining, 0, length - toLeft);
        }
    }

    @Override
    public final ByteString substring(int beginIndex, int endIndex) {
        // For example, with leftLength 4, substring(2, 6) becomes a new rope of left bytes 2 to 4
        // and right bytes 0 to 2.
        int length = checkRange(beginIndex, endIndex, totalLength);
        if (length == 0) {
            return ByteString.EMPTY;
        } else if (length == totalLength) {
            return this;
        } else if (endIndex <= leftLength) {
            return left.substring(beginIndex, endIndex);
        } else if (beginIndex >= leftLength) {
            return right.substring(beginIndex - leftLength, endIndex - leftLength);
        } else {
            ByteString prefix = left.substring(beginIndex, left.size());
            ByteString suffix = right.substring(0, endIndex - leftLength);
            return new RopeByteString(prefix, suffix);
        }
    }

    @Override
    public final int size() {
        return totalLength;
    }

    @Override
    public final String toString(Charset charset) {
        return new String(toByteArray(), charset);
    }

    @Override
    public final void writeTo(ByteOutput output) throws IOException {
        // Writing left before right keeps the rope's byte order.
        left.writeTo(output);
        right.writeTo(output);
    }

}
