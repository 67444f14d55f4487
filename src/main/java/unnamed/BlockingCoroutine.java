package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * The worker of a blocking call (AuthLoadEffect variant 5): it holds the event loop of the
 * calling context while the block runs on this thread. State 0 is free, 2 and 3 are running.
 */
public final class BlockingCoroutine {
    /**
     * Updates state atomically without a separate atomic object. The updater needs state to stay a
     * volatile int field with that exact name.
     */
    public static final AtomicIntegerFieldUpdater<BlockingCoroutine> stateUpdater =
            AtomicIntegerFieldUpdater.newUpdater(BlockingCoroutine.class, "state");

    public volatile int state;
    public Object eventLoop;

    public static void throwIllegalState(int state) {
        throw new IllegalStateException("Illegal state " + state);
    }

    /**
     * Drops the reference to the event loop held during the block.
     */
    public void releaseEventLoop() {
        this.eventLoop = null;
    }
}
