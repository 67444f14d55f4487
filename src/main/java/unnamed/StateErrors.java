package unnamed;

/** The failure of a call made in the wrong state. */
public final class StateErrors {
    private StateErrors() {
    }

    /**
     * Never returns normally; it throws with no message.
     */
    public static void illegalState() {
        throw new IllegalStateException();
    }
}
