/*
 * An abstract counterpart of CancellableContinuation whose resume values are typed as Unit, so a
 * waiter is resumed with no value; it also exposes its state and a context field that subclasses
 * fill in.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.CoroutineContext;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** The cancellable continuation a lock waiter wraps (kotlinx's CancellableContinuationImpl). */
public abstract class CancellableContinuationImpl {
    public CoroutineContext context;

    public abstract void dispatch(Dispatcher dispatcher, int mode);

    public abstract Object tryResume(Unit value, Function3 onCancellation);

    public abstract void invokeOnCancellation(Function1<Object, Object> handler);

    public abstract void completeResume(Unit value, Function1<Object, Object> handler);

    public abstract boolean cancel(Throwable cause);

    public abstract void completeResumeWith(Object result);

    public abstract Object getState();

    public abstract void resumeWith(Object result);
}
