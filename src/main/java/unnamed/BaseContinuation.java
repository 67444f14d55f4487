package unnamed;

/** A suspended call's saved state (Kotlin's ContinuationImpl), resumed through invokeSuspend. */
public abstract class BaseContinuation extends BaseContinuationImpl {
    /**
     * Adds nothing; the completion and resuming come from BaseContinuationImpl.
     */
    public BaseContinuation(Continuation completion) {
        super(completion);
    }
}
