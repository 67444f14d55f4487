package unnamed;

/** A map whose entries can be read by index. */
public interface IndexedMap {
    /**
     * keyAt(i) and valueAt(i) read the same entry.
     */
    Object keyAt(int index);

    Object valueAt(int index);
}
