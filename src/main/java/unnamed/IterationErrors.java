package unnamed;

import java.util.NoSuchElementException;

/** The failure of a walk that has no next element. */
public final class IterationErrors {
    private IterationErrors() {
    }

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }
}
