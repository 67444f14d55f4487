package unnamed;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Iterator;

/** An input stream over a sequence of byte buffers, read one after another. */
public final class IterableByteBufferInputStream extends InputStream {
    public Iterator dataIterator;
    public int dataSize;
    public int currentIndex;
    public ByteBuffer currentByteBuffer;
    public int currentByteBufferPos;
    public long currentAddress;

    /** Moves to the next buffer; false when there is none. */
    public boolean getNextByteBuffer() {
        // Counts every move, including the last failed one, so currentIndex reaches dataSize when
        // the buffers run out.
        currentIndex++;
        if (!dataIterator.hasNext()) {
            return false;
        }
        currentByteBuffer = (ByteBuffer) dataIterator.next();
        // Reading starts at each buffer's own position. The absolute get in read leaves the
        // buffer's position unchanged.
        currentByteBufferPos = currentByteBuffer.position();
        return true;
    }

    @Override
    public int read() {
        // Skips used-up and empty buffers. While currentIndex < dataSize, currentByteBuffer must
        // already be set, or this throws NullPointerException.
        while (currentIndex < dataSize && currentByteBufferPos >= currentByteBuffer.limit()) {
            if (!getNextByteBuffer()) {
                return -1;
            }
        }
        if (currentIndex >= dataSize) {
            return -1;
        }
        // & 0xFF turns the signed byte into 0..255, so -1 only ever means end of stream; for
        // example, byte -1 is returned as 255.
        return currentByteBuffer.get(currentByteBufferPos++) & 0xFF;
    }
}
