package unnamed;

/** A node of the given kind. */
public class BaseNode {
    /**
     * Fixed at construction, so a node never changes kind.
     */
    public final int kind;

    public BaseNode(int kind) {
        this.kind = kind;
    }
}
