/*
 * Builds UserProfile values in two ways: a fresh profile for a new account, and one read back from
 * a Firestore users document. For each absent field the reader falls back to the same value the
 * new-account builder uses (empty text, zero counts, score 100, level OK, no ban time, not
 * private), except that a missing username becomes the document id.
 */
package unnamed

import com.google.firebase.firestore.DocumentSnapshot

/** A new account's profile: no followers, full trust, public. */
fun UserProfile(username: String, uid: String, displayName: String, email: String): UserProfile =
    UserProfile(username, uid, displayName, email, "", 0, 0, 100, TrustLevel.OK, null, "", "", false, emptyList(), emptyList(), false)

/** Reads a users/{username} document as UserProfile.toMap writes it; null when it is missing. */
fun DocumentSnapshot.toUserProfile(): UserProfile? {
    if (!exists()) return null
    // A list field keeps only its String entries, so a stored ["a", 3] becomes ["a"]. A missing
    // list field becomes an empty list.
    fun strings(field: String) = (get(field) as? List<*>)?.filterIsInstance<String>() ?: emptyList()
    // A trustLevel that names no TrustLevel entry, or is missing, becomes OK. Absent numbers take
    // the defaults above, and bannedUntil stays null.
    return UserProfile(
        getString("username") ?: id,
        getString("uid") ?: "",
        getString("displayName") ?: "",
        getString("email") ?: "",
        getString("bio") ?: "",
        getLong("followers")?.toInt() ?: 0,
        getLong("following")?.toInt() ?: 0,
        getLong("trustScore")?.toInt() ?: 100,
        TrustLevel.entries.firstOrNull { it.name == getString("trustLevel") } ?: TrustLevel.OK,
        getLong("bannedUntil"),
        getString("banReason") ?: "",
        getString("phoneNumber") ?: "",
        getBoolean("warningShown") ?: false,
        strings("blockedUsers"),
        strings("savedPosts"),
        getBoolean("isPrivate") ?: false,
    )
}
