/*
 * Resuming runs the subclass's invokeSuspend with the result; if it returns a suspension marker
 * the call stays parked until resumed again, otherwise its value, or a thrown exception wrapped as
 * a failed Result, is passed on to the completion.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * A suspended call's state (Kotlin's BaseContinuationImpl): resuming runs invokeSuspend and, unless it
 * suspends again, hands its outcome to the completion.
 */
public abstract class BaseContinuationImpl implements Continuation {
    public final Continuation completion;

    public BaseContinuationImpl(Continuation completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    @Override
    public CoroutineContext getContext() {
        return completion.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        Object outcome;
        try {
            outcome = invokeSuspend(result);
            // Both this package's suspension marker and Kotlin's intrinsic one stop here without
            // touching the completion.
            if (outcome == SuspendState.COROUTINE_SUSPENDED || outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return;
            }
        } catch (Throwable thrown) {
            outcome = ResultKt.createFailure(thrown);
        }
        completion.resumeWith(outcome);
    }
}
