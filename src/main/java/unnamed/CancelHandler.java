package unnamed;

/** What runs when a cancellable operation is cancelled. */
public interface CancelHandler {
    /**
     * Receives the throwable the operation was cancelled with.
     */
    void onCancel(Throwable cause);
}
