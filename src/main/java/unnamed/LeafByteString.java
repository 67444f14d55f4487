package unnamed;

/** A ByteString that holds its bytes itself (not a rope). */
public abstract class LeafByteString extends ByteString {
    /**
     * A leaf has no child nodes, so its depth is 0 and it never needs rebalancing.
     */
    @Override
    public int getTreeDepth() {
        return 0;
    }

    @Override
    public boolean isBalanced() {
        return true;
    }

    /** Whether this leaf's bytes equal length bytes of other from offset. */
    public abstract boolean equalsRange(ByteString other, int offset, int length);
}
