/*
 * Stores short-lived stories as documents in a Firestore collection named stories, with their
 * media kept in Firebase Storage. Loading reads the 100 newest documents by createdAt, fills
 * missing fields with defaults and drops stories whose expiry time has passed. Uploading first
 * sends the file to Storage under the user's folder and waits for its download URL, and only then
 * writes the document, so a failed upload leaves no document behind. Deleting removes the document
 * first and the media file second.
 */
package unnamed

import android.net.Uri
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class StoryRepository {
    private val firestore = Firebase.firestore
    private val collectionName = "stories"

    suspend fun loadStories(): List<Story> {
        val now = System.currentTimeMillis()
        val snapshot = firestore.collection(collectionName)
            .orderBy("createdAt", Query.Direction.DESCENDING)
            .limit(100)
            .get()
            .await()
        // Documents that do not exist are skipped. A missing expiresAt becomes 24 hours from now,
        // so a story without one always passes the expiry filter.
        return snapshot.documents.mapNotNull { doc ->
            if (!doc.exists()) return@mapNotNull null
            val createdAt = doc.getTimestamp("createdAt")
            val expiresAt = doc.getTimestamp("expiresAt")
            Story(
                id = doc.id,
                username = doc.getString("username") ?: "",
                displayName = doc.getString("displayName") ?: "",
                mediaUrl = doc.getString("mediaUrl") ?: "",
                mediaType = doc.getString("mediaType") ?: "image",
                createdAt = createdAt?.toDate()?.time ?: System.currentTimeMillis(),
                expiresAt = expiresAt?.toDate()?.time ?: System.currentTimeMillis() + 24 * 60 * 60 * 1000
            )
        }.filter { story ->
            System.currentTimeMillis() <= story.expiresAt
        }
    }

    suspend fun uploadStory(
        username: String,
        displayName: String,
        fileUri: Uri,
        mediaType: String,
        onProgress: (Double) -> Unit
    ): Story {
        val extension = if (mediaType == "video") "mp4" else "jpg"
        val timestamp = System.currentTimeMillis()
        // The name is the current time in milliseconds plus an extension chosen by type: a video
        // saved at 1234567 becomes 1234567.mp4, and any other type gets jpg.
        val fileName = "$timestamp.$extension"
        val storageRef = FirebaseStorage.getInstance().reference.child("stories/$username/$fileName")

        val url = suspendCancellableCoroutine<String> { cont ->
            val uploadTask = storageRef.putFile(fileUri)
            uploadTask.addOnProgressListener { taskSnapshot ->
                val progress = taskSnapshot.bytesTransferred.toDouble() / taskSnapshot.totalByteCount.toDouble()
                onProgress(progress)
            }.addOnSuccessListener {
                // The download URL is requested only after the upload succeeds. A failure in
                // either step resumes the coroutine with the exception, so uploadStory throws
                // before any document is written.
                storageRef.downloadUrl.addOnSuccessListener { uri ->
                    cont.resume(uri.toString())
                }.addOnFailureListener { e ->
                    cont.resumeWithException(e)
                }
            }.addOnFailureListener { e ->
                cont.resumeWithException(e)
            }
        }

        val storyId = UUID.randomUUID().toString()
        val createdAt = System.currentTimeMillis()
        val expiresAt = System.currentTimeMillis() + 24 * 60 * 60 * 1000
        val story = Story(
            id = storyId,
            username = username,
            displayName = displayName,
            mediaUrl = url,
            mediaType = mediaType,
            createdAt = createdAt,
            expiresAt = expiresAt
        )

        val data = hashMapOf(
            "username" to username,
            "displayName" to displayName,
            "mediaUrl" to url,
            "mediaType" to mediaType,
            "createdAt" to Timestamp(createdAt / 1000, ((createdAt % 1000) * 1000000).toInt()),
            "expiresAt" to Timestamp(expiresAt / 1000, ((expiresAt % 1000) * 1000000).toInt())
        )
        firestore.collection(collectionName).document(storyId).set(data).await()

        return story
    }

    suspend fun deleteStory(storyId: String, mediaUrl: String) {
        firestore.collection(collectionName).document(storyId).delete().await()
        // Any failure to delete the file is ignored, so the document stays deleted even when the
        // file remains in Storage.
        try {
            val storageRef = FirebaseStorage.getInstance().getReferenceFromUrl(mediaUrl)
            storageRef.delete().await()
        } catch (_: Exception) { }
    }
}
