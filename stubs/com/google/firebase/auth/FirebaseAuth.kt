// Stand-in for Firebase Auth, written for this project: a sign-in service that keeps e-mail
// accounts (e-mail, password, uid) in the process and answers like Firebase (completed Tasks,
// or a FirebaseAuthException carrying Firebase's own error code and message). A password reset
// "e-mail" is a link code kept in resetMails; confirmPasswordReset plays the link's page.
package com.google.firebase.auth

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException

class FirebaseAuthException(val errorCode: String, detailMessage: String) : FirebaseException(detailMessage)

interface AuthResult {
    val user: FirebaseUser?
}

class FirebaseUser internal constructor(val uid: String, val email: String?) {
    internal var password = ""

    fun delete(): Task<Void> = FirebaseAuth.getInstance().deleteUser(this)
}

/**
 * Every Task returned here is already complete, unlike Firebase, which completes it after a server
 * call. Accounts and reset codes last only as long as the process.
 */
class FirebaseAuth private constructor() {
    private val accounts = HashMap<String, FirebaseUser>() // by lower-case e-mail

    @get:Synchronized
    var currentUser: FirebaseUser? = null
        private set

    @Synchronized
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val key = checkNotEmpty(email).trim().lowercase()
        checkNotEmpty(password)
        val error = when {
            !EMAIL.matches(key) -> invalidEmail()
            key in accounts -> FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.")
            password.length < 6 -> FirebaseAuthException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]")
            else -> null
        }
        if (error != null) return Tasks.forException(error)
        val user = FirebaseUser(newUid(), key).also { it.password = password }
        accounts[key] = user
        return signedIn(user)
    }

    @Synchronized
    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val key = checkNotEmpty(email).trim().lowercase()
        checkNotEmpty(password)
        val user = accounts[key]
        return when {
            !EMAIL.matches(key) -> Tasks.forException(invalidEmail())
            user == null -> Tasks.forException(userNotFound())
            user.password != password -> Tasks.forException(FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."))
            else -> signedIn(user)
        }
    }

    @Synchronized
    fun signOut() {
        currentUser = null
    }

    @Synchronized
    fun sendPasswordResetEmail(email: String): Task<Void> {
        val key = checkNotEmpty(email).trim().lowercase()
        return when {
            !EMAIL.matches(key) -> Tasks.forException(invalidEmail())
            key !in accounts -> Tasks.forException(userNotFound())
            else -> {
                val code = newUid()
                resetMails[key] = code
                Log.i("FirebaseAuth", "Password reset e-mail for $key, link code $code")
                Tasks.forResult(null)
            }
        }
    }

    /** The e-mails' outbox: the reset link code last sent to each address (the user's mailbox). */
    val resetMails = HashMap<String, String>()

    /** What the reset link's page does: sets the new password, with Firebase's checks. */
    @Synchronized
    fun confirmPasswordReset(code: String, newPassword: String): Task<Void> {
        val key = resetMails.entries.firstOrNull { it.value == code }?.key
        val error = when {
            // Codes here never expire, unlike Firebase's reset codes.
            key == null || key !in accounts -> FirebaseAuthException("ERROR_INVALID_ACTION_CODE", "The out of band code is invalid. This can happen if the code is malformed, expired, or has already been used.")
            newPassword.length < 6 -> FirebaseAuthException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]")
            else -> null
        }
        if (error != null) return Tasks.forException(error)
        accounts.getValue(key!!).password = newPassword
        resetMails.remove(key)
        return Tasks.forResult(null)
    }

    @Synchronized
    internal fun deleteUser(user: FirebaseUser): Task<Void> {
        val key = user.email?.lowercase()
        if (accounts[key] !== user) return Tasks.forException(userNotFound())
        accounts.remove(key)
        if (currentUser === user) currentUser = null
        return Tasks.forResult(null)
    }

    private fun signedIn(user: FirebaseUser): Task<AuthResult> {
        currentUser = user
        return Tasks.forResult(object : AuthResult {
            override val user = user
        })
    }

    private fun checkNotEmpty(s: String): String = s.ifEmpty { throw IllegalArgumentException("Given String is empty or null") }

    private fun invalidEmail() = FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted.")

    private fun userNotFound() = FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.")

    private fun newUid() = (1..28).map { UID_CHARS.random() }.joinToString("")

    companion object {
        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        private const val UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
