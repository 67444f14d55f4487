package unnamed

import android.app.Application
import android.util.Log
import androidx.datastore.preferences.core.emptyPreferences
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The nav graph's view model: the auth view model plus what the start needs to pick a route
 * (splash -> onboarding_slides / auth / main).
 */
class NavGraphViewModel(application: Application) : AuthViewModel(application) {

    // The signed-in username (null when signed out); read-only view of usernameState.
    val signedInUsername: StateFlow<String?> = usernameState.asStateFlow()

    // Whether the onboarding slides were finished (DataStore onboarding_done).
    val onboardingDone: StateFlow<Boolean> = dataStore.data
        .catch { emit(emptyPreferences()) }
        .map { it[AppPreferences.onboardingDoneKey] ?: false }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Runs after the properties above are set, so onboardingDone is already collecting when the
     * restore starts.
     */
    init {
        // Restores the stored session at start.
        viewModelScope.launch {
            // Any exception from the restore is caught and logged, so a failed restore never ends
            // the start.
            try {
                UserPreferenceSync(this@NavGraphViewModel).sync()
            } catch (e: Exception) {
                Log.w("AuthVM", "Session restore failed: ${e.message}")
            }
        }
    }
}
