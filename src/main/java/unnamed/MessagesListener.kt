package unnamed

import android.util.Log
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.channels.ProducerScope

/**
 * Sends each snapshot of a chat's messages as a list of their fields, each with its document id
 * under "id". A failed snapshot is logged and sends nothing.
 */
class MessagesListener(
    private val scope: ProducerScope<List<Map<String, Any>>>,
    private val chatId: String,
    private val kind: Int,
) : EventListener<QuerySnapshot> {
    override fun onEvent(snapshot: QuerySnapshot?, error: FirebaseFirestoreException?) {
        // A failed snapshot is only logged; the listener stays attached and later snapshots still
        // arrive.
        if (error != null) {
            Log.e("ChatVM", "messages of $chatId failed: ${error.message}")
            return
        }
        if (snapshot == null) return
        // The "id" pair is added last, so it replaces any field named id. trySend never suspends,
        // since onEvent runs outside a coroutine.
        scope.trySend(snapshot.documents.map { doc -> doc.data.orEmpty() + ("id" to doc.id) })
    }
}
