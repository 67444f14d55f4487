/*
 * Saves comments under trustbits/{trustBitId}/comments in Firestore and counts them with a one-off
 * read. addComment waits for the write to finish, then looks up the TrustBit owner's FCM token
 * through UserRepository and sends a push notification on the main dispatcher. The Firestore
 * instance is public, so CommentsListenerFlow reads the same collection.
 */
package unnamed

import com.google.firebase.Timestamp
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import java.util.UUID

class CommentRepository {

    val firestore = Firebase.firestore

    /**
     * Uloží komentár do Firestora.
     * Žiadny listening sem – len jedno zápisne volanie.
     */

    suspend fun addComment(
        trustBitId: String,
        username: String,
        displayName: String,
        text: String,
        ownerUsername: String
    ) {

        // A fresh random id is used on every call, so set() always creates a new document and
        // never overwrites one.
        val commentId = UUID.randomUUID().toString()
        // Device clock time, split below into whole seconds and nanoseconds. For example, 1234567
        // ms gives 1234 s and 567000000 ns.
        val nowMs = System.currentTimeMillis()

        // refs
        val commentRef = firestore.collection("trustbits")
            .document(trustBitId)
            .collection("comments")
            .document(commentId)

        // zapíš komentár
        commentRef.set(
            mapOf(
                "trustBitId" to trustBitId,
                "username" to username,
                "displayName" to displayName,
                "text" to text,
                "createdAt" to Timestamp(
                    nowMs / 1000,
                    ((nowMs % 1000) * 1000000).toInt()
                ),
                )
        ).await()

        // No push is sent when the owner is unknown or is the commenter, but the comment is
        // already stored by then.
        if(ownerUsername.isBlank() || ownerUsername == username) {
            return
        }

        // A missing token ends the call quietly.
        val fcmToken: String = UserRepository().fetchFcmToken(ownerUsername) ?: return

        // FCM – pošli push autorovi TrustBitu
        val message = "@"+username+" komentoval/a tvůj TrustBit"

        if(!fcmToken.isBlank()) {
            withContext(Dispatchers.Main) {
                    sendPushNotification(
                        fcmToken = fcmToken,
                        title = "TrustMe ",
                        message = message,
                        context = null
                    )
            }
        }
    }

    /** jednorazové spočítanie komentárov */
    suspend fun countComments(trustBitId: String): Int {
        val snap = firestore.collection("trustbits")
            .document(trustBitId)
            .collection("comments")
            .get()
            .await()

        // The count comes from downloading every comment document and taking the snapshot size.
        return snap.size()
    }
}
