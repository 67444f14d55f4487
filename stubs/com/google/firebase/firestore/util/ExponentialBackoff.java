// Stand-in for Firestore's ExponentialBackoff, written for this project: remembers when the last
// attempt ran.
package com.google.firebase.firestore.util;

public final class ExponentialBackoff {
    public long lastAttemptTime;

    /** Runs the attempt now and records its time. */
    public static void runAttempt(ExponentialBackoff backoff, Runnable operation) {
        backoff.lastAttemptTime = System.currentTimeMillis();
        // The attempt runs at once. Firestore's backoff delays each attempt, with a growing delay
        // and jitter.
        operation.run();
    }
}
