/*
 * Holds the suspended state of UserRepository.resetPassword so that call can be resumed: result
 * keeps the value it resumes with, label the progress marker, and repository the receiver to call
 * back into.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResetPasswordContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final UserRepository repository;

    public ResetPasswordContinuation(UserRepository userRepository, Continuation<Object> completion) {
        super(completion);
        this.repository = userRepository;
    }

    // Stores the resumed value, flags the call as resumed and re-enters resetPassword.
    @Override
    public final Object invokeSuspend(Object resumedValue) {
        this.result = resumedValue;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.resetPassword(null, this);
        // A suspension marker is passed back unchanged so the caller stays suspended; any other
        // outcome is boxed.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return ResultUtils.box(outcome);
    }
}
