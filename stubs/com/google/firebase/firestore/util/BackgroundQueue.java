// Stand-in for Firestore's BackgroundQueue, written for this project: counts the tasks it has run,
// so a caller can wait for all of them.
package com.google.firebase.firestore.util;

import java.util.concurrent.Semaphore;

public final class BackgroundQueue {
    public final Semaphore completedTasks = new Semaphore(0);

    /** Runs the task and counts it as completed. */
    public static void runAndCount(BackgroundQueue queue, Runnable task) {
        // The task runs on the calling thread, not on Firestore's background executor.
        task.run();
        queue.completedTasks.release();
    }
}
