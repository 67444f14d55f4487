/*
 * Holds the settings screen's state and turns its actions into repository, sign-in and DataStore
 * calls. loadProfile copies a stored profile into the form fields, the privacy flag and the
 * blocked list. saveProfile writes only the name, bio and phone back, while privacy goes through
 * updatePrivacy. The notification switches come straight from DataStore, so a setNotification
 * write shows up in them through the data flow. Outcomes of saves, unblocks, password resets and
 * failed deletions are reported through statusMessage.
 */
package unnamed

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

class SettingsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Each view model makes its own repository, and auth is taken from that repository, so sign-in
     * state and data calls share one source.
     */
    val repository = UserRepository()
    val auth: FirebaseAuth = repository.auth

    // Written from outside as well (UpdatePrivacyLambda, the settings load effect)
    val isPrivate = MutableStateFlow(false)
    val statusMessage = MutableStateFlow<String?>(null)
    val userEmail = MutableStateFlow("")

    // The profile form fields, edited through the setters below
    private val _displayName = MutableStateFlow("")
    val displayName: StateFlow<String> = _displayName.asStateFlow()

    private val _bio = MutableStateFlow("")
    val bio: StateFlow<String> = _bio.asStateFlow()

    private val _phone = MutableStateFlow("")
    val phone: StateFlow<String> = _phone.asStateFlow()

    private val _isSaving = MutableStateFlow(false)
    val isSaving: StateFlow<Boolean> = _isSaving.asStateFlow()

    fun setDisplayName(value: String) {
        _displayName.value = value
    }

    fun setBio(value: String) {
        _bio.value = value
    }

    fun setPhone(value: String) {
        _phone.value = value
    }

    /** Fills the form and the privacy flag from users/{userId}. */
    fun loadProfile(userId: String) {
        viewModelScope.launch {
            try {
                // A missing profile ends the coroutine quietly and leaves the form as it was.
                val profile = repository.getUserProfile(userId) ?: return@launch
                _displayName.value = profile.displayName
                _bio.value = profile.bio
                _phone.value = profile.phoneNumber
                isPrivate.value = profile.isPrivate
                _blockedUsers.value = profile.blockedUsers
            } catch (e: Exception) {
                // A failed load is only logged, so the fields keep their previous values and no
                // status message appears.
                Log.w("SettingsVM", "loadProfile failed: ${e.message}")
            }
        }
    }

    /** Writes the form's name, bio and phone to users/{userId}. */
    fun saveProfile(userId: String) {
        // One save at a time; the button is disabled while isSaving is true
        if (_isSaving.value) return
        // The flag is set before launching, so a second tap that comes before the coroutine starts
        // already returns early.
        _isSaving.value = true
        viewModelScope.launch {
            try {
                // The fields are read when the coroutine runs, so edits made up to that moment are
                // included.
                repository.updateProfile(userId, _displayName.value, _bio.value, _phone.value)
                statusMessage.value = "Profil uložen"
            } catch (e: Exception) {
                statusMessage.value = "Chyba: ${e.message}"
            } finally {
                // This runs on success and on failure alike, so the button is enabled again either
                // way.
                _isSaving.value = false
            }
        }
    }

    /**
     * The property initialiser runs during construction, before any caller can reach loadProfile,
     * so its write to this flow finds the flow ready.
     */
    private val _blockedUsers = MutableStateFlow<List<String>>(emptyList())
    /** Usernames on the user's blockedUsers list. */
    val blockedUsers: StateFlow<List<String>> = _blockedUsers.asStateFlow()

    private val dataStore = application.dataStore

    // The notification switches, stored under the AppPreferences keys (on unless switched off)
    val notifMessages: StateFlow<Boolean> = dataStore.data.map { it[AppPreferences.notifMessagesKey] ?: true }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)
    /**
     * With Eagerly, collection starts at once in viewModelScope, and until the first read the
     * switch shows true.
     */
    val notifLikes: StateFlow<Boolean> = dataStore.data.map { it[AppPreferences.notifLikesKey] ?: true }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)
    val notifComments: StateFlow<Boolean> = dataStore.data.map { it[AppPreferences.notifCommentsKey] ?: true }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /**
     * The switches above re-emit from dataStore.data after this edit, so nothing is set on them
     * directly.
     */
    fun setNotification(key: Preferences.Key<Boolean>, enabled: Boolean) {
        viewModelScope.launch { dataStore.edit { it[key] = enabled } }
    }

    /** Writes the privacy switch to users/{userId} (UpdatePrivacyLambda). */
    fun updatePrivacy(userId: String, isPrivate: Boolean) {
        // The suspending privacy write runs in viewModelScope and is given this view model.
        viewModelScope.launch { UpdatePrivacyLambda(this@SettingsViewModel, userId, isPrivate).invoke() }
    }

    fun unblockUser(username: String, blocked: String) {
        viewModelScope.launch {
            try {
                repository.unblockUser(username, blocked)
                // The local list changes only after the repository call succeeds, and minus
                // removes the first match, so ["a","b","a"] minus "a" gives ["b","a"].
                _blockedUsers.value = _blockedUsers.value - blocked
            } catch (e: Exception) {
                statusMessage.value = "Chyba: ${e.message}"
            }
        }
    }

    /** Sends the password reset e-mail to the signed-in account's address. */
    fun resetPassword() {
        // Without a signed-in user or an address, nothing is sent and no message is shown.
        val email = auth.currentUser?.email ?: return
        viewModelScope.launch {
            repository.resetPassword(email)
                .onSuccess { statusMessage.value = "Odkaz pro reset hesla byl odeslán na $email" }
                .onFailure { statusMessage.value = "Chyba: ${it.message}" }
        }
    }

    /** Deletes users/{username} and the sign-in account; onDeleted runs after a success. */
    fun deleteAccount(username: String, onDeleted: () -> Unit) {
        viewModelScope.launch {
            // The result is a Result, so onDeleted runs only on success, and a failure becomes a
            // status message.
            repository.deleteAccount(username)
                .onSuccess { onDeleted() }
                .onFailure { statusMessage.value = "Chyba: ${it.message}" }
        }
    }
}
