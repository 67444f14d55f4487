package unnamed

/** A chat-list row's click: opens the conversation with the other participant of [me]. */
class ItemClickHandler(
    private val onItemClick: (String, String) -> Unit,
    private val conversation: Conversation,
    private val me: String,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // The second argument is what labelKey gives for the signed-in user's id.
        onItemClick(conversation.id, conversation.labelKey(me))
    }
}
