/*
 * Static helpers that either throw an unchecked exception carrying the message or write a log line
 * under the tag unnamed.
 */
package unnamed;

import java.util.NoSuchElementException;

/** The failures that compiled library code reports. */
public final class Logger {
    private Logger() {
    }

    /**
     * This throws rather than logging, as reportIllegalState also does.
     */
    public static void reportNoSuchElement(String message) {
        throw new NoSuchElementException(message);
    }

    public static void reportIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwConcurrentModification() {
        throw new java.util.ConcurrentModificationException();
    }

    /**
     * Logs at error level with the exception attached, then returns normally.
     */
    public static void reportIoException(java.io.IOException e) {
        android.util.Log.e("unnamed", "I/O failure", e);
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void warn(String message) {
        android.util.Log.w("unnamed", message);
    }

    public static void error(String message) {
        android.util.Log.e("unnamed", message);
    }
}
