package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.coroutines.CoroutineContext;
import kotlin.Unit;

/**
 * Forwards everything to the delegate, but both resume paths also clear the owner's updater slot.
 */
public final class CancellableContinuationWithOwner implements CancellableContinuation, ContinuationDelegate {
    public final CancellableContinuationImpl delegate;
    /**
     * The mutex whose updater slot is cleared when this waiter resumes.
     */
    public final MutexImpl owner;

    public CancellableContinuationWithOwner(MutexImpl mutex, CancellableContinuationImpl delegate) {
        this.owner = mutex;
        this.delegate = delegate;
    }

    @Override
    public final void dispatch(Dispatcher dispatcher, int i) {
        this.delegate.dispatch(dispatcher, i);
    }

    @Override
    public final Object tryResume(Object obj, Function3<Object, Object, Object, Object> onCancellation) {
        // A new adapter is created on every call, bound to owner and to this wrapper.
        LambdaAdapter lambdaAdapter = new LambdaAdapter(this.owner, this);
        // The caller's onCancellation is ignored in favour of an adapter bound to owner. The slot
        // is cleared only when the resume succeeds, shown by a non-null token. obj must be a
        // Unit.
        Object tryResume = this.delegate.tryResume((Unit) obj, lambdaAdapter);
        if (tryResume != null) {
            // Cleared only after the delegate accepted the resume, so a failed attempt leaves the
            // slot as it was.
            MutexImpl.updater.set(this.owner, null);
        }
        return tryResume;
    }

    @Override
    public final void invokeOnCancellation(Function1<Object, Object> handler) {
        this.delegate.invokeOnCancellation(handler);
    }

    @Override
    public final void resumeUndispatched(Object obj, Function3<Object, Object, Object, Object> onCancellation) {
        // The slot is always cleared first. Both arguments are ignored, and the delegate always
        // completes with Unit.
        MutexImpl.updater.set(this.owner, null);
        // The handler passed to the delegate is likewise bound to owner and to this wrapper.
        MultiStepLambda multiStepLambda = new MultiStepLambda(this.owner, this);
        this.delegate.completeResume(Unit.INSTANCE, multiStepLambda);
    }

    @Override
    public final void completeResume(Object obj, Function1<Object, Object> handler) {
        // Unlike the two resume paths above, this passes the caller's handler through unchanged
        // and leaves the slot alone.
        this.delegate.completeResume((Unit) obj, handler);
    }

    @Override
    public final CoroutineContext getContext() {
        // Returns the delegate's context field, whatever was last assigned to it.
        return this.delegate.context;
    }

    @Override
    public final boolean cancel(Throwable th) {
        // Cancelling goes straight to the delegate and leaves owner's slot alone.
        return this.delegate.cancel(th);
    }

    @Override
    public final void completeResumeWith(Object obj) {
        this.delegate.completeResumeWith(obj);
    }

    @Override
    public final boolean isActive() {
        // Active only while the delegate's state is an ActiveState.
        return this.delegate.getState() instanceof ActiveState;
    }

    @Override
    public final void resumeWith(Object obj) {
        this.delegate.resumeWith(obj);
    }
}
