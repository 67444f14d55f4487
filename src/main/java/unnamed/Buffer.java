package unnamed;

/** Bytes held in a list of segments; tail is where reading starts. */
public final class Buffer {
    public Segment tail;
    public long size;
}
