package unnamed;

/** A suspended call's state, resumed through invokeSuspend. */
public abstract class Continuation3 {
    public final Continuation completion;

    public Continuation3(Continuation completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);
}
