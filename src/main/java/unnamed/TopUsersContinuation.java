/*
 * Suspension frame for UserRepository.getTopUsers. invokeSuspend stores the resumed result, marks
 * label, and calls getTopUsers again with this frame, which carries the saved state.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TopUsersContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final UserRepository owner;

    public TopUsersContinuation(UserRepository userRepository, Continuation<Object> completion) {
        super(completion);
        this.owner = userRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit follows the Kotlin coroutine convention that tells getTopUsers it
        // is resuming this frame, not starting a new call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getTopUsers(0, this);
    }
}
