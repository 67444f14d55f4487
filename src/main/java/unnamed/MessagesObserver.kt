/*
 * Streams a chat's messages, oldest timestamp first, into a producer scope via a Firestore
 * snapshot listener, suspending until the scope closes so the registration can be released.
 */
package unnamed

import com.google.firebase.firestore.Query
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class MessagesObserver(
    private val chatId: String,
    private val firestoreProvider: ChatRepository
) {
    suspend operator fun invoke(scope: ProducerScope<List<Map<String, Any>>>) {
        // A blank id sends one empty list and waits for close without any listener.
        if (chatId.isBlank()) { scope.trySend(emptyList()); scope.awaitClose(EmptyClickCallback(0)); return }
        val registration = firestoreProvider.chatsCollection.document(chatId).collection("messages")
            .orderBy("timestamp", Query.Direction.ASCENDING)
            .addSnapshotListener(MessagesListener(scope, chatId, 0))
        scope.awaitClose(RegistrationCleanup(registration, 1))
    }
}
