package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.sync.Mutex;

/** A mutex that records who holds it (kotlinx's MutexImpl); updater sets its owner atomically. */
public abstract class ErrorHandler implements Mutex {
    public static final AtomicReferenceFieldUpdater<ErrorHandler, Object> updater =
            AtomicReferenceFieldUpdater.newUpdater(ErrorHandler.class, Object.class, "owner");

    public volatile Object owner;
}
