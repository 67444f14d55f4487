/*
 * Implements CodedInputStream over several ByteBuffers read in list order. totalSize, not the
 * buffers' contents, decides where the input ends.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;

/** Reads an encoded message spread over a list of direct buffers. */
public final class DirectBufferListDecoder extends CodedInputStream {
    private final int totalSize;
    private final Iterator buffers;
    private ByteBuffer current;
    private int read;

    public DirectBufferListDecoder(int totalSize, List buffers) {
        this.totalSize = totalSize;
        this.buffers = buffers.iterator();
    }

    @Override
    public boolean isAtEnd() {
        // With totalSize 10, the end is reached once the tenth byte has been read.
        return read >= totalSize;
    }

    @Override
    public byte readRawByte() throws IOException {
        if (isAtEnd()) {
            throw new IOException("While parsing a protocol message, the input ended unexpectedly");
        }
        // Skips exhausted or empty buffers. duplicate gives each buffer its own position, so the
        // caller's buffers keep theirs.
        while (current == null || !current.hasRemaining()) {
            current = ((ByteBuffer) buffers.next()).duplicate();
        }
        read++;
        return current.get();
    }
}
