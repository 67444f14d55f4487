/*
 * Wraps Firebase Authentication and Firestore for the app's user accounts, profiles, follows,
 * follow requests, blocking and trust scores. Profiles live in the "users" collection, keyed by
 * the lowercased username, and each carries a "uid" field that links it to its login account.
 * Follows and follow requests are documents keyed "from_to", so one pair of users has at most one
 * of each. After a follow, request or acceptance, the recipient's stored "fcmToken" is read and a
 * push is sent only if one exists. Some methods turn failures into null, false or an empty list,
 * some return a Result, and the rest let exceptions reach the caller.
 */
package unnamed

import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.Transaction
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import java.util.regex.Pattern

class UserRepository {

    val auth = Firebase.auth
    val firestore = Firebase.firestore

    /**
     * Returns null when the login has no user or when no profile document carries this uid. Other
     * exceptions propagate to the caller.
     */
    suspend fun signIn(email: String, password: String): UserProfile? {
        return try {
            val result = auth.signInWithEmailAndPassword(email, password).await()
            val uid = result.user?.uid ?: return null
            getUserByUid(uid)
        } catch (e: FirebaseAuthException) {
            // Wrong credentials; a network or other failure reaches the caller
            null
        }
    }

    /**
     * Every check below runs before Firebase is called, so invalid input creates no account. The
     * checks run in a fixed order and return the first failure: blank fields, then password
     * length, then username characters.
     */
    suspend fun register(
        name: String,
        username: String,
        email: String,
        password: String
    ): kotlin.Result<UserProfile> {
        val cleanUsername = username.substringBefore('@').trim().lowercase()

        if (cleanUsername.isBlank() || name.isBlank())
            return kotlin.Result.failure(Exception("Vyplňte všechna povinná pole"))
        if (password.length < 6)
            return kotlin.Result.failure(Exception("Heslo musí mít alespoň 6 znaků"))
        if (!Pattern.compile("[a-zA-Z0-9_]+").matcher(cleanUsername).matches())
            return kotlin.Result.failure(Exception("Username smí obsahovat jen písmena, čísla a _"))

        // The login account once created, so a failure after it removes the account again
        var createdUser: FirebaseUser? = null
        return try {
            val authResult = auth.createUserWithEmailAndPassword(email, password).await()
            val firebaseUser = authResult.user
            val uid = firebaseUser?.uid
            
            // createdUser is still null at this point, so the catch block has no account to
            // delete.
            if (firebaseUser == null || uid == null) {
                return kotlin.Result.failure(Exception("Chyba při vytváření účtu"))
            }
            createdUser = firebaseUser

            val newUser = UserProfile(
                username = cleanUsername,
                uid = uid,
                displayName = name,
                email = email
            )
            // The check and the write are one transaction, so a username taken meanwhile is not overwritten
            val userRef = firestore.collection("users").document(cleanUsername)
            // The transaction returns the snapshot read before the write. A missing document
            // therefore means this call wrote the profile, and an existing one means the username
            // was already taken and nothing was written.
            val doc = firestore.runTransaction { t -> t.get(userRef).also { if (!it.exists()) t.set(userRef, newUser.toMap()) } }.await()

            if (!doc.exists()) {
                kotlin.Result.success(newUser)
            } else {
                // The username is taken, so the freshly created auth account is removed again
                firebaseUser.delete().await()
                kotlin.Result.failure(Exception("Toto uživatelské jméno je již obsazeno"))
            }
        } catch (e: Exception) {
            // Deletion is attempted again here and its own failure is ignored, so the mapped
            // message below is what the caller gets. If the delete in the else branch has already
            // succeeded, this second attempt is the one whose failure is ignored.
            runCatching { createdUser?.delete()?.await() }
            // The exception text is matched by substring and the first branch that matches wins.
            // Text that matches no branch is passed on after a generic prefix.
            val errorMessage = when {
                e.message?.contains("offline") == true || 
                e.message?.contains("UNAVAILABLE") == true ||
                e.message?.contains("Unable to resolve") == true ||
                e.message?.contains("NETWORK_ERROR") == true ->
                    " Není připojen k internetu.\n\nZapni WiFi nebo mobilní data a zkus to znovu."
                e.message?.contains("email address is already in use") == true ||
                e.message?.contains("EMAIL_EXISTS") == true ->
                    "Tento e-mail je již zaregistrován. Zkus se přihlásit."
                e.message?.contains("WEAK_PASSWORD") == true ->
                    "Heslo je příliš slabé. Použij alespoň 6 znaků."
                e.message?.contains("INVALID_EMAIL") == true ->
                    "Neplatný formát e-mailu."
                e.message?.contains("TOO_MANY_REQUESTS") == true ->
                    "Příliš mnoho pokusů. Zkus to za chvíli."
                e.message?.contains("PERMISSION_DENIED") == true || 
                e.message?.contains("permission_denied") == true ->
                    "Chyba přístupových práv. Zkus to znovu."
                else -> "Chyba registrace: ${e.message}"
            }
            kotlin.Result.failure(Exception(errorMessage))
        }
    }

