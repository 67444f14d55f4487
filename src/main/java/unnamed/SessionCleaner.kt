/*
 * Clears preference data in the store's DataStore. cleanup logs and swallows any exception, while
 * clearAll lets failures reach the caller.
 */
package unnamed

import android.util.Log

import androidx.datastore.preferences.core.edit

class SessionCleaner(private val store: NavGraphViewModel) {

    suspend fun cleanup() {
        try { store.dataStore.edit(PreferencesCleanupEdit(2, null)) }
        catch (e: Exception) { Log.w("AuthVM", "DataStore cleanup failed: ${e.message}") }
    }

    suspend fun clearAll() { store.dataStore.edit(PreferencesClearEdit(2, null)) }
}
