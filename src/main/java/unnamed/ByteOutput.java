package unnamed;

import java.io.IOException;

/** Where a ByteString writes its bytes. */
public abstract class ByteOutput {
    /**
     * Writes length bytes of value, starting at offset.
     */
    public abstract void write(byte[] value, int offset, int length) throws IOException;
}
