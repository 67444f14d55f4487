/*
 * Gets or creates the chat for the cache key and user, looks up that user's profile, and then
 * writes title, name, display name and status. No state changes if either suspend call throws.
 */
package unnamed

import androidx.compose.runtime.MutableState

class ChatLoader(
    private val repository: ChatRepository,
    private val cacheKey: String,
    private val userName: String,
    private val resolver: UserRepository,
    private val titleState: MutableState<String>,
    private val nameState: MutableState<String>,
    private val displayState: MutableState<String>,
    private val statusState: MutableState<Int>
) {
    suspend fun load() {
        val chatId = repository.getOrCreateChat(cacheKey, userName)
        val profile = resolver.getUserByUid(userName)

        titleState.value = chatId
        nameState.value = userName
        // Falls back to the raw userName when no profile or display name is found.
        displayState.value = profile?.displayName ?: userName
        statusState.value = 2
    }
}
