/*
 * Declares a single preferences DataStore named trustme_prefs on Context and groups the typed keys
 * for the flags and the cached username kept in it.
 */
package unnamed

import android.content.Context

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

/**
 * Property delegate, so every Context reading dataStore gets the same store for this name.
 */
val Context.dataStore by preferencesDataStore(name = "trustme_prefs")

object AppPreferences {
    val onboardingDoneKey   = booleanPreferencesKey("onboarding_done")
    val cachedUsernameKey   = stringPreferencesKey("cached_username")
    val notifMessagesKey    = booleanPreferencesKey("notif_messages")
    val notifLikesKey       = booleanPreferencesKey("notif_likes")
    val notifCommentsKey    = booleanPreferencesKey("notif_comments")
    val darkThemeKey        = booleanPreferencesKey("dark_theme")
}