    /**
     * Profiles are keyed by username, not uid, so the profile is found by querying the "uid"
     * field. Only the first match is used.
     */
    suspend fun getUserByUid(uid: String): UserProfile? {
        val snap = firestore.collection("users")
            .whereEqualTo("uid", uid)
            .limit(1)
            .get()
            .await()
        return snap.documents.firstOrNull()?.toUserProfile()
    }

    /**
     * Returns only the username of the signed-in user's profile. It returns null when no one is
     * signed in or no profile matches.
     */
    suspend fun getCurrentUserProfile(): String? {
        val uid = auth.currentUser?.uid ?: return null
        return getUserByUid(uid)?.username
    }

    /**
     * A blank username returns null without reading Firestore. The result is null whenever
     * toUserProfile cannot build a profile from the snapshot.
     */
    suspend fun getUserProfile(username: String): UserProfile? {
        if (username.isBlank()) return null
        return firestore.collection("users").document(username)
            .get().await().toUserProfile()
    }

    /**
     * Users come back sorted by trustScore, highest first, with at most limit of them. Documents
     * that do not map to a profile are dropped, so fewer can be returned.
     */
    suspend fun getTopUsers(limit: Int): List<UserProfile> {
        return firestore.collection("users")
            .orderBy("trustScore", Query.Direction.DESCENDING)
            .limit(limit.toLong())
            .get()
            .await()
            .documents
            .mapNotNull { it.toUserProfile() }
    }

    suspend fun searchUsers(query: String): List<UserProfile> {
        if (query.isBlank()) return emptyList()
        val q = query.lowercase()
        val searchTerm = q.substringBefore('@')

        return try {
            // The two bounds select usernames that begin with searchTerm, e.g. "anna" matches
            // "anna" and "anna_k". At most 20 are returned.
            val byUsername = firestore.collection("users")
                .whereGreaterThanOrEqualTo("username", searchTerm)
                .whereLessThanOrEqualTo("username", searchTerm + "\uf8ff")
                .limit(20)
                .get()
                .await()
                .documents
                .mapNotNull { it.toUserProfile() }

            // Display names are filtered on the client and only the first 50 documents the query
            // returns are scanned. A match outside those 50 is not found.
            val byDisplayName = firestore.collection("users")
                .limit(50)
                .get()
                .await()
                .documents
                .mapNotNull { it.toUserProfile() }
                .filter { it.displayName.lowercase().contains(searchTerm) }

            (byUsername + byDisplayName).distinctBy { it.username }
        } catch (e: Exception) {
            emptyList()
        }
    }

    suspend fun isFollowing(followerId: String, followingId: String): Boolean {
        // Following yourself and blank ids are always reported as not following, without a read. A
        // read error also yields false.
        if (followerId == followingId || followerId.isBlank() || followingId.isBlank()) return false
        return try {
            val doc = firestore.collection("follows")
                .document("${followerId}_${followingId}")
                .get()
                .await()
            doc.exists()
        } catch (e: Exception) { false }
    }

    suspend fun followUser(followerId: String, followingId: String) {
        if (followerId == followingId) return

        val followRef = firestore.collection("follows").document("${followerId}_${followingId}")
        val followerRef = firestore.collection("users").document(followerId)
        val followingRef = firestore.collection("users").document(followingId)

        // await throws if the transaction fails, so no notification is sent for a follow that was
        // not written.
        firestore.runTransaction(FollowTransaction(followRef, followerId, followingId, followerRef, followingRef)).await()

        // The push goes to the followed user. A missing or blank token skips it silently, and
        // fetchFcmToken already turns read errors into null.
        val token = fetchFcmToken(followingId)
        val message = "@${followerId} tě začal/a sledovat"
        if (!token.isNullOrBlank()) {
            withContext(Dispatchers.Main) {
                sendPushNotification(token, "TrustMe", message)
            }
        }
    }

