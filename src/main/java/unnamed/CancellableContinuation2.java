package unnamed;

/** A continuation that can be cancelled and resumed in steps (kotlinx's CancellableContinuation, compiled form). */
public interface CancellableContinuation2 extends Continuation {
    void dispatch(Dispatcher dispatcher, int mode);

    Object tryResume(Object value, ThreeArgFunction onCancellation);

    void invokeOnCancellation(Callback handler);

    void resumeUndispatched(Object value, ThreeArgFunction onCancellation);

    void completeResume(Object value, Callback handler);

    boolean cancel(Throwable cause);

    void completeResumeWith(Object result);

    boolean isActive();
}
