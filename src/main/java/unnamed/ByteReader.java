/*
 * Reads into a byte array range and returns an int, declaring six read exception types.
 */
package unnamed;

public interface ByteReader {
    int read(byte[] buffer, int offset, int length) throws StreamReadException, SourceReadException,
            InputReadException, ChunkReadException, BufferReadException, DataReadException;
}
