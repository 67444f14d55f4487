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
 * Sign-in and registration. Open because the nav graph's view model (NavGraphViewModel) is the same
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

    fun validateLogin(login: String, password: String): String? = when {
        // Blank also covers whitespace only, so a password made of spaces is rejected here.
        login.isBlank() || password.isBlank() -> "Vyplňte všechna povinná pole"
        else -> null
    }

    fun validateRegister(username: String, email: String, password: String, confirm: String): String? = when {
        username.isBlank() || email.isBlank() || password.isBlank() -> "Vyplňte všechna povinná pole"
        // Checked only once every required field is filled, so the missing-field message takes
        // precedence over a mismatch.
        password != confirm -> "Hesla se neshodují"
        else -> null
    }

    /**
     * Signs in with an e-mail, or with a username whose e-mail is read from users/{username}.
     * Failures go to onError and to [error].
     */
    fun login(login: String, password: String, onError: (String) -> Unit, onAuthenticated: () -> Unit) {
        viewModelScope.launch {
            // Loading is set and the old error is cleared before any network call. The finally
            // block resets loading on every exit, including the early return below.
            _isLoading.value = true
            _error.value = null
            try {
                // Usernames are stored the way UserRepository.register cleans them.
                val email = if ('@' in login) login.trim()
                    else userRepository.getUserProfile(login.trim().lowercase())?.email
                // A username with no stored profile gives a null email. That skips signIn and
                // reports the same wrong-credentials message as a bad password.
                val user = email?.let { userRepository.signIn(it, password) }
                if (user == null) {
                    fail("Nesprávné přihlašovací údaje", onError)
                    return@launch
                }
                // Runs before onAuthenticated, so the next screen already sees usernameState set.
                loadUserData(user.username)
                onAuthenticated()
            } catch (e: Exception) {
                Log.w("AuthVM", "Login failed: ${e.message}")
                fail("Chyba přihlášení: ${e.message}", onError)
            } finally {
                _isLoading.value = false
            }
        }
    }

    /** Creates the account and users/{username}; failures go to onError and to [error]. */
    fun register(
        name: String, username: String, email: String, password: String,
        onError: (String) -> Unit, onAuthenticated: () -> Unit
    ) {
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            // Only the email is trimmed; the repository receives name, username and password as
            // typed.
            val result = userRepository.register(name, username, email.trim(), password)
            // Loading ends before the callbacks run, whereas login resets it only after
            // onAuthenticated.
            _isLoading.value = false
            result.onSuccess { profile ->
                loadUserData(profile.username)
                onAuthenticated()
            }.onFailure { e ->
                fail(e.message ?: "Chyba registrace", onError)
            }
        }
    }

    /**
     * Sets error before calling onError, so the flow already holds the message when the callback
     * runs.
     */
    private fun fail(message: String, onError: (String) -> Unit) {
        _error.value = message
        onError(message)
    }

    /** Makes username the signed-in user, stores this device's push token on it and caches it for the next start. */
    fun loadUserData(username: String) {
        // Set synchronously, before either coroutine starts, so observers see the user at once.
        usernameState.value = username
        viewModelScope.launch(block = ObserveStateCoroutine(username, 6))
        viewModelScope.launch {
            try {
                // A failed write is only logged and the sign-in still succeeds; the next start
                // then has no cached username.
                dataStore.edit { it[AppPreferences.cachedUsernameKey] = username }
            } catch (e: Exception) {
                Log.w("AuthVM", "Caching username failed: ${e.message}")
            }
        }
    }
}
