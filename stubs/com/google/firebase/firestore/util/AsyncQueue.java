// Stand-in for Firestore's AsyncQueue, written for this project: the in-memory store runs its work
// at once, so only tasks scheduled with a delay wait here, by timer id.
package com.google.firebase.firestore.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AsyncQueue {
    /** The kinds of delayed tasks, in the order runDelayedTasksUntil goes through them. */
    public enum TimerId {
        ALL, LISTEN_STREAM_IDLE, LISTEN_STREAM_CONNECTION_BACKOFF, WRITE_STREAM_IDLE, WRITE_STREAM_CONNECTION_BACKOFF,
        HEALTH_CHECK_TIMEOUT, ONLINE_STATE_TIMEOUT, GARBAGE_COLLECTION, RETRY_TRANSACTION, CONNECTIVITY_ATTEMPT_TIMER, INDEX_BACKFILL
    }

    private final List<Object[]> delayedTasks = new ArrayList<>();

    public void enqueueAfterDelay(TimerId timerId, Runnable task) {
        // The task waits for runDelayedTasksUntil. Firestore's queue also runs it once its delay
        // passes.
        delayedTasks.add(new Object[] {timerId, task});
    }

    /** Runs the delayed tasks up to and including the given timer id (ALL runs every one). */
    public static void runDelayedTasksUntil(AsyncQueue queue, TimerId lastTimerId) {
        Iterator<Object[]> iterator = queue.delayedTasks.iterator();
        while (iterator.hasNext()) {
            Object[] task = iterator.next();
            if (lastTimerId == TimerId.ALL || ((TimerId) task[0]).ordinal() <= lastTimerId.ordinal()) {
                iterator.remove();
                ((Runnable) task[1]).run();
            }
        }
    }
}
