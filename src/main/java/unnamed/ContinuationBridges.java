/*
 * Two adapters convert between this package's Continuation type and
 * kotlin.coroutines.Continuation. Each wraps the other kind and forwards getContext and resumeWith
 * unchanged. The same continuation can therefore be resumed from either side.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

/** Hands a compiled-form Continuation to Kotlin's suspend functions as kotlin.coroutines.Continuation. */
final class KotlinContinuation implements kotlin.coroutines.Continuation<Object> {
    /**
     * The continuation every call is forwarded to, fixed at construction.
     */
    private final Continuation continuation;

    KotlinContinuation(Continuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public CoroutineContext getContext() {
        return continuation.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        continuation.resumeWith(result);
    }
}

/** Hands a Kotlin continuation to compiled-form code as its Continuation. */
final class CompiledContinuation implements Continuation {
    /**
     * The Kotlin continuation every call is forwarded to, fixed at construction.
     */
    private final kotlin.coroutines.Continuation<Object> continuation;

    CompiledContinuation(kotlin.coroutines.Continuation<Object> continuation) {
        this.continuation = continuation;
    }

    @Override
    public CoroutineContext getContext() {
        return continuation.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        continuation.resumeWith(result);
    }
}
