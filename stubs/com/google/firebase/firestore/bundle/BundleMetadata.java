// Stand-in for Firestore's BundleMetadata, written for this project: a loaded bundle's id.
package com.google.firebase.firestore.bundle;

public final class BundleMetadata {
    public final String bundleId;

    public BundleMetadata(String bundleId) {
        this.bundleId = bundleId;
    }
}
