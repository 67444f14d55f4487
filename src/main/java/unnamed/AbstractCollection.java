package unnamed;

/** A set whose size a subclass reports through getSize (Kotlin's AbstractMutableSet). */
public abstract class AbstractCollection extends java.util.AbstractSet {
    /**
     * The argument is never stored; size always comes from the subclass's getSize.
     */
    public AbstractCollection(int unused) {
    }

    public abstract int getSize();

    /**
     * Final, so every size query, including AbstractSet's own, goes through getSize.
     */
    @Override
    public final int size() {
        return getSize();
    }
}
