package unnamed;

/** A waiter's node: the job handle it registered, set once registration is done. */
public class DisposableHandle {
    /**
     * Starts null, so a read before registration completes sees null.
     */
    public BaseJob handle;
}
