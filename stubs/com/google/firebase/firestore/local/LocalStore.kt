// Stand-in for Firestore's local store, written for this project: the in-memory stand-in keeps no
// local query targets (listeners are served straight from its documents), so a released target
// leaves nothing to free.
package com.google.firebase.firestore.local

class LocalStore {
    /** Releases the local data kept for a query target. */
    fun releaseTarget(targetId: Int) {}
}
