package unnamed;

public final class CoroutineStateMachine extends Continuation2 {
    public Object result;
    public int label;
    public final UserRepository repository;

    public CoroutineStateMachine(UserRepository userRepository, Continuation2 completion) {
        super(completion);
        this.repository = userRepository;
    }

    // Stores the resumed value, flags the call as resumed and re-enters resetPassword.
    @Override
    public final Object invokeSuspend(Object resumedValue) {
        this.result = resumedValue;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.resetPassword(null, this);
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new ResultUtils(outcome);
    }
}
