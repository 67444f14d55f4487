package unnamed;

/** A node of a modifier-like chain; it is attached through a builder that hands it its element. */
public abstract class ChainNode implements ChainEndable {
    public final boolean delegating;
    private ChainElement element;

    public ChainNode(boolean delegating) {
        this.delegating = delegating;
    }

    /**
     * element stays null until attach. Attaching again replaces it with the new builder's element.
     */
    public void attach(ChainBuilder builder) {
        this.element = builder.element;
    }

    public ChainElement getElement() {
        return element;
    }

    @Override
    public boolean isChainEnd() {
        return false;
    }

    @Override
    public boolean isNested() {
        return false;
    }
}
