package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.sync.Mutex;

/** A mutex that records who holds it (kotlinx's MutexImpl); updater sets its owner atomically. */
public abstract class MutexImpl implements Mutex {
    /**
     * The name "owner" must match the volatile field below, or newUpdater throws when the class
     * loads.
     */
    public static final AtomicReferenceFieldUpdater<MutexImpl, Object> updater =
            AtomicReferenceFieldUpdater.newUpdater(MutexImpl.class, Object.class, "owner");

    public volatile Object owner;
}
