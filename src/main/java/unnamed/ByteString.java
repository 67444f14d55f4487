/*
 * Declares the byte access, copying, hashing and UTF-8 checks a concrete string implements, and
 * builds emptiness, byte-array copies and a cached hash on top of them. toByteArray allocates size
 * bytes and fills them through copyToInternal; hashCode seeds partialHash with the size and runs
 * it over the whole range.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Iterator;

/** An immutable sequence of bytes (protobuf's ByteString): a leaf holding bytes or a rope of two. */
public abstract class ByteString implements Iterable {
    public static final ByteString EMPTY = new LiteralByteString(new byte[0]);

    /** The cached hash; 0 until computed. */
    public int hash;

    public abstract ByteBuffer asReadOnlyByteBuffer();

    public abstract byte byteAt(int index);

    public abstract void copyToInternal(byte[] target, int sourceOffset, int targetOffset, int numberToCopy);

    @Override
    public abstract Iterator iterator();

    public abstract int getTreeDepth();

    public abstract byte internalByteAt(int index);

    public abstract boolean isBalanced();

    public abstract boolean isValidUtf8();

    public abstract CodedInputStream newCodedInput();

    public abstract int partialHash(int h, int offset, int length);

    /** Validates UTF-8 from the given state (0: between characters, -1: malformed). */
    public abstract int partialIsValidUtf8(int state, int offset, int length);

    public abstract ByteString substring(int beginIndex, int endIndex);

    public abstract int size();

    public abstract String toString(Charset charset);

    public abstract void writeTo(ByteOutput output) throws IOException;

    public final boolean isEmpty() {
        return size() == 0;
    }

    public final byte[] toByteArray() {
        byte[] result = new byte[size()];
        copyToInternal(result, 0, 0, result.length);
        return result;
    }

    @Override
    public int hashCode() {
        int h = hash;
        if (h == 0) {
            int size = size();
            h = partialHash(size, 0, size);
            // A computed hash of 0 is stored as 1, because 0 in the cache means not yet computed;
            // without this such a string would be rehashed on every call.
            if (h == 0) {
                h = 1;
            }
            hash = h;
        }
        return h;
    }

    public static void checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new ArrayIndexOutOfBoundsException("Index " + index + " out of range for length " + size);
        }
    }

    /** The length of [start, end), checked against size. */
    public static int checkRange(int start, int end, int size) {
        int length = end - start;
        // OR-ing the values sets the sign bit if any one is negative, so a single test rejects a
        // negative start, an end before start, or an end past size: start 2, end 5, size 4 gives
        // size-end = -1 and throws.
        if ((start | end | length | (size - end)) < 0) {
            throw new IndexOutOfBoundsException("Range [" + start + ", " + end + ") out of range for length " + size);
        }
        return length;
    }
}
