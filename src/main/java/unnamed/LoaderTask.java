package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/** A background load: whether it was cancelled, who is told of its end, and a latch for waiters. */
public final class LoaderTask {
    /**
     * AtomicBoolean, so a cancel from any thread is seen by the loading thread.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * A count of 1: one countDown releases every waiter.
     */
    public final CountDownLatch latch = new CountDownLatch(1);
    public final LoaderCallbacks callbacks;
    public volatile int state = 1;

    public LoaderTask(LoaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
