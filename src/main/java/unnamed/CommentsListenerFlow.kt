/*
 * Turns a Firestore snapshot listener on one TrustBit's comments, ordered by createdAt ascending,
 * into a Flow that emits the whole comment list on each change. Each collection registers its own
 * listener, and that listener is removed when the collector cancels.
 */
package unnamed

import com.google.firebase.firestore.Query
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class CommentsListenerFlow(private val repository: CommentRepository, private val trustBitId: String) {

    private val firestore = repository.firestore


    fun listenForComments(): Flow<List<CommentDocument>> =
        callbackFlow {
            val reg = firestore.collection("trustbits")
                .document(trustBitId)
                .collection("comments")
                .orderBy("createdAt", Query.Direction.ASCENDING)
                .addSnapshotListener { snapshot, error ->
                    if (error != null || snapshot == null) {
                        // A listener error ends the flow with it, so the collector learns of it
                        if (error != null) close(error)
                        return@addSnapshotListener
                    }

                    // Documents that fail to map are skipped, and each comment's id is set from
                    // its Firestore document id.
                    val docs = snapshot.documents.mapNotNull { doc ->
                        doc.toObject(CommentDocument::class.java)
                            ?.copy(id = doc.id)
                    }

                    // If the send fails, that snapshot is dropped. The next snapshot still carries
                    // the full list.
                    trySend(docs).isSuccess
                }

            // keď sa Flow zruší → odpoj listener
            awaitClose { reg.remove() }
        }
}
