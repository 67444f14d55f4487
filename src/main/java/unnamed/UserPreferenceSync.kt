/*
 * Fills AuthViewModel's username state only when a Firebase user is signed in. A non-blank cached
 * username from the data store wins. Otherwise the profile lookup result is stored, and its data
 * loaded when it is non-null.
 */
package unnamed

import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.first

class UserPreferenceSync(
    val viewModel: AuthViewModel
) {

    suspend fun sync() {

        val state = viewModel.usernameState

        if (Firebase.auth.currentUser == null) return

        val cached = viewModel.dataStore.data.first()[AppPreferences.cachedUsernameKey]
        if (cached != null && !cached.isBlank()) {
            state.value = cached
            return
        }

        val username = viewModel.userRepository.getCurrentUserProfile()

        state.value = username
        if (username != null) {
            viewModel.loadUserData(username)
        }
    }
}
