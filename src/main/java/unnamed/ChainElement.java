package unnamed;

/** An element a chain node is attached to. */
public interface ChainElement {
}
