/*
 * Stacks recycled segments in a static linked list under the class lock, bounded by a total byte
 * count.
 */
package unnamed;

/** Keeps drained segments for reuse, up to a limit. */
public final class SegmentPool {
    private static final int MAX_SIZE = 64 * 1024;
    private static Segment first;
    private static int byteCount;

    private SegmentPool() {
    }

    public static synchronized void recycle(Segment segment) {
        // Each segment counts as 8192 bytes, so eight segments reach the 65536 cap and any further
        // segment is not kept.
        if (byteCount + Segment.SIZE > MAX_SIZE) {
            return;
        }
        segment.next = first;
        segment.pos = 0;
        segment.limit = 0;
        first = segment;
        byteCount += Segment.SIZE;
    }
}
