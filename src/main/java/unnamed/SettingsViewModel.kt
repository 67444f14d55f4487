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

class SettingsViewModel(application: Application) : AndroidViewModel(application) {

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
                val profile = repository.getUserProfile(userId) ?: return@launch
                _displayName.value = profile.displayName
                _bio.value = profile.bio
                _phone.value = profile.phoneNumber
                isPrivate.value = profile.isPrivate
            } catch (e: Exception) {
                Log.w("SettingsVM", "loadProfile failed: ${e.message}")
            }
        }
    }

    /** Writes the form's name, bio and phone to users/{userId}. */
    fun saveProfile(userId: String) {
        // One save at a time; the button is disabled while isSaving is true
        if (_isSaving.value) return
        _isSaving.value = true
        viewModelScope.launch {
            try {
                repository.updateProfile(userId, _displayName.value, _bio.value, _phone.value)
                statusMessage.value = "Profil uložen"
            } catch (e: Exception) {
                statusMessage.value = "Chyba: ${e.message}"
            } finally {
                _isSaving.value = false
            }
        }
    }
}
