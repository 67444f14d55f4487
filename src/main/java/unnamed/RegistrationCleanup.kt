package unnamed

import com.google.firebase.firestore.ListenerRegistration

/** Removes a snapshot listener when its flow closes. */
class RegistrationCleanup(private val registration: ListenerRegistration, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // After removal, the listener gets no further snapshots.
        registration.remove()
    }
}
