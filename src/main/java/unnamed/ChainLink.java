package unnamed;

/** An element that links back to the node holding it. */
public interface ChainLink {
    /**
     * The node this element was created for.
     */
    ChainNode getChainNode();
}
