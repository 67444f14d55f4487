/*
 * Wraps a byte array without copying it in the constructor, and answers ByteString's reads,
 * hashing, UTF-8 checks and comparisons straight from that array. substring copies its range into
 * a new LiteralByteString.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** A leaf ByteString over a byte array. */
public final class LiteralByteString extends LeafByteString {
    private final byte[] bytes;

    public LiteralByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public ByteBuffer asReadOnlyByteBuffer() {
        return ByteBuffer.wrap(bytes).asReadOnlyBuffer();
    }

    @Override
    public byte byteAt(int index) {
        // byteAt checks the index against the length first, while internalByteAt skips that check
        // for callers that already made it.
        checkIndex(index, bytes.length);
        return bytes[index];
    }

    @Override
    public byte internalByteAt(int index) {
        return bytes[index];
    }

    @Override
    public void copyToInternal(byte[] target, int sourceOffset, int targetOffset, int numberToCopy) {
        System.arraycopy(bytes, sourceOffset, target, targetOffset, numberToCopy);
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            private int position;

            @Override
            public boolean hasNext() {
                return position < bytes.length;
            }

            @Override
            public Object next() {
                if (position >= bytes.length) {
                    throw new NoSuchElementException();
                }
                // The byte is returned boxed as a Byte.
                return bytes[position++];
            }
        };
    }

    @Override
    public boolean isValidUtf8() {
        // The whole array is valid only when the scan ends at 0, meaning nothing was malformed and
        // no continuation bytes are still owed.
        return partialIsValidUtf8(0, 0, bytes.length) == 0;
    }

    /** The state is the number of continuation bytes still expected, or -1 once malformed. */
    @Override
    public int partialIsValidUtf8(int state, int offset, int length) {
        // The loop stops early once state turns negative. A start state above 0 continues a
        // sequence that began before offset.
        for (int index = offset; index < offset + length && state >= 0; index++) {
            int b = bytes[index] & 0xFF;
            if (state > 0) {
                state = (b & 0xC0) == 0x80 ? state - 1 : -1;
            } else if (b >= 0x80) {
                // For example, 0xE2 gives state 2, and two following 10xxxxxx bytes bring it back
                // to 0. A stray 0x80 at state 0 fits no lead pattern and gives -1.
                state = (b & 0xE0) == 0xC0 ? 1 : (b & 0xF0) == 0xE0 ? 2 : (b & 0xF8) == 0xF0 ? 3 : -1;
            }
        }
        return state;
    }

    @Override
    public CodedInputStream newCodedInput() {
        return CodedInputStream.newInstance(new ByteArrayInputStream(bytes));
    }

    @Override
    public int partialHash(int h, int offset, int length) {
        for (int index = offset; index < offset + length; index++) {
            // Bytes are signed here. Starting from h = 1, bytes 1 and 2 give 1*31+1 = 32, then
            // 32*31+2 = 994.
            h = h * 31 + bytes[index];
        }
        return h;
    }

    @Override
    public ByteString substring(int beginIndex, int endIndex) {
        int length = checkRange(beginIndex, endIndex, bytes.length);
        // An empty range returns the shared EMPTY instead of allocating a new array.
        return length == 0 ? ByteString.EMPTY : new LiteralByteString(Arrays.copyOfRange(bytes, beginIndex, endIndex));
    }

    @Override
    public int size() {
        return bytes.length;
    }

    @Override
    public String toString(Charset charset) {
        return new String(bytes, charset);
    }

    @Override
    public void writeTo(ByteOutput output) throws IOException {
        output.write(bytes, 0, bytes.length);
    }

    @Override
    public boolean equalsRange(ByteString other, int offset, int length) {
        for (int index = 0; index < length; index++) {
            // This leaf's bytes are read from index 0, while other's are read from offset on
            // through its bounds-checked byteAt.
            if (bytes[index] != other.byteAt(offset + index)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Sizes are compared first, so equalsRange then reads within both strings.
        if (!(other instanceof ByteString) || ((ByteString) other).size() != bytes.length) {
            return false;
        }
        return equalsRange((ByteString) other, 0, bytes.length);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
