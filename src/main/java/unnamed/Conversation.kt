package unnamed

/**
 * A chats/{id} document: the two participants and a preview of the last message; [unread] when the
 * last message came from the other participant after the signed-in user last read the chat.
 */
data class Conversation @JvmOverloads constructor(
    val id: String,
    val participants: List<String>,
    val lastMessage: String,
    val lastMessageTime: Long,
    val lastSenderUsername: String,
    val unread: Boolean = false,
) {
    /** The other participant's username, which the chat list labels the row with. */
    fun labelKey(myUsername: String): String =
        participants.firstOrNull { it != myUsername } ?: myUsername

    /** This conversation marked unread for [me], given when [me] last read it ([readAt], 0 if never). */
    fun withReadMark(me: String, readAt: Long?): Conversation = copy(
        unread = lastSenderUsername.isNotEmpty() && lastSenderUsername != me && lastMessageTime > (readAt ?: 0L)
    )
}

