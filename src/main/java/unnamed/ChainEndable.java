package unnamed;

/** Tells whether a chain node ends its chain and whether it sits inside another. */
public interface ChainEndable {
    /**
     * ChainNode answers false to both unless a subclass overrides them.
     */
    boolean isChainEnd();

    boolean isNested();
}
