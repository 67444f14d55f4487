package unnamed;

import java.io.Closeable;
import java.io.Flushable;

/** Receives bytes from a Buffer (okio's Sink). */
public interface Sink extends Closeable, Flushable {
    /**
     * Removes byteCount bytes from the front of source and writes them here.
     */
    void write(Buffer source, long byteCount);

    Timeout timeout();

    @Override
    void flush();

    @Override
    void close();
}
