// Stand-in for Firestore's LoadBundleTask, written for this project: a bundle load and its latest
// progress, handed to progress listeners.
package com.google.firebase.firestore;

public final class LoadBundleTask {
    public Object snapshot;

    /** Tells the listener of the latest progress. */
    public static void notifyProgress(LoadBundleTask task, OnProgressListener listener) {
        listener.onProgress(task.snapshot);
    }
}
