package unnamed;

/** A leaf box of a media container. */
public class LeafNode extends TreeNode {
    /**
     * type is the box type, handed unchanged to TreeNode.
     */
    public LeafNode(int type) {
        super(type);
    }
}
