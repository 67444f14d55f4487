package unnamed;

import java.util.NoSuchElementException;

/** The failures that compiled library code reports. */
public final class Logger {
    private Logger() {
    }

    public static void reportNoSuchElement(String message) {
        throw new NoSuchElementException(message);
    }

    public static void reportIllegalState(String message) {
        throw new IllegalStateException(message);
    }
}
