package unnamed;

/**
 * Callback that is resumed once with a result and exposes its context.
 */
public interface Continuation {
    Context2 getContext();

    void resumeWith(Object obj);
}
