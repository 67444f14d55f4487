package unnamed

import kotlinx.coroutines.tasks.await

/**
 * Saves the user's privacy flag to Firestore and reports the result
 * through the settings status message.
 */
class UpdatePrivacyLambda(
    val settings: SettingsViewModel,
    val userId: String,
    val privateFlag: Boolean
) {

    suspend fun invoke() {
        val repository = settings.repository
        val statusMessage = settings.statusMessage
        val isPrivate = settings.isPrivate

        try {
            // A blank user id skips the Firestore update
            if (!userId.isBlank()) {
                // Only the isPrivate field is updated, so the rest of the user document stays
                // untouched.
                repository.firestore.collection("users")
                    .document(userId)
                    .update("isPrivate", privateFlag)
                    .await()
            }
        } catch (e: Exception) {
            statusMessage.value = "Chyba: ${e.message}"
            // On failure the local isPrivate state is left unchanged, so the UI keeps showing the
            // stored value.
            return
        }

        try {
            // Local state changes only after the Firestore update succeeds or was skipped for a
            // blank id.
            isPrivate.value = privateFlag
            statusMessage.value = if (privateFlag) "Profil nastaven na soukromý" else "Profil nastaven na veřejný"
        } catch (e: Exception) {
            statusMessage.value = "Chyba: ${e.message}"
        }
    }
}
