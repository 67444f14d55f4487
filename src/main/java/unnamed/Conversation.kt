package unnamed

import com.google.firebase.firestore.DocumentSnapshot

/** A chats/{id} document: the two participants and a preview of the last message. */
data class Conversation(
    val id: String,
    val participants: List<String>,
    val lastMessage: String,
    val lastMessageTime: Long,
    val lastSenderUsername: String,
) {
    /** The other participant's username, which the chat list labels the row with. */
    fun labelKey(myUsername: String): String =
        participants.firstOrNull { it != myUsername } ?: myUsername
}

/**
 * Reads a chat document as ChatRepository.getOrCreateChat writes it; null when it is missing.
 * Missing fields become "" or 0 rather than dropping the conversation.
 */
fun DocumentSnapshot.toConversation(): Conversation? {
    if (!exists()) return null
    return Conversation(
        id = id,
        participants = (get("participants") as? List<*>)?.filterIsInstance<String>() ?: emptyList(),
        lastMessage = getString("lastMessage") ?: "",
        lastMessageTime = getLong("lastMessageTime") ?: 0L,
        lastSenderUsername = getString("lastSenderUsername") ?: "",
    )
}
