package unnamed

import com.google.firebase.Timestamp

/** A comment as CommentRepository.addComment stores it; id is the Firestore document id. */
data class CommentDocument(
    val id: String = "",
    val trustBitId: String = "",
    val username: String = "",
    val displayName: String = "",
    val text: String = "",
    val createdAt: Timestamp? = null,
)
