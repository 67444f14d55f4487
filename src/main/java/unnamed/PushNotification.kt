package unnamed

import android.content.Context
import android.util.Log
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import com.google.firebase.Timestamp
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import org.json.JSONObject
import java.io.IOException

/** FCM's HTTP send endpoint; the system property "trustme.fcm.url" points it elsewhere. */
val fcmSendUrl: String get() = System.getProperty("trustme.fcm.url") ?: "https://fcm.googleapis.com/fcm/send"

/**
 * A single client serves every send, so all sends share its connection pool and threads.
 */
private val pushClient = OkHttpClient()

/**
 * Sends a push to one device token; it goes out in the background, so any thread may call it. The
 * push is also kept as a notification (the notifications tab) of the users whose device holds the
 * token, other than the signed-in sender.
 */
fun sendPushNotification(fcmToken: String, title: String, message: String, context: Context? = null) {
    // With no one signed in, me is null and every user holding the token gets the notification.
    val me = Firebase.auth.currentUser?.uid
    // The Firestore write and the HTTP send run independently; a failed query adds no
    // notifications and reports nothing.
    Firebase.firestore.collection("users").whereEqualTo("fcmToken", fcmToken).get().addOnSuccessListener { users ->
        users.documents.filter { it.getString("uid") != me }.forEach {
            it.reference.collection("notifications").add(mapOf(
                "type" to "push", "actorDisplayName" to title, "text" to message,
                "isRead" to false, "createdAt" to Timestamp.now(),
            ))
        }
    }
    val body = JSONObject()
        .put("to", fcmToken)
        .put("notification", JSONObject().put("title", title).put("body", message))
        .toString()
        .toRequestBody("application/json; charset=utf-8".toMediaType())
    // enqueue returns at once and OkHttp runs the call on its own threads; a failed send is only
    // logged.
    pushClient.newCall(Request.Builder().url(fcmSendUrl).post(body).build()).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Log.w("Push", "send failed: ${e.message}")
        }

        // The response is closed to release the connection; its status code is never checked.
        override fun onResponse(call: Call, response: Response) = response.close()
    })
}
