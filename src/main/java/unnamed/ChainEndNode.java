/*
 * Creates a chain node that attaches itself to the given builder and then works out, once, whether
 * it sits under a chain end. It follows ChainLinkImpl elements upward from its own element and
 * stores the answer in the final terminal field, which isChainEnd returns.
 */
package unnamed;

public class ChainEndNode
extends ChainNode
implements ChainEndable {
    public final boolean terminal;

    public ChainEndNode(ChainBuilder chainBuilder) {
        super(true);
        boolean bl = true;
        // The element is read only after attach has run, so the walk starts from what the attached
        // node reports.
        this.attach(chainBuilder);
        ChainElement element = this.getElement();
        ChainLink link = element instanceof ChainLinkImpl ? (ChainLinkImpl)element : null;
        if (link != null) {
            ChainNode node = link.getChainNode();
            // walk up the chain until a node reports itself as the end
            while (true) {
                if (node.isChainEnd()) {
                    this.terminal = bl;
                    return;
                }
                ChainElement nextElement = node.getElement();
                ChainLink nextLink = nextElement instanceof ChainLinkImpl ? (ChainLinkImpl)nextElement : null;
                // Any element that is not a ChainLinkImpl stops the walk, and terminal falls
                // through to false.
                if (nextLink == null) {
                    break;
                }
                node = nextLink.getChainNode();
            }
        }
        bl = false;
        this.terminal = bl;
    }

    @Override
    public final boolean isChainEnd() {
        return this.terminal;
    }

    @Override
    public final boolean isNested() {
        return true;
    }
}
