package unnamed;

/** Bytes held in a list of segments; tail is where reading starts. */
public final class Buffer {
    public Segment tail;
    public long size;

    /** The bounds check of byte copies. */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // The OR is negative if offset or byteCount is negative. Testing size - offset < byteCount
        // avoids overflowing offset + byteCount.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }
}
