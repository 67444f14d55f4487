// Stand-in for Firestore's OnProgressListener, written for this project: told of a task's progress.
package com.google.firebase.firestore;

public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
