package unnamed;

/** The element that links one chain node to the next one up. */
public class ChainLinkImpl implements ChainElement, ChainLink {
    /**
     * Fixed at construction, so a link always points at the same node.
     */
    private final ChainNode chainNode;

    public ChainLinkImpl(ChainNode chainNode) {
        this.chainNode = chainNode;
    }

    @Override
    public ChainNode getChainNode() {
        return chainNode;
    }
}
