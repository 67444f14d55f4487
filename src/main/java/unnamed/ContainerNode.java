/*
 * A tree node that keeps its children in two lists, containers and leaves, together with a time
 * value fixed at construction. The two find methods scan the matching list in order and return the
 * first child whose type equals the argument, or null when none does. When several children share
 * a type, lookup only ever reaches the earliest one. toString prints the type name followed by
 * both child lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class ContainerNode extends TreeNode {
    public final ArrayList containers = new ArrayList();
    public final ArrayList leaves = new ArrayList();
    public final long time;

    public ContainerNode(int type, long time) {
        super(type);
        this.time = time;
    }

    public final ContainerNode findContainer(int type) {
        ArrayList containers = this.containers;
        int size = containers.size();
        for (int index = 0; index < size; index++) {
            ContainerNode containerNode = (ContainerNode) containers.get(index);
            if (containerNode.type == type) {
                return containerNode;
            }
        }
        return null;
    }

    public final LeafNode findLeaf(int type) {
        ArrayList leaves = this.leaves;
        int size = leaves.size();
        for (int index = 0; index < size; index++) {
            LeafNode leafNode = (LeafNode) leaves.get(index);
            if (leafNode.type == type) {
                return leafNode;
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        return TreeNode.typeName(this.type) + " leaves: " + Arrays.toString(this.leaves.toArray()) + " containers: " + Arrays.toString(this.containers.toArray());
    }
}
