package unnamed;

import java.io.IOException;

/** The failures a ByteReader may report while reading. */
class StreamReadException extends IOException {
}

/**
 * Each of these is a checked IOException with no message or fields, so catching IOException covers
 * all of them.
 */
class SourceReadException extends IOException {
}

class InputReadException extends IOException {
}

class ChunkReadException extends IOException {
}

class BufferReadException extends IOException {
}

class DataReadException extends IOException {
}
