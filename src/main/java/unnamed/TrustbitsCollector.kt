/*
 * Streams the trustbits collection, newest createdAt first, into a producer scope through a
 * snapshot listener. It suspends until the channel closes, then removes the listener.
 */
package unnamed

import com.google.firebase.firestore.Query

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class TrustbitsCollector(private val repository: TrustBitRepo) {
    suspend fun ProducerScope<Any?>.collectTrustbits() {
        val listener = repository.firestore
            .collection("trustbits")
            .orderBy("createdAt", Query.Direction.DESCENDING)
            .addSnapshotListener(FirestoreEventListener(this, 3))
        awaitClose { listener.remove() }
    }
}