    /**
     * The follow document is deleted and both counters go down by one in the same transaction, so
     * all three changes land together or none do.
     */
    suspend fun unfollowUser(followerId: String, followingId: String): Transaction {
        val followRef = firestore.collection("follows").document("${followerId}_${followingId}")
        val followerRef = firestore.collection("users").document(followerId)
        val followingRef = firestore.collection("users").document(followingId)

        return firestore.runTransaction { transaction ->
            transaction.delete(followRef)
            transaction.update(followerRef, "following", FieldValue.increment(-1))
            transaction.update(followingRef, "followers", FieldValue.increment(-1))
        }.await()
    }

    suspend fun hasFollowRequest(fromUsername: String, toUsername: String): Boolean {
        return try {
            // The id is built the same way sendFollowRequest builds it, so the check looks only in
            // the from-to direction. Read errors count as no request.
            val docId = "${fromUsername}_${toUsername}"
            val doc = firestore.collection("follow_requests").document(docId).get().await()
            doc.exists()
        } catch (e: Exception) { false }
    }

    suspend fun sendFollowRequest(fromUsername: String, toUsername: String) {
        if (fromUsername.isBlank() || toUsername.isBlank()) return
        val docId = "${fromUsername}_${toUsername}"
        val request = mapOf(
            "from" to fromUsername,
            "to" to toUsername,
            "status" to "pending",
            "createdAt" to System.currentTimeMillis()
        )
        // set replaces any earlier request for the same pair, resetting its status to "pending"
        // and its timestamp. createdAt is epoch milliseconds from the device clock.
        firestore.collection("follow_requests").document(docId).set(request).await()

        val token = fetchFcmToken(toUsername)
        if (!token.isNullOrBlank()) {
            val msg = "@$fromUsername chce sledovat tvůj profil"
            withContext(Dispatchers.Main) {
                sendPushNotification(token, "TrustMe", msg)
            }
        }
    }

    suspend fun acceptFollowRequest(fromUsername: String, toUsername: String) {
        val docId = "${fromUsername}_${toUsername}"
        // The request is deleted before the follow is created. If followUser then fails, the
        // request is gone and no follow exists.
        firestore.collection("follow_requests").document(docId).delete().await()
        // followUser also sends its own push to toUsername. The push below goes to the user who
        // sent the request.
        followUser(fromUsername, toUsername)
        val token = fetchFcmToken(fromUsername)
        if (!token.isNullOrBlank()) {
            val msg = "@$toUsername přijal/a tvou žádost o sledování"
            withContext(Dispatchers.Main) {
                sendPushNotification(token, "TrustMe", msg)
            }
        }
    }

    suspend fun deleteFollowRequest(fromUsername: String, toUsername: String) {
        val docId = "${fromUsername}_${toUsername}"
        firestore.collection("follow_requests").document(docId).delete().await()
    }

    suspend fun blockUser(currentUsername: String, blockedUsername: String) {
        if (currentUsername.isBlank() || blockedUsername.isBlank()) return
        // arrayUnion adds the name only if it is absent, so blocking twice leaves one entry. The
        // update fails when the user document does not exist.
        firestore.collection("users").document(currentUsername)
            .update("blockedUsers", FieldValue.arrayUnion(blockedUsername)).await()
    }

    suspend fun unblockUser(currentUsername: String, blockedUsername: String) {
        if (currentUsername.isBlank() || blockedUsername.isBlank()) return
        // arrayRemove removes every occurrence of the name. Unblocking a name that is not in the
        // list changes nothing.
        firestore.collection("users").document(currentUsername)
            .update("blockedUsers", FieldValue.arrayRemove(blockedUsername)).await()
    }

    /**
     * Only requests addressed to myUsername that still have the status "pending" are returned, as
     * sender names. Any error yields an empty list.
     */
    suspend fun getPendingRequestSenders(myUsername: String): List<String> {
        return try {
            firestore.collection("follow_requests")
                .whereEqualTo("to", myUsername)
                .whereEqualTo("status", "pending")
                .get()
                .await()
                .documents
                .mapNotNull { it.getString("from") }
        } catch (e: Exception) { emptyList() }
    }

    suspend fun getFollowers(username: String): List<UserProfile> {
        if (username.isBlank()) return emptyList()
        // The profile is looked up first, so an unknown username gives an empty list. The
        // followers are then fetched one read per follower id, and ids without a profile are
        // dropped.
        val profile = getUserProfile(username) ?: return emptyList()
        return getFollowerIds(profile.username).mapNotNull { getUserProfile(it) }
    }

