package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.coroutines.Continuation

/**
 * The DataStore edit run on logout: drops the cached username of the signed-out account and keeps
 * the device settings (onboarding, notifications, theme). The arguments are the compiled
 * lambda's arity and completion; they are not used.
 */
class PreferencesCleanupEdit(
    @Suppress("unused") private val arity: Int,
    @Suppress("unused") private val completion: Continuation<Unit>?
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Only this key is removed; every other key stays. Removing a key that is not there leaves
        // the preferences unchanged.
        preferences.remove(AppPreferences.cachedUsernameKey)
    }
}
