package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import kotlin.coroutines.Continuation

/**
 * The DataStore edit that empties the app's preferences. The arguments are the compiled lambda's
 * arity and completion; they are not used.
 */
class PreferencesClearEdit(
    @Suppress("unused") private val arity: Int,
    @Suppress("unused") private val completion: Continuation<Unit>?
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Removes every key, including the settings that PreferencesCleanupEdit keeps.
        preferences.clear()
    }
}
