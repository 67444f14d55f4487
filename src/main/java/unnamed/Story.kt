package unnamed

/** A story as StoryRepository stores it; times are epoch millis, gone after expiresAt. */
data class Story(
    val id: String,
    val username: String,
    val displayName: String,
    val mediaUrl: String,
    val mediaType: String,
    val createdAt: Long,
    val expiresAt: Long,
)
