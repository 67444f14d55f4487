package unnamed;

/** One side of a size (a pixel count or undefined); also holds the bounds check of byte copies. */
public abstract class SharedFlowUtils {
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }
}
