// Stand-in for Firestore's local store, written for this project: the in-memory stand-in keeps no
// local query targets (listeners are served straight from its documents), so a released target
// leaves nothing to free; it keeps the bundles saved and the parameters applied.
package com.google.firebase.firestore.local

class LocalStore {
    /** The bundles saved and the parameters last applied. */
    val bundles = mutableListOf<com.google.firebase.firestore.bundle.BundleMetadata>()
    var parameters: Any? = null

    /** Releases the local data kept for a query target. */
    fun releaseTarget(targetId: Int) {}

    companion object {
        /** Saves a loaded bundle's metadata. */
        @JvmStatic
        fun saveBundle(store: LocalStore, metadata: com.google.firebase.firestore.bundle.BundleMetadata) {
            store.bundles += metadata
        }

        /** Applies new local-store parameters. */
        @JvmStatic
        fun setParameters(store: LocalStore, parameters: Any) {
            store.parameters = parameters
        }
    }
}
