package unnamed;

/** A box of a media container: its four-character type packed in an int. */
public class TreeNode {
    public final int type;

    public TreeNode(int type) {
        this.type = type;
    }

    public static String typeName(int type) {
        // The highest byte comes first, so the four bytes become the four characters in order.
        return "" + (char) ((type >> 24) & 255) + (char) ((type >> 16) & 255) + (char) ((type >> 8) & 255) + (char) (type & 255);
    }
}