    /**
     * Unlike getFollowers, this returns the followed usernames as plain ids and does not resolve
     * them into profiles.
     */
    suspend fun getFollowing(username: String): List<String> {
        val profile = getUserProfile(username) ?: return emptyList()
        return getFollowingIds(profile.username)
    }

    suspend fun getFollowerIds(followingId: String): List<String> {
        return firestore.collection("follows")
            .whereEqualTo("following", followingId)
            .get().await()
            .documents
            .mapNotNull { it.getString("follower") }
    }

    suspend fun getFollowingIds(followerId: String): List<String> {
        return firestore.collection("follows")
            .whereEqualTo("follower", followerId)
            .get().await()
            .documents
            .mapNotNull { it.getString("following") }
    }

    suspend fun updateProfile(username: String, displayName: String, bio: String, phone: String) {
        if (username.isBlank()) return
        // update changes only these three fields and leaves the rest of the profile as it is. It
        // fails if the document does not exist.
        firestore.collection("users").document(username).update(
            mapOf(
                "displayName" to displayName,
                "bio" to bio,
                "phoneNumber" to phone
            )
        ).await()
    }

    // Unmangled JVM name, so the Java continuation (ResetPasswordContinuation) can call it
    @JvmName("resetPassword")
    suspend fun resetPassword(email: String): Result<Unit> {
        // Any failure, including a badly formatted or unknown email, is returned as a failure
        // result instead of being thrown.
        return try {
            auth.sendPasswordResetEmail(email).await()
            kotlin.Result.success(Unit)
        } catch (e: Exception) {
            kotlin.Result.failure(e)
        }
    }

    suspend fun deleteAccount(username: String): Result<Unit> {
        return try {
            // The profile is written back if the login account cannot be deleted (e.g. recent login required)
            val profile = if (username.isNotBlank()) firestore.collection("users").document(username).get().await().data else null
            if (username.isNotBlank()) {
                firestore.collection("users").document(username).delete().await()
            }
            val user = auth.currentUser
            if (user != null) {
                try {
                    user.delete().await()
                } catch (e: Exception) {
                    // The saved data is written back and the original error is rethrown. The outer
                    // catch then turns it into a failure result, and signOut is skipped.
                    profile?.let { firestore.collection("users").document(username).set(it).await() }
                    throw e
                }
            }
            // Signing out happens only after both deletions have succeeded or been skipped.
            auth.signOut()
            kotlin.Result.success(Unit)
        } catch (e: Exception) {
            kotlin.Result.failure(e)
        }
    }

    /**
     * Blank input is ignored, and a failed write is swallowed. A user whose document is missing
     * simply keeps no token.
     */
    suspend fun updateFcmToken(username: String, token: String) {
        if (username.isBlank() || token.isBlank()) return
        try {
            firestore.collection("users").document(username)
                .update("fcmToken", token).await()
        } catch (e: Exception) { }
    }

    /** This device's FCM token. */
    suspend fun fetchOwnFcmToken(): String? = FirebaseMessaging.getInstance().token.await()

    /**
     * Returns null for a blank name, a missing document, a missing field or any read error.
     * Callers treat all of these as having no device to notify.
     */
    suspend fun fetchFcmToken(username: String): String? {
        if (username.isBlank()) return null
        return try {
            val doc = firestore.collection("users").document(username).get().await()
            doc.getString("fcmToken")
        } catch (e: Exception) { null }
    }

    suspend fun updateTrustScore(username: String, delta: Int) {
        if (username.isBlank()) return
        val userRef = firestore.collection("users").document(username)
        // Read and write in one transaction, so two changes at once both count
        firestore.runTransaction { t ->
            val profile = t.get(userRef).toUserProfile() ?: return@runTransaction null
            // The score stays within 0 to 100, e.g. 95 + 10 gives 100 and 5 - 10 gives 0.
            val newScore = (profile.trustScore + delta).coerceIn(0, 100)
            // The level is derived from the new score, e.g. 55 + 10 = 65 gives OK, 40 - 5 = 35
            // gives WARNING, and 35 - 10 = 25 gives BANNED.
            val newLevel = when {
                newScore >= 60 -> TrustLevel.OK
                newScore >= 30 -> TrustLevel.WARNING
                else -> TrustLevel.BANNED
            }
            t.update(userRef,
                mapOf(
                    "trustScore" to newScore,
                    "trustLevel" to newLevel.name
                )
            )
        }.await()
    }
}
