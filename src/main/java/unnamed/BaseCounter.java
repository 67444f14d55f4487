package unnamed;

/** Something that counts what it has processed. */
public abstract class BaseCounter {
    /**
     * A plain int with no synchronization; it starts at 0.
     */
    public int count;
}
