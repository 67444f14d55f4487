package unnamed

import android.app.Application
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Sign-in and registration. Open because the nav graph's view model (SyncRepository) is the same
 * view model with the start-up state added, and the auth route hands it to AuthScreen.
 */
open class AuthViewModel(application: Application) : AndroidViewModel(application) {

    val userRepository = UserRepository()
    val dataStore: DataStore<Preferences> = application.dataStore

    // The signed-in username; null while nobody is signed in.
    val usernameState = MutableStateFlow<String?>(null)

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    fun clearError() {
        _error.value = null
    }

    /** Switching between the login and registration tabs drops the previous error. */
    fun setMode(isLoginMode: Boolean) {
        _error.value = null
    }

    fun validateLogin(username: String, password: String): String? = when {
        username.isBlank() || password.isBlank() -> "Vyplň uživatelské jméno a heslo"
        else -> null
    }

    fun validateRegister(username: String, email: String, password: String, confirm: String): String? = when {
        username.isBlank() || email.isBlank() || password.isBlank() -> "Vyplňte všechna povinná pole"
        !email.trim().contains('@') -> "Neplatný formát e-mailu."
        password.length < 6 -> "Heslo musí mít alespoň 6 znaků"
        password != confirm -> "Hesla se neshodují"
        else -> null
    }

    /** Signs in with the e-mail stored in users/{username}. */
    fun login(username: String, password: String, onAuthenticated: () -> Unit) {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            try {
                // Usernames are stored the way UserRepository.register cleans them.
                val cleanUsername = username.substringBefore('@').trim().lowercase()
                val profile = userRepository.getUserProfile(cleanUsername)
                if (profile == null) {
                    _error.value = "Uživatel @$cleanUsername neexistuje"
                    return@launch
                }
                val user = userRepository.signIn(profile.email, password)
                if (user == null) {
                    _error.value = "Nesprávné uživatelské jméno nebo heslo"
                    return@launch
                }
                loadUserData(user.username)
                onAuthenticated()
            } catch (e: Exception) {
                Log.w("AuthVM", "Login failed: ${e.message}")
                _error.value = "Přihlášení se nezdařilo: ${e.message}"
            } finally {
                _isLoading.value = false
            }
        }
    }

    /** The username doubles as the display name; this form has no separate name field. */
    fun register(username: String, email: String, password: String, onAuthenticated: () -> Unit) {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            val result = userRepository.register(username, username, email.trim(), password)
            _isLoading.value = false
            result.onSuccess { profile ->
                loadUserData(profile.username)
                onAuthenticated()
            }.onFailure { e ->
                _error.value = e.message ?: "Chyba registrace"
            }
        }
    }

    /** Makes username the signed-in user and caches it for the next start. */
    fun loadUserData(username: String) {
        usernameState.value = username
        viewModelScope.launch {
            try {
                dataStore.edit { it[AppPreferences.cachedUsernameKey] = username }
            } catch (e: Exception) {
                Log.w("AuthVM", "Caching username failed: ${e.message}")
            }
        }
    }
}
