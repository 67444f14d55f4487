package unnamed;

/** Builds a chain: the element a new node is attached under. */
public class ChainBuilder {
    /**
     * Every node attached through this builder receives the same element.
     */
    public final ChainElement element;

    public ChainBuilder(ChainElement element) {
        this.element = element;
    }
}
