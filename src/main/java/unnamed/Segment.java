package unnamed;

/** A piece of a Buffer: data[pos, limit) are the readable bytes; segments form a list. */
public final class Segment {
    /**
     * Fixed capacity of every segment's array. SegmentPool counts its bytes in steps of this size.
     */
    public static final int SIZE = 8192;
    public final byte[] data;
    public int pos;
    public int limit;
    public Segment next;

    public Segment() {
        this.data = new byte[SIZE];
    }

    public Segment next() {
        return next;
    }
}
