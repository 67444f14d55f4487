/*
 * BaseNode subclass with a mutable long position; the constructor's int goes to BaseNode.
 */
package unnamed;

public final class SizedBuffer extends BaseNode {
    public long position;

    public SizedBuffer(int i) {
        super(i);
    }
}
