package unnamed;

import java.util.NoSuchElementException;

/** The failure of an iterator or walk that has no next element. */
public final class CollectionErrors {
    private CollectionErrors() {
    }

    /**
     * Always throws, so callers that need a value must still end with their own return or throw.
     */
    public static void noSuchElement() {
        throw new NoSuchElementException();
    }
}
