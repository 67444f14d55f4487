/*
 * Records a follow relation once inside a Firestore transaction: if the relation document is
 * absent it creates it and increments the "following" count on one document and the "followers"
 * count on another, all committed together or not at all. An existing document makes the call a
 * no-op, so repeating a follow leaves both counters unchanged.
 */
package unnamed;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Transaction;

public final class FollowTransaction implements Transaction.Function {
    public final DocumentReference followDocRef;
    public final String followerId;
    public final String followingId;
    public final DocumentReference followingRef;
    public final DocumentReference followersRef;

    public FollowTransaction(DocumentReference followDocRef, String followerId, String followingId, DocumentReference followingRef, DocumentReference followersRef) {
        this.followDocRef = followDocRef;
        this.followerId = followerId;
        this.followingId = followingId;
        this.followingRef = followingRef;
        this.followersRef = followersRef;
    }

    @Override // com.google.firebase.firestore.Transaction.Function
    public final Object apply(Transaction transaction) throws FirebaseFirestoreException {
        // The read precedes every write, as Firestore transactions require; if Firestore reruns
        // the function after contention, the check is repeated on fresh data.
        if (transaction.get(this.followDocRef).exists()) {
            return Unit.INSTANCE;
        }
        // Same field names as UserRepository.followUser writes and getFollowerIds/getFollowingIds read
        transaction.set(this.followDocRef, MapsKt.mapOf(new Pair("follower", this.followerId), new Pair("following", this.followingId), new Pair("createdAt", Long.valueOf(System.currentTimeMillis()))));
        transaction.update(this.followingRef, "following", FieldValue.increment(1L), new Object[0]);
        transaction.update(this.followersRef, "followers", FieldValue.increment(1L), new Object[0]);
        return Unit.INSTANCE;
    }
}
