/*
 * Declares the byte-at-a-time reading interface that decoders implement. newInstance adapts an
 * InputStream to it with one byte of lookahead: isAtEnd reads ahead and keeps that byte, and
 * readRawByte hands it out.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Reads the bytes of an encoded message, one at a time. */
public abstract class CodedInputStream {
    public abstract boolean isAtEnd() throws IOException;

    public abstract byte readRawByte() throws IOException;

    public static CodedInputStream newInstance(InputStream input) {
        return new CodedInputStream() {
            // -2 means no byte is held, because InputStream.read returns only -1 (end) or 0..255.
            private int peeked = -2;

            @Override
            public boolean isAtEnd() throws IOException {
                if (peeked == -2) {
                    peeked = input.read();
                }
                return peeked == -1;
            }

            @Override
            public byte readRawByte() throws IOException {
                if (isAtEnd()) {
                    throw new IOException("While parsing a protocol message, the input ended unexpectedly");
                }
                byte value = (byte) peeked;
                peeked = -2;
                return value;
            }
        };
    }
}
