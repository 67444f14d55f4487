/*
 * Adds to Continuation the operations for dispatching on a Dispatcher in a given mode, resuming in
 * two steps through tryResume then completeResume, registering cancellation handlers and
 * cancelling with a cause.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/** A continuation that can be cancelled and resumed in steps (kotlinx's CancellableContinuation, compiled form). */
public interface CancellableContinuation extends Continuation {
    void dispatch(Dispatcher dispatcher, int mode);

    Object tryResume(Object value, Function3<Object, Object, Object, Object> onCancellation);

    void invokeOnCancellation(Function1<Object, Object> handler);

    void resumeUndispatched(Object value, Function3<Object, Object, Object, Object> onCancellation);

    void completeResume(Object value, Function1<Object, Object> handler);

    boolean cancel(Throwable cause);

    void completeResumeWith(Object result);

    boolean isActive();
}
