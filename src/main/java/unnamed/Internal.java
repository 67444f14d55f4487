package unnamed;

import java.nio.ByteBuffer;

/** Shared empty values of the byte-string code. */
public final class Internal {
    /**
     * Position, limit and capacity are all zero, so a read reaches the end at once.
     */
    public static final ByteBuffer EMPTY_BYTE_BUFFER = ByteBuffer.wrap(new byte[0]);

    private Internal() {
    }
}
