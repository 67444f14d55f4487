package unnamed;

/** A job's handle as the coroutine internals hold it: it can be disposed of. */
public interface BaseJob {
    /**
     * What disposing releases is up to each implementation.
     */
    void dispose();
}
