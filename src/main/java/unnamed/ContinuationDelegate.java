package unnamed;

/** A continuation that waits in a queue (a select clause or a lock) on behalf of another. */
public interface ContinuationDelegate {
}
