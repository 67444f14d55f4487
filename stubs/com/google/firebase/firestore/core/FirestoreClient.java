// Stand-in for Firestore's FirestoreClient, written for this project: the in-memory store writes at
// once, so nothing is ever pending; the client keeps the user it acts as and the batches written.
package com.google.firebase.firestore.core;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.auth.User;

import java.util.ArrayList;
import java.util.List;

public final class FirestoreClient {
    public User user = User.UNAUTHENTICATED;
    public final List<List> writtenBatches = new ArrayList<>();

    /** Completes once every pending write is done: none is pending here. */
    public static void waitForPendingWrites(FirestoreClient client, TaskCompletionSource source) {
        source.setResult(null);
    }

    /** The signed-in user changed. */
    public static void changeUser(FirestoreClient client, User user) {
        client.user = user;
    }

    /** Writes a batch of mutations. */
    public static void writeBatch(List mutations, FirestoreClient client) {
        // The batch is only recorded. Firestore's client applies it and sends it.
        client.writtenBatches.add(mutations);
    }
}
