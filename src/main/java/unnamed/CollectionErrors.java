package unnamed;

import java.util.NoSuchElementException;

/** The failure of an iterator that has no next element. */
public final class CollectionErrors {
    private CollectionErrors() {
    }

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }
}
