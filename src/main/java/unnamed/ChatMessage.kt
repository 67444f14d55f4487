package unnamed

/**
 * One message of chats/{chatId}/messages. Text messages carry [text]; media messages carry the
 * stored url in [gifUrl] (type "gif") or [imageUrl] (any other media type), with the type in
 * [mimeType]. [timestamp] is epoch millis.
 */
data class ChatMessage(
    val id: String,
    val senderUsername: String,
    val text: String,
    val timestamp: Long,
    val gifUrl: String?,
    val imageUrl: String?,
    val mimeType: String?,
)

/** Reads the fields of a message document (with its id under "id", as MessagesListener sends them). */
fun Map<String, Any>.toChatMessage(): ChatMessage {
    // sendChatMessage writes type "text", sendMessageAndNotify writes no type, and
    // sendMediaMessage writes the media type with the file in mediaUrl.
    val type = this["type"] as? String
    /**
     * A message without mediaUrl gets null in both url fields, whatever its type.
     */
    val mediaUrl = this["mediaUrl"] as? String
    /**
     * Missing or mistyped fields become "" or 0. A timestamp stored as any Number, a Double
     * included, is truncated to a Long.
     */
    return ChatMessage(
        id = this["id"] as? String ?: "",
        senderUsername = this["senderUsername"] as? String ?: "",
        text = this["text"] as? String ?: "",
        timestamp = (this["timestamp"] as? Number)?.toLong() ?: 0L,
        gifUrl = if (type == "gif") mediaUrl else null,
        imageUrl = if (type != "gif") mediaUrl else null,
        mimeType = type,
    )
}
