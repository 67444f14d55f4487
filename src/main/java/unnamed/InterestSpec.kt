package unnamed

/**
 * One notification of the signed-in user (FirestoreEventListener kind 1): its [type], who caused
 * it ([actorDisplayName]), its [text], whether it was read, and [createdAt] in epoch millis.
 */
data class InterestSpec(
    val id: String,
    val type: String,
    val actorDisplayName: String,
    val text: String,
    val isRead: Boolean,
    val createdAt: Long,
)
