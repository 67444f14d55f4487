/*
 * Value type pairing width and height Dimensions, with equality and hashing based on both.
 */
package unnamed;

public final class Size {
    public final Dimension width;
    public final Dimension height;
    /**
     * Zero uses UndefinedDimension.INSTANCE for both width and height.
     */
    public static final Size Zero = new Size(UndefinedDimension.INSTANCE, UndefinedDimension.INSTANCE);

    public Size(Dimension width, Dimension height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference returns true at once; otherwise null or a non-Size gives false, and
        // both dimensions must be equal.
        if (this != other) {
            if (!(other instanceof Size)) return false;
            Size otherSize = (Size) other;
            if (!(this.width.equals(otherSize.width) && this.height.equals(otherSize.height))) return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The width hash times 31 plus the height hash, so hashes 1 and 2 give 33, consistent with
        // equals comparing both fields.
        return this.height.hashCode() + (this.width.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Size(width=" + this.width + ", height=" + this.height + ")";
    }
}
