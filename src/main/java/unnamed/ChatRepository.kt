/*
 * Keeps one-to-one chats in the Firestore "chats" collection, with each message as a document in
 * that chat's "messages" subcollection and photos or videos in Firebase Storage. getOrCreateChat
 * derives the chat id from the two participants and creates the chat document if it is missing.
 * Each send method then writes a message and the chat's summary fields in one batch.
 * uploadChatFile stores a file, reports progress and returns its download URL, which
 * sendMediaMessage can save. deleteChatStorageFile removes a stored file by that URL.
 */
package unnamed

import android.net.Uri
import android.util.Log
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import kotlin.coroutines.resumeWithException
import java.util.UUID

class ChatRepository {

    val firestore: FirebaseFirestore = Firebase.firestore
    /**
     * The getter runs on every access, so each use builds a new reference to the same collection.
     */
    val chatsCollection: CollectionReference
        get() = firestore.collection("chats")

    suspend fun getOrCreateChat(userA: String, userB: String): String {
        // Sorting makes the id independent of argument order: ("bob", "alice") and ("alice",
        // "bob") both give "alice_bob".
        val sorted = listOf(userA, userB).sorted()
        val chatId = "${sorted[0]}_${sorted[1]}"
        val chatRef = chatsCollection.document(chatId)
        val snap = chatRef.get().await()
        // The document is written only when missing, so the summary fields of an existing chat are
        // kept.
        if (!snap.exists()) {
            chatRef.set(mapOf(
                "participants" to sorted,
                "lastMessage" to "",
                "lastMessageTime" to 0L,
                "lastSenderUsername" to ""
            )).await()
        }
        return chatId
    }

    suspend fun sendChatMessage(chatId: String, senderUsername: String, text: String) {
        val ts = System.currentTimeMillis()
        val msgId = UUID.randomUUID().toString()
        // Both writes commit together or not at all. Firestore's update fails when the chat
        // document does not exist, so getOrCreateChat must have run for this chatId first.
        firestore.runBatch { batch ->
            batch.set(chatsCollection.document(chatId).collection("messages").document(msgId),
                mapOf("type" to "text", "senderUsername" to senderUsername, "text" to text, "timestamp" to ts))
            batch.update(chatsCollection.document(chatId), mapOf(
                "lastMessage" to text, "lastMessageTime" to ts, "lastSenderUsername" to senderUsername
            ))
        }.await()
    }

    suspend fun sendMessageAndNotify(chatId: String, senderUsername: String, receiverId: String, text: String) {
        // A blank text returns before anything is written or sent. Unlike sendChatMessage, the
        // message map below has no "type" field.
        if (text.isBlank()) return
        val ts = System.currentTimeMillis()
        val msgId = UUID.randomUUID().toString()
        firestore.runBatch { batch ->
            batch.set(chatsCollection.document(chatId).collection("messages").document(msgId),
                mapOf("senderUsername" to senderUsername, "text" to text, "timestamp" to ts))
            batch.update(chatsCollection.document(chatId), mapOf(
                "lastMessage" to text, "lastMessageTime" to ts, "lastSenderUsername" to senderUsername
            ))
        }.await()
        // The push is attempted only after the batch commits. A null token ends the call quietly,
        // and a blank one skips the push.
        val token = UserRepository().fetchFcmToken(receiverId) ?: return
        if (token.isNotBlank()) {
            // Moves the push call onto the IO dispatcher, away from the caller's dispatcher. The
            // body is cut to the first 80 characters of the text.
            withContext(Dispatchers.IO) {
                sendPushNotification(token, "Nová zpráva od $senderUsername", text.take(80))
            }
        }
    }

    suspend fun sendMediaMessage(chatId: String, senderUsername: String, url: String, mediaType: String) {
        val ts = System.currentTimeMillis()
        val msgId = UUID.randomUUID().toString()
        firestore.runBatch { batch ->
            batch.set(chatsCollection.document(chatId).collection("messages").document(msgId),
                mapOf("type" to mediaType, "senderUsername" to senderUsername, "mediaUrl" to url, "timestamp" to ts))
            batch.update(chatsCollection.document(chatId), mapOf(
                "lastMessage" to if (mediaType == "video") "Video" else "Fotka",
                "lastMessageTime" to ts, "lastSenderUsername" to senderUsername
            ))
        }.await()
    }

    suspend fun deleteChatStorageFile(url: String) {
        // Failures are only logged and not rethrown, so a missing or already deleted file does not
        // stop the caller.
        try {
            com.google.firebase.storage.FirebaseStorage.getInstance().getReferenceFromUrl(url).delete().await()
        } catch (e: Exception) { Log.w("ChatRepo", "deleteChatStorageFile failed: ${e.message}") }
    }

    companion object {
        @JvmStatic
        suspend fun uploadChatFile(
            chatId: String,
            uri: Uri,
            mediaType: String,
            callback: MessageCallback
        ): String = suspendCancellableCoroutine { cont ->
            val ext = if (mediaType == "video") "mp4" else "jpg"
            // Example: a video for chat "alice_bob" goes to chat/alice_bob/<current millis>.mp4.
            val path = "chat/$chatId/${System.currentTimeMillis()}.$ext"
            val ref = FirebaseStorage.getInstance().reference.child(path)
            ref.putFile(uri)
                .addOnProgressListener { snap ->
                    val p = ((snap.bytesTransferred.toDouble() / snap.totalByteCount.toDouble()) * 100.0).toInt()
                    callback.onUploadProgress(p)
                }
                .addOnSuccessListener {
                    // Getting the download URL is a second request that starts only after the
                    // upload succeeds. A failure in either step resumes the coroutine with that
                    // exception.
                    ref.downloadUrl.addOnSuccessListener { dl -> cont.resume(dl.toString()) { } }
                        .addOnFailureListener { e -> cont.resumeWithException(e) }
                }
                .addOnFailureListener { e -> cont.resumeWithException(e) }
        }
    }
}
