/*
 * Wraps Firebase Firestore and Storage access for posts in the "trustbits" collection, plus media
 * upload and filing reports. Reads go through getTrustBits, which fetches every post newest first;
 * trending hashtags and search both call it and filter the full list in memory. Writes build field
 * maps by hand. Likes toggle a uid in the likedBy array inside a transaction and may then push a
 * notification to the author.
 */
package unnamed

import android.net.Uri
import com.google.firebase.firestore.Query
import com.google.firebase.ktx.Firebase
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class TrustBitRepo {
    /**
     * All instance methods share this Firestore instance; the companion's upload uses Storage
     * directly and needs no repo instance.
     */
    val firestore = Firebase.firestore

    companion object {
        /**
         * Turns Storage's callback API into one suspending call that returns the download URL,
         * reporting progress as it goes.
         */
        @JvmStatic
        suspend fun uploadMedia(
            uri: Uri,
            uid: String,
            mediaType: String,
            onProgress: (Float) -> Unit
        ): String = suspendCancellableCoroutine { cont ->
            val ext = if (mediaType == "video") "mp4" else "jpg"
            val filename = "${System.currentTimeMillis()}.$ext"
            val ref = FirebaseStorage.getInstance().reference
                .child("media/$uid/$filename")
            val task = ref.putFile(uri)
            // Progress is a fraction of bytes sent, e.g. 512 of 2048 bytes gives 0.25.
            task.addOnProgressListener { snapshot ->
                onProgress(snapshot.bytesTransferred.toFloat() / snapshot.totalByteCount)
            }
            // Once the upload is done, resume with the file's download URL
            task.addOnSuccessListener {
                // The download URL can only be requested after the upload succeeds, so this second
                // call is nested here and has its own failure path.
                ref.downloadUrl
                    .addOnSuccessListener { url -> cont.resume(url.toString()) }
                    .addOnFailureListener { e -> cont.resumeWithException(e) }
            }
            task.addOnFailureListener { e -> cont.resumeWithException(e) }
        }
    }

    /**
     * Any failure is logged and swallowed, so callers carry on even if the file is missing or the
     * URL can't be resolved.
     */
    suspend fun deleteStorageFile(url: String) {
        try {
            FirebaseStorage.getInstance().getReferenceFromUrl(url).delete().await()
        } catch (e: Exception) {
            android.util.Log.w("TrustBitRepo", "deleteStorageFile failed: ${e.message}")
        }
    }

    suspend fun getTrustBits(): List<TrustBit> {
        val snap = firestore.collection("trustbits")
            .orderBy("createdAt", Query.Direction.DESCENDING)
            .get()
            .await()
        return snap.documents.mapNotNull { doc ->
            TrustBit.toTrustBit(doc)
        }
    }

    suspend fun getTrendingHashtags(): List<String> {
        val all = getTrustBits()
        val counts = mutableMapOf<String, Int>()
        // Captures the word characters after '#'. "#Kotlin" and "#kotlin" both count as "kotlin",
        // and each occurrence counts, including repeats within one post.
        val tagRegex = Regex("#(\\w+)")
        all.forEach { tb ->
            tagRegex.findAll(tb.text).forEach { match ->
                val tag = match.groupValues[1].lowercase()
                counts[tag] = (counts[tag] ?: 0) + 1
            }
        }
        // Keeps the 12 highest counts. Since mutableMapOf keeps insertion order and the sort is
        // stable, ties stay in first-seen order.
        return counts.entries
            .sortedByDescending { it.value }
            .take(12)
            .map { it.key }
    }

    suspend fun getTrustBit(id: String): TrustBit? {
        val doc = firestore.collection("trustbits").document(id).get().await()
        return TrustBit.toTrustBit(doc)
    }

    suspend fun saveTrustBit(tb: TrustBit) {
        firestore.collection("trustbits").document(tb.id).set(
            buildMap<String, Any> {
                put("username", tb.username)
                put("displayName", tb.displayName)
                put("text", tb.text)
                put("likedBy", tb.likedBy)
                // Splits epoch milliseconds into seconds and nanoseconds, e.g. 1700000000123 gives
                // 1700000000 s and 123000000 ns.
                put("createdAt", com.google.firebase.Timestamp(
                    tb.createdAt / 1000,
                    ((tb.createdAt % 1000) * 1_000_000).toInt()
                ))
                // Null optional fields are left out. Because set() replaces the whole document,
                // any stored value for them is removed.
                tb.mediaUrl?.let { put("mediaUrl", it) }
                tb.mediaType?.let { put("mediaType", it) }
            }
        ).await()
    }


    suspend fun searchTrustBits(query: String): List<TrustBit> {
        val all = getTrustBits()
        // Case-insensitive substring match on text, username or display name; an empty query
        // matches every post.
        return all.filter {
            it.text.lowercase().contains(query.lowercase()) ||
            it.username.lowercase().contains(query.lowercase()) ||
            it.displayName.lowercase().contains(query.lowercase())
        }
    }

    suspend fun likeTrustBit(tbId: String, uid: String) {
        val ref = firestore.collection("trustbits").document(tbId)
        // Set by the transaction to the author's username when a like is added
        var ownerUsername = ""
        firestore.runTransaction { tx ->
            val doc = tx.get(ref)
            // A missing field counts as an empty list, and non-string entries are dropped.
            val likedBy = (doc.get("likedBy") as? List<*>)?.filterIsInstance<String>()?.toMutableList()
                ?: mutableListOf()
            // A second call by the same uid removes the like. Only adding one records the owner,
            // so unliking sends no notification.
            if (uid in likedBy) likedBy.remove(uid) else {
                likedBy.add(uid)
                ownerUsername = doc.getString("username") ?: ""
            }
            tx.update(ref, "likedBy", likedBy)
        }.await()
        // No notification for own posts or when nobody is to be notified
        if (ownerUsername.isBlank() || ownerUsername == uid) return
        val token = UserRepository().fetchFcmToken(ownerUsername) ?: return
        val body = "@" + uid + " lajknul/a tvůj TrustBit"
        if (token.isNotBlank()) {
            withContext(Dispatchers.IO) {
                sendPushNotification(token, "TrustMe", body)
            }
        }
    }
    /**
     * Unlike posts, the report's createdAt is stored as epoch milliseconds, not a Timestamp. Every
     * report starts as "pending" with a fixed reason.
     */
    suspend fun reportTrustBit(reporterUsername: String, tbId: String) {
        firestore.collection("reports").add(mapOf(
            "reporterUsername" to reporterUsername,
            "targetType" to "trustbit",
            "targetId" to tbId,
            "reason" to "inappropriate",
            "createdAt" to System.currentTimeMillis(),
            "status" to "pending"
        )).await()
    }
}
