// Stand-in for FirebaseMessaging's token, written for this project: the real class needs Google
// Play services and the FCM registration server, neither of which exists here. It hands out one
// token per install, kept in the app's no-backup folder, as FCM's registration token is. This
// class takes the place of the real one in the build; the rest of firebase-messaging stays.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.io.File
import java.util.UUID

class FirebaseMessaging private constructor() {
    /** This install's registration token, made on first use. */
    val token: Task<String>
        @Synchronized get() {
            val file = File(FirebaseApp.getInstance().applicationContext.noBackupFilesDir, "fcm_token")
            // The token is 32 hex digits, far shorter than an FCM token, and is never rotated.
            if (!file.exists()) file.writeText(UUID.randomUUID().toString().replace("-", ""))
            return Tasks.forResult(file.readText())
        }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
